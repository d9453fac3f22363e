/*
 * Hands received events to the write practice detail fragment's onEvent after casting them to
 * PracticeStateEvent.
 */
package app.practice.write.callback;

import com.prinerex.practice.write.fragment.FontBookWritePracticeDetailFragment;
import com.garletix.qsbase.plugin.event.EventHandler;

import app.core.common.event.PracticeStateEvent;

public class WriteDetailEventHandler extends EventHandler {
    public FontBookWritePracticeDetailFragment fragment;
    /**
     * Reported by getParamsClass as given; nothing checks that it matches the cast in execute.
     */
    public Class paramsClass;

    public WriteDetailEventHandler(FontBookWritePracticeDetailFragment fragment, Class paramsClass) {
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
