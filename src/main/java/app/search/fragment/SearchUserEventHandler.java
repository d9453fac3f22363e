/*
 * Event handler that casts each delivered event to NamedFlag and passes it to the fragment's
 * onEvent; getParamsClass returns the class supplied at construction.
 */
package app.search.fragment;

import com.prinerex.searcher.fragment.SearchUserFragment;
import com.garletix.qsbase.plugin.event.EventHandler;

import app.event.follow.NamedFlag;

public class SearchUserEventHandler extends EventHandler {

    public SearchUserFragment fragment;
    public Class paramsClass;

    public SearchUserEventHandler(SearchUserFragment fragment, Class paramsClass) {
        this.fragment = fragment;
        this.paramsClass = paramsClass;
    }

    @Override
    public void execute(Object event) {
        // An event not of type NamedFlag throws ClassCastException here, so paramsClass must name
        // NamedFlag or a subtype.
        this.fragment.onEvent((NamedFlag) event);
    }

    @Override
    public Class getParamsClass() {
        return this.paramsClass;
    }
}
