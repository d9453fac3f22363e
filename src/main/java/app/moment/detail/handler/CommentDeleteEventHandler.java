package app.moment.detail.handler;

import com.prinerex.moment.detail.fragment.MomentDetailCommentListFragment;
import com.garletix.qsbase.plugin.event.EventHandler;

import app.core.common.event.MomentCommentDeleteEvent;

public class CommentDeleteEventHandler extends EventHandler {
    public MomentDetailCommentListFragment fragment;
    public Class paramsClass;

    public CommentDeleteEventHandler(MomentDetailCommentListFragment fragment, Class paramsClass) {
        this.fragment = fragment;
        this.paramsClass = paramsClass;
    }

    @Override
    public void execute(Object event) {
        // The cast is unchecked: any event that is not a MomentCommentDeleteEvent throws
        // ClassCastException here.
        fragment.onEvent((MomentCommentDeleteEvent) event);
    }

    @Override
    public Class getParamsClass() {
        // Returns the constructor argument, which must be MomentCommentDeleteEvent.class to match the
        // cast.
        return paramsClass;
    }
}
