package app.search.fragment;

import com.prinerex.searcher.fragment.SearchUserFragment;
import com.garletix.qsbase.plugin.event.EventHandler;

import app.event.follow.NamedFlag;

public class SearchUserEventHandler extends EventHandler {

    public SearchUserFragment fragment;
    public Class paramsClass;

    public SearchUserEventHandler(SearchUserFragment obj, Class b) {
        this.fragment = obj;
        this.paramsClass = b;
    }

    @Override
    public void execute(Object obj) {
        // Every event is cast to NamedFlag. Any other type throws ClassCastException before
        // onEvent runs.
        this.fragment.onEvent((NamedFlag) obj);
    }

    @Override
    public Class getParamsClass() {
        return this.paramsClass;
    }
}
