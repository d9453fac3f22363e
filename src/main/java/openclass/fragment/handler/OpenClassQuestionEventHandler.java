/*
 * Sends events to OpenClassQuestionListFragment.onEvent, casting each payload to
 * QuestionRefreshEvent. getParamsClass returns the class that was passed to the constructor.
 */
package openclass.fragment.handler;

import com.prinerex.openclass.fragment.OpenClassQuestionListFragment;
import com.garletix.qsbase.plugin.event.EventHandler;

import app.core.common.event.QuestionRefreshEvent;

public class OpenClassQuestionEventHandler extends EventHandler {
    public OpenClassQuestionListFragment fragment;
    public Class paramsClass;

    public OpenClassQuestionEventHandler(OpenClassQuestionListFragment fragment, Class clazz) {
        this.fragment = fragment;
        this.paramsClass = clazz;
    }

    /**
     * A payload that is not a QuestionRefreshEvent throws ClassCastException, so paramsClass
     * should be that type.
     */
    @Override public void execute(Object param) {
        fragment.onEvent((QuestionRefreshEvent) param);
    }

    @Override public Class getParamsClass() {
        return paramsClass;
    }
}
