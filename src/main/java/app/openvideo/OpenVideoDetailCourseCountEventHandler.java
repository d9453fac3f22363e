/*
 * Adapts the EventHandler base to OpenVideoDetailWebViewActivity. execute casts each received
 * object to CourseCountEvent and passes it to the activity's onEvent, while getParamsClass reports
 * the class given at construction. Any other event type makes the cast throw ClassCastException.
 */
package app.openvideo;

import com.prinerex.openvideo.OpenVideoDetailWebViewActivity;
import com.garletix.qsbase.plugin.event.EventHandler;

import app.core.common.event.CourseCountEvent;

public class OpenVideoDetailCourseCountEventHandler extends EventHandler{
    public OpenVideoDetailWebViewActivity activity;
    public Class paramsClass;

    public OpenVideoDetailCourseCountEventHandler(OpenVideoDetailWebViewActivity activity, Class paramsClass){
        this.activity = activity;
        this.paramsClass = paramsClass;
    }

    @Override public void execute(Object eventReceive){
        activity.onEvent((CourseCountEvent) eventReceive);
    }

    @Override public Class getParamsClass(){
        return paramsClass;
    }
}
