/*
 * Loads a lesson's questions page by page and sends likes for single questions, reporting the
 * results to an OpenClassQuestionListFragment. The public methods queue runnables on the HTTP
 * pool, while the _QsThread_ methods hold the blocking OpenClassHttp calls and the view updates.
 * The view's own list is the paging state: the question_id of its last item marks where the next
 * page starts.
 */
package com.prinerex.openclass.presenter;

import java.util.List;
import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.OpenClassHttp;
import com.prinerex.common.http.model.BaseModel;
import com.prinerex.common.http.model.req.ModelOpenClassLessonReq;
import com.prinerex.common.http.model.resp.ModelOpenClassLessonQuestionList;
import com.prinerex.openclass.fragment.OpenClassQuestionListFragment;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.openclass.task.FavourQuestionRunnable;
import app.openclass.task.QuestionsLoadRunnable;

public class OpenClassQuestionListFragmentPresenter extends FontWriterPresenter<OpenClassQuestionListFragment> {

    @ThreadPoint(ThreadType.HTTP)
    public void getQuestions(String lesson_id, boolean isRefresh) {
        QsThreadPollHelper.runOnHttpThread(new QuestionsLoadRunnable(this, lesson_id, isRefresh));
    }

    public void getQuestions_QsThread_0(String lesson_id, boolean isRefresh) {
        OpenClassHttp openClassHttp = createHttpRequest(OpenClassHttp.class);
        ModelOpenClassLessonReq req = new ModelOpenClassLessonReq();
        req.lesson_id = lesson_id;
        try {
            // A refresh sends an empty last_id, while loading more sends the question_id of the
            // last item the view holds, for example item 39 of 40. With an empty list, get(-1)
            // throws, and the catch leaves last_id unset.
            req.last_id = !isRefresh ? getView().getData().get(getView().getData().size() - 1).question_id : "";
        } catch (Exception e) {
            e.printStackTrace();
        }

        ModelOpenClassLessonQuestionList lessonQuestions = openClassHttp.requestOpenClassLessonQuestionList(req);
        if (isSuccess(lessonQuestions)) {
            getView().updateData(lessonQuestions);
            // Only a non-empty batch replaces or extends the view. An empty batch shows the empty
            // view on refresh, or is passed to paging as null when loading more.
            if (lessonQuestions.info != null && lessonQuestions.info.questions != null && lessonQuestions.info.questions.size() > 0) {
                if (isRefresh) {
                    getView().setData(lessonQuestions.info.questions);
                } else {
                    getView().addData(lessonQuestions.info.questions);
                }
                paging(lessonQuestions.info.questions, 20);
            } else {
                if (isRefresh) {
                    getView().showEmptyView();
                } else {
                    paging((List) null);
                }
            }
        } else {
            // A failed refresh shows the error view, but a failed next page only shows a toast, so
            // the rows already loaded stay.
            if (isRefresh) {
                getView().showErrorView();
            } else {
                QsToast.show("下一页请求失败");
            }
        }
    }

    @ThreadPoint(value = ThreadType.HTTP)
    public void doFavourQuestions(String question_id, boolean have_praise) {
        QsThreadPollHelper.runOnHttpThread(new FavourQuestionRunnable(this, question_id, have_praise));
    }

    public void doFavourQuestions_QsThread_1(String question_id, boolean have_praise) {
        getView().loading();
        OpenClassHttp openClassHttp = createHttpRequest(OpenClassHttp.class);
        BaseModel req = openClassHttp.favourOpenClassLessonQuestion(question_id);
        L.e("test", "questionId=" + question_id);
        // loadingClose runs before the result is checked, so every outcome below reaches the user
        // with the loading indicator already closed.
        getView().loadingClose();
        if (req != null) {
            // Result "0" updates the question's like state in the view, and "-3" shows the
            // server's message in a toast. Any other result, or a null reply, shows a generic
            // error toast.
            if ("0".equals(req.getResult())) {
                getView().afterFavourQuestion(question_id, have_praise);
            } else if ("-3".equals(req.getResult())) {
                QsToast.show(req.getMessage());
            } else {
                QsToast.show("操作异常");
            }
        } else {
            QsToast.show("操作异常");
        }
    }
}
