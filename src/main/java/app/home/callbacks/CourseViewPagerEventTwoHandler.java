/*
 * Delivers a CourseRefreshEvent to CourseViewPagerFragment.onEvent, and reports the event class
 * given at construction through getParamsClass.
 */
package app.home.callbacks;

import com.prinerex.home.fragment.CourseViewPagerFragment;
import com.garletix.qsbase.plugin.event.EventHandler;

public class CourseViewPagerEventTwoHandler extends EventHandler {

    public CourseViewPagerFragment fragment;
    /**
     * Returned unchanged by getParamsClass; the constructor does not compare it with the
     * CourseRefreshEvent cast below.
     */
    public Class                   paramsClass;

    public CourseViewPagerEventTwoHandler(CourseViewPagerFragment fragment, Class paramsClass) {
        this.fragment = fragment;
        this.paramsClass = paramsClass;
    }

    @Override public Class getParamsClass() {
        return paramsClass;
    }

    /**
     * Any event that is not a CourseRefreshEvent makes this cast throw ClassCastException.
     */
    @Override public void execute(Object event) {
        fragment.onEvent((app.core.common.event.CourseRefreshEvent) event);
    }
}
