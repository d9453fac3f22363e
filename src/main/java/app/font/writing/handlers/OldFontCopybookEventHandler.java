/*
 * Routes CopybookEvent objects to the old-font edit activity's onEvent; getParamsClass returns
 * whichever class was supplied at construction, not one derived from the cast type.
 */
package app.font.writing.handlers;

import com.prinerex.function.writing.CreateCopybookEditActivityOldFont;
import com.garletix.qsbase.plugin.event.EventHandler;

import app.core.common.event.CopybookEvent;

public class OldFontCopybookEventHandler extends EventHandler {
    public CreateCopybookEditActivityOldFont activity;
    public Class paramsClass;

    public OldFontCopybookEventHandler(CreateCopybookEditActivityOldFont activity, Class paramsClass) {
        this.activity = activity;
        this.paramsClass = paramsClass;
    }

    @Override
    public void execute(Object params) {
        // Casting throws ClassCastException when params is not a CopybookEvent, regardless of
        // paramsClass.
        activity.onEvent((CopybookEvent) params);
    }

    @Override
    public Class getParamsClass() {
        return paramsClass;
    }
}
