/*
 * Adapts an InscriptionCopyActivity to the event plugin's EventHandler. The plugin calls execute
 * with a delivered event, and the handler casts it to InscriptionUpdateEvent and hands it to the
 * activity's onEvent.
 */
package app.inscription;

import com.prinerex.inscription.InscriptionCopyActivity;
import com.garletix.qsbase.plugin.event.EventHandler;

import app.core.common.event.InscriptionUpdateEvent;

public class InscriptionCopyEventHandler extends EventHandler {
    public InscriptionCopyActivity activity;
    public Class paramsClass;

    public InscriptionCopyEventHandler(InscriptionCopyActivity activity, Class paramsClass) {
        this.activity = activity;
        this.paramsClass = paramsClass;
    }

    @Override
    public void execute(Object event) {
        // The cast assumes the event is an InscriptionUpdateEvent; any other type throws
        // ClassCastException.
        activity.onEvent((InscriptionUpdateEvent) event);
    }

    /**
     * Returns whatever class was given to the constructor, with no check that it matches the cast
     * in execute.
     */
    @Override
    public Class getParamsClass() {
        return paramsClass;
    }
}
