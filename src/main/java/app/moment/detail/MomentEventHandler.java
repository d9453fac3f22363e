package app.moment.detail;

import com.prinerex.moment.detail.MomentDetailActivity;
import com.garletix.qsbase.plugin.event.EventHandler;

import app.core.common.event.MomentCommentReplyEvent;

/**
 * Forwards events to the activity. execute casts to MomentCommentReplyEvent, so any other event type
 * throws ClassCastException.
 */
public class MomentEventHandler extends EventHandler {

@Override public Class getParamsClass() { return paramsClass; }

    public Class  paramsClass;
    public MomentDetailActivity activity;

    public MomentEventHandler(MomentDetailActivity activity, Class paramsClass){
        this.activity=activity;
        this.paramsClass=paramsClass;
    }

    @Override public void execute(Object event){
        activity.onEvent((MomentCommentReplyEvent)event);
    }
}
