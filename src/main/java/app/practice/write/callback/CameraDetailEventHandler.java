/*
 * Hands received events to the camera practice detail fragment's onEvent after casting them to
 * PracticeStateEvent.
 */
package app.practice.write.callback;

import com.prinerex.practice.write.fragment.FontBookCameraPracticeDetailFragment;
import com.garletix.qsbase.plugin.event.EventHandler;

import app.core.common.event.PracticeStateEvent;

public class CameraDetailEventHandler extends EventHandler {
    public FontBookCameraPracticeDetailFragment fragment;
    /**
     * Reported by getParamsClass as given; nothing checks that it matches the cast in execute.
     */
    public Class paramsClass;

    public CameraDetailEventHandler(FontBookCameraPracticeDetailFragment fragment, Class paramsClass) {
        this.fragment = fragment;
        this.paramsClass = paramsClass;
    }

    @Override
    public void execute(Object o) {
        // Any other object type makes this cast throw ClassCastException.
        fragment.onEvent((PracticeStateEvent) o);
    }

    @Override
    public Class getParamsClass() {
        return paramsClass;
    }
}
