/*
 * Adapts the EventHandler base to OpenVideoDetailWebViewActivity for CommunityFollowEventThree.
 * execute casts the received object and hands it to the activity's onEvent, and getParamsClass
 * returns the class supplied to the constructor. Any other event type makes the cast throw
 * ClassCastException.
 */
package app.openvideo;

import com.prinerex.openvideo.OpenVideoDetailWebViewActivity;
import com.garletix.qsbase.plugin.event.EventHandler;

import app.core.common.event.CommunityFollowEventThree;

public class OpenVideoDetailFollowEventHandler extends EventHandler{
    public OpenVideoDetailWebViewActivity activity;
    public Class paramsClass;

    public OpenVideoDetailFollowEventHandler(OpenVideoDetailWebViewActivity activity, Class paramsClass){
        this.activity = activity;
        this.paramsClass = paramsClass;
    }

    @Override public void execute(Object eventReceive){
        activity.onEvent((CommunityFollowEventThree) eventReceive);
    }

    @Override public Class getParamsClass(){
        return paramsClass;
    }
}
