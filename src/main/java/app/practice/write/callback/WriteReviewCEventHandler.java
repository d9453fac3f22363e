package app.practice.write.callback;

import com.prinerex.practice.write.fragment.FontBookWritePracticeReviewFragment;
import com.garletix.qsbase.plugin.event.EventHandler;

import app.core.common.event.FontBookUpdateEvent;

/**
 * Forwards FontBookUpdateEvent instances to the practice review fragment.
 */
public class WriteReviewCEventHandler extends EventHandler {
    public FontBookWritePracticeReviewFragment fragment;
    public Class paramsClass;

    public WriteReviewCEventHandler(FontBookWritePracticeReviewFragment fragment, Class paramsClass) {
        this.fragment = fragment;
        this.paramsClass = paramsClass;
    }

    @Override
    public void execute(Object o) {
        // paramsClass must be FontBookUpdateEvent or a subtype, or this cast throws
        // ClassCastException.
        fragment.onEvent((FontBookUpdateEvent) o);
    }

    @Override
    public Class getParamsClass() {
        return paramsClass;
    }
}
