/*
 * Delivers a CourseCountEvent to CourseViewPagerFragment.onEvent, and reports the event class
 * given at construction through getParamsClass.
 */
package app.home.callbacks;

import com.prinerex.home.fragment.CourseViewPagerFragment;
import com.garletix.qsbase.plugin.event.EventHandler;

public class CourseViewPagerEventOneHandler extends EventHandler {

    public CourseViewPagerFragment fragment;
    /**
     * Returned unchanged by getParamsClass; the constructor does not compare it with the
     * CourseCountEvent cast below.
     */
    public Class                   paramsClass;

    public CourseViewPagerEventOneHandler(CourseViewPagerFragment fragment, Class paramsClass) {
        this.fragment = fragment;
        this.paramsClass = paramsClass;
    }

    @Override public Class getParamsClass() {
        return paramsClass;
    }

    /**
     * Any event that is not a CourseCountEvent makes this cast throw ClassCastException.
     */
    @Override public void execute(Object event) {
        fragment.onEvent((app.core.common.event.CourseCountEvent) event);
    }
}
