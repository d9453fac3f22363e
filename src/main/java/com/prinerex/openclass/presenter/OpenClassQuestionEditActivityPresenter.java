/*
 * Posts a question for one lesson and reports the outcome with toasts. The body shows a loading
 * dialog and sends the lesson id and text. It then closes the dialog whether or not a response
 * arrived. On success it also posts a QuestionRefreshEvent and finishes the screen.
 */
package com.prinerex.openclass.presenter;

import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.OpenClassHttp;
import com.prinerex.common.http.model.BaseModel;
import com.prinerex.common.http.model.req.ModelOpenClassLessonReq;
import com.prinerex.openclass.OpenClassQuestionEditActivity;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.core.common.event.QuestionRefreshEvent;
import app.font.openclass.runnable.QuestionUploadRunnable;

public class OpenClassQuestionEditActivityPresenter extends FontWriterPresenter<OpenClassQuestionEditActivity> {

    @ThreadPoint(ThreadType.HTTP)
    public void uploadQuestions(String lessonId, String content) {
        QsThreadPollHelper.runOnHttpThread(new QuestionUploadRunnable(this, lessonId, content));
    }

    public void uploadQuestions_QsThread_0(String lessonId, String content) {
        getView().loading();
        OpenClassHttp http = createHttpRequest(OpenClassHttp.class);
        ModelOpenClassLessonReq openClassLesson = new ModelOpenClassLessonReq();
        openClassLesson.lesson_id = lessonId;
        openClassLesson.content = content;
        BaseModel item = http.uploadOpenClassLessonQuestion(openClassLesson);
        if (item != null) {
            getView().loadingClose();
            // Only "0" counts as success. "-3" marks a repeated question and "-5" sensitive words.
            // These failure branches keep the screen open.
            if ("0".equals(item.getResult())) {
                QsToast.show("提问成功!");
                QsHelper.eventPost(new QuestionRefreshEvent());
                getView().finish();
            } else if ("-3".equals(item.getResult())) {
                QsToast.show("请勿重复提问");
            } else if ("-5".equals(item.getResult())) {
                QsToast.show("您发布的文字含有敏感词汇，请修改后再试");
            } else {
                QsToast.show("提问失败，请重试");
            }
        } else {
            // A null response gets the same message as an unknown result code.
            QsToast.show("提问失败，请重试");
            getView().loadingClose();
        }
    }

}
