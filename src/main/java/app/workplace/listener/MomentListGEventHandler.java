/*
 * Event handler that passes each incoming object to WorkPlaceMomentListFragment.onEvent as a
 * MineEventEight and returns the parameter class it was constructed with; an object of another
 * type fails the cast with ClassCastException.
 */
package app.workplace.listener;

import com.prinerex.teacher.fragment.WorkPlaceMomentListFragment;
import com.garletix.qsbase.plugin.event.EventHandler;

import app.core.common.event.MineEventEight;

public class MomentListGEventHandler extends EventHandler {

    public WorkPlaceMomentListFragment fragment;
    public Class                       paramsClass;

    public MomentListGEventHandler(WorkPlaceMomentListFragment fragment, Class paramsClass) {
        this.fragment = fragment;
        this.paramsClass = paramsClass;
    }

    @Override
    public void execute(Object object) {
        fragment.onEvent((MineEventEight) object);
    }

    @Override
    public Class getParamsClass() {
        return paramsClass;
    }
}
