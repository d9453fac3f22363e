/*
 * Routes MusicSelectedEvent objects to the old-font edit activity's onEvent; getParamsClass
 * returns the class supplied at construction, not one derived from the event type.
 */
package app.font.writing.handlers;

import com.prinerex.function.writing.CreateCopybookEditActivityOldFont;
import com.garletix.qsbase.plugin.event.EventHandler;

import app.core.common.event.MusicSelectedEvent;

public class OldFontMusicSelectedEventHandler extends EventHandler {
    public CreateCopybookEditActivityOldFont activity;
    public Class paramsClass;

    public OldFontMusicSelectedEventHandler(CreateCopybookEditActivityOldFont activity, Class paramsClass) {
        this.activity = activity;
        this.paramsClass = paramsClass;
    }

    @Override
    public void execute(Object params) {
        // Casting throws ClassCastException when params is not a MusicSelectedEvent, regardless of
        // paramsClass.
        activity.onEvent((MusicSelectedEvent) params);
    }

    @Override
    public Class getParamsClass() {
        return paramsClass;
    }
}
