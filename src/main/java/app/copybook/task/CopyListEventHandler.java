/*
 * Forwards each received event to CopyListActivity.onEvent after casting it to
 * BookCopyDeletedEvent. getParamsClass reports whatever class the constructor was given, so that
 * class has to match the cast.
 */
package app.copybook.task;

import com.prinerex.function.copybook.CopyListActivity;
import com.garletix.qsbase.plugin.event.EventHandler;

import app.core.common.event.BookCopyDeletedEvent;

public class CopyListEventHandler extends EventHandler {

    public CopyListActivity activity;
    public Class paramsClass;

    public CopyListEventHandler(CopyListActivity activity, Class paramsClass) {
        this.activity = activity;
        this.paramsClass = paramsClass;
    }

    @Override
    public void execute(Object object) {
        activity.onEvent((BookCopyDeletedEvent) object);
    }

    @Override
    public Class getParamsClass() {
        return paramsClass;
    }
}
