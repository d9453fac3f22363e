/*
 * Passes NamedFlag events to the detail fragment. execute casts the object to NamedFlag and calls
 * fragment.onEvent, and getParamsClass reports the class stored at construction.
 */
package jalvalio.event;

import com.prinerex.jalvalio.fragment.JalvaLioFragment;
import com.garletix.qsbase.plugin.event.EventHandler;

import app.event.follow.NamedFlag;

public class DetailFavourEventHandler extends EventHandler {
    public JalvaLioFragment fragment;
    public Class                  paramsClass;

    public DetailFavourEventHandler(JalvaLioFragment fragment, Class paramsClass) {
        this.fragment = fragment;
        this.paramsClass = paramsClass;
    }

    @Override public void execute(Object event) {
        fragment.onEvent((NamedFlag) event);
    }

    @Override public Class getParamsClass() {return paramsClass;}
}
