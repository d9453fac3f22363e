/*
 * Hands received events to the write practice review fragment's onEvent after casting them to
 * FontBookChangedEvent.
 */
package app.practice.write.callback;

import com.prinerex.practice.write.fragment.FontBookWritePracticeReviewFragment;
import com.garletix.qsbase.plugin.event.EventHandler;

import app.core.common.event.FontBookChangedEvent;

public class WriteReviewEventHandler extends EventHandler {
    public FontBookWritePracticeReviewFragment fragment;
    /**
     * Reported by getParamsClass as given; nothing checks that it matches the cast in execute.
     */
    public Class paramsClass;

    public WriteReviewEventHandler(FontBookWritePracticeReviewFragment fragment, Class paramsClass) {
        this.fragment = fragment;
        this.paramsClass = paramsClass;
    }

    @Override
    public void execute(Object o) {
        // Any other object type makes this cast throw ClassCastException.
        fragment.onEvent((FontBookChangedEvent) o);
    }

    @Override
    public Class getParamsClass() {
        return paramsClass;
    }
}
