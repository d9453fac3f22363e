/*
 * Sends events to OpenClassHomeworkListFragment.onEvent, casting each payload to
 * CommunityFollowEventThree. getParamsClass returns the class that was passed to the constructor.
 */
package openclass.fragment.handler;

import com.prinerex.openclass.fragment.OpenClassHomeworkListFragment;
import com.garletix.qsbase.plugin.event.EventHandler;

import app.core.common.event.CommunityFollowEventThree;

public class OpenClassHomeworkEventHandler extends EventHandler {
    public OpenClassHomeworkListFragment fragment;
    public Class paramsClass;

    public OpenClassHomeworkEventHandler(OpenClassHomeworkListFragment fragment, Class clazz) {
        this.fragment = fragment;
        this.paramsClass = clazz;
    }

    /**
     * A payload of any other type throws ClassCastException here, so the class that is passed in
     * should match this cast.
     */
    @Override public void execute(Object param) {
        fragment.onEvent((CommunityFollowEventThree) param);
    }

    @Override public Class getParamsClass() {
        return paramsClass;
    }
}
