/*
 * Routes CopybookEditEvent objects to the edit activity's onEvent, while getParamsClass reports
 * the class given at construction rather than a fixed one.
 */
package app.font.writing.handlers;

import com.prinerex.function.writing.CreateCopybookEditActivity;
import com.garletix.qsbase.plugin.event.EventHandler;

import app.core.common.event.CopybookEditEvent;

public class CopybookEditEventHandler extends EventHandler {
    public CreateCopybookEditActivity activity;
    public Class paramsClass;

    public CopybookEditEventHandler(CreateCopybookEditActivity activity, Class paramsClass) {
        this.activity = activity;
        this.paramsClass = paramsClass;
    }

    @Override
    public void execute(Object params) {
        // The cast throws ClassCastException when params is not a CopybookEditEvent, whatever
        // paramsClass says.
        activity.onEvent((CopybookEditEvent) params);
    }

    @Override
    public Class getParamsClass() {
        return paramsClass;
    }
}
