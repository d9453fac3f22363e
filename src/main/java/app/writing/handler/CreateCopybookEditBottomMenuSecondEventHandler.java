/*
 * A second event adapter for the same bottom-menu fragment as
 * CreateCopybookEditBottomMenuEventHandler. It handles MusicSelectedEvent deliveries and reports
 * the class given at construction.
 */
package app.writing.handler;

import com.prinerex.function.writing.fragment.CreateCopybookEditBottomMenuFragment;
import com.garletix.qsbase.plugin.event.EventHandler;

import app.core.common.event.MusicSelectedEvent;

public class CreateCopybookEditBottomMenuSecondEventHandler extends EventHandler{
    public CreateCopybookEditBottomMenuFragment fragment;
    public Class eventClass;

    public  CreateCopybookEditBottomMenuSecondEventHandler(CreateCopybookEditBottomMenuFragment fragment, Class paramsClass){
        this.fragment = fragment;
        eventClass = paramsClass;
    }

    @Override public void execute(Object event) {
        // The cast chooses the onEvent overload that takes MusicSelectedEvent, so this handler and
        // the CopybookEvent handler reach different methods on the fragment.
        fragment.onEvent((MusicSelectedEvent) event);
    }

    @Override public Class getParamsClass() {
        return eventClass;
    }
}
