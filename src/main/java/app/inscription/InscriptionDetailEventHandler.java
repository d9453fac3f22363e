/*
 * Adapts an InscriptionDetailActivity to the event plugin's EventHandler. Events passed to execute
 * are cast to InscriptionSelectEvent and forwarded to the activity's onEvent, such as the ones the
 * detail list adapter posts when a page is picked.
 */
package app.inscription;

import com.prinerex.inscription.InscriptionDetailActivity;
import com.garletix.qsbase.plugin.event.EventHandler;

import app.core.common.event.InscriptionSelectEvent;

public class InscriptionDetailEventHandler extends EventHandler {
    public InscriptionDetailActivity activity;
    public Class paramsClass;

    public InscriptionDetailEventHandler(InscriptionDetailActivity activity, Class paramsClass) {
        this.activity = activity;
        this.paramsClass = paramsClass;
    }

    @Override
    public void execute(Object event) {
        // Any event that is not an InscriptionSelectEvent throws ClassCastException here.
        activity.onEvent((InscriptionSelectEvent) event);
    }

    @Override
    public Class getParamsClass() {
        return paramsClass;
    }
}
