/*
 * Sends book copy refresh events to the detail fragment. execute casts each incoming object to
 * BookCopyRefreshEvent and hands it to fragment.onEvent. getParamsClass returns the class passed
 * to the constructor.
 */
package jalvalio.event;

import com.prinerex.jalvalio.fragment.JalvaLioFragment;
import com.garletix.qsbase.plugin.event.EventHandler;

import app.core.common.event.BookCopyRefreshEvent;

public class DetailInfoEventHandler extends EventHandler {
    public JalvaLioFragment fragment;
    public Class                  paramsClass;

    public DetailInfoEventHandler(JalvaLioFragment fragment, Class paramsClass) {
        this.fragment = fragment;
        this.paramsClass = paramsClass;
    }

    @Override public void execute(Object event) {
        fragment.onEvent((BookCopyRefreshEvent) event);
    }

    @Override public Class getParamsClass() {return paramsClass;}
}
