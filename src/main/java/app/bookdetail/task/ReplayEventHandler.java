/*
 * Routes events to a BookDetailReplayFragment. getParamsClass returns the class given at
 * construction, and execute casts each object to CopybookEvent for onEvent. A paramsClass outside
 * CopybookEvent and its subtypes therefore makes execute throw ClassCastException.
 */
package app.bookdetail.task;

import app.core.common.event.CopybookEvent;

import com.prinerex.bookdetail.fragment.BookDetailReplayFragment;
import com.garletix.qsbase.plugin.event.EventHandler;

public class ReplayEventHandler extends EventHandler {
    public BookDetailReplayFragment fragment;
    public Class                    paramsClass;


    public ReplayEventHandler(BookDetailReplayFragment fragment, Class paramsClass) {
        this.fragment = fragment;
        this.paramsClass = paramsClass;
    }

    @Override
    public void execute(Object object) {
        fragment.onEvent((CopybookEvent) object);
    }

    @Override
    public Class getParamsClass() {
        return paramsClass;
    }
}
