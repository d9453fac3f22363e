/*
 * Lists the questions asked about one lesson in a pull-to-refresh list, lets the user like a
 * question, and opens the question editor. Every load goes through the presenter's getQuestions
 * with the lesson id: the flag is true on the first load, on pull refresh and on each
 * QuestionRefreshEvent, and false only for load-more in onLoad. updateData keeps the response in
 * mData; afterFavourQuestion_QsThread_0 edits that model in place and pushes its question list
 * back to the adapter, and doAsk checks its is_asked flag.
 */
package com.prinerex.openclass.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prinerex.R;
import com.prinerex.common.base.fragment.BasePullListFragment;
import com.prinerex.common.http.model.resp.ModelOpenClassLessonQuestionList;
import com.prinerex.openclass.OpenClassQuestionEditActivity;
import com.prinerex.openclass.adapter.OpenClassQuestionListAdapterItem;
import com.prinerex.openclass.presenter.OpenClassQuestionListFragmentPresenter;
import com.garletix.annotation.bind.BindBundle;
import com.garletix.annotation.event.Subscribe;
import com.garletix.annotation.presenter.Presenter;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;
import com.garletix.qsbase.mvp.presenter.QsPresenter;
import com.garletix.qsbase.plugin.bind.ViewBindHelper;
import com.garletix.qsbase.plugin.event.EventHandler;
import com.garletix.qsbase.plugin.event.EventHelper;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.core.common.event.QuestionRefreshEvent;
import app.util.AppUtils;
import openclass.fragment.handler.OpenClassQuestionEventHandler;
import openclass.fragment.handler.FavourQuestionRunnable;

@Presenter(value = OpenClassQuestionListFragmentPresenter.class)
public class OpenClassQuestionListFragment extends BasePullListFragment<OpenClassQuestionListFragmentPresenter, ModelOpenClassLessonQuestionList.ModelOpenClassLessonQuestionInfo> {

    @BindBundle("bk_class_id")
    public  String                        mClassId;
    @BindBundle("bk_lesson_id")
    public  String                        mLessonId;
    @BindBundle("bk_lesson_name")
    public  String                        mLessonName;
    private ModelOpenClassLessonQuestionList mData;

    @Override
    public int layoutId() {
        return R.layout.fragment_open_class_lesson_question_list;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The first request passes true, the same flag as onRefresh.
        getPresenter().getQuestions(mLessonId, true);
    }

    @Override
    public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        View view = super.initView(inflater, container);
        // Fills the pull-to-refresh container with an opaque light grey (alpha 0xff) behind the
        // rows.
        getPtrFrameLayout().setBackgroundColor(0xfff0f0f0);
        return view;
    }

    @Override
    public QsListAdapterItem<ModelOpenClassLessonQuestionList.ModelOpenClassLessonQuestionInfo> getListAdapterItem(int itemType) {
        // All rows share this one item type, and each is given the same callback for like taps.
        return new OpenClassQuestionListAdapterItem(mItemCallback);
    }

    private OpenClassQuestionListAdapterItem.OpenClassQuestionListAdapterItemCallback mItemCallback = new OpenClassQuestionListAdapterItem.OpenClassQuestionListAdapterItemCallback() {
        @Override
        public void doFavour(boolean isFavour, String questionId) {
            // Only taps that ask to like reach the presenter; a call with isFavour false is
            // dropped here.
            if (isFavour) getPresenter().doFavourQuestions(questionId, isFavour);
        }
    };

    @ThreadPoint(ThreadType.MAIN)
    public void afterFavourQuestion(String questionId, boolean isLiked) {
        // Only posts a FavourQuestionRunnable with the fragment, id and flag; the list itself is
        // updated in afterFavourQuestion_QsThread_0.
        QsThreadPollHelper.post(new FavourQuestionRunnable(this, questionId, isLiked));
    }

    /**
     * Needs mData to be set, because it walks mData.info.questions.
     */
    public void afterFavourQuestion_QsThread_0(String questionId, boolean isLiked) {
        QsToast.show(isLiked ? "点赞成功" : "点赞已取消");
        for (ModelOpenClassLessonQuestionList.ModelOpenClassLessonQuestionInfo info : mData.info.questions) {
            // Stops at the first question whose id matches; if none matches, the list is still
            // reset with unchanged data.
            if (info.question_id.equals(questionId)) {
                info.is_liked = isLiked;
                // The count is parsed with AppUtils.parseInt and raised by one, so "12" becomes
                // "13", and it is stored back as a string.
                info.like_count = String.valueOf(AppUtils.parseInt(info.like_count) + 1);
                break;
            }
        }
        // Hands the same list object back to the adapter so the edited row is redrawn.
        setData(mData.info.questions);
    }

    @Override
    public void onLoad() {
        getPresenter().getQuestions(mLessonId, false);
    }

    @Override
    public void onRefresh() {
        getPresenter().getQuestions(mLessonId, true);
    }

    /**
     * Only stores the model; it does not refresh the list or touch any view.
     */
    public void updateData(ModelOpenClassLessonQuestionList data) {
        mData = data;
    }

    public void doAsk() {
        // Does nothing until a model with info has been stored through updateData.
        if (mData == null || mData.info == null) return;
        if (mData.info.is_asked) {
            QsToast.show("已提问");
            return;
        }
        // A new Bundle carries the three ids and the lesson name, so the editor gets the same keys
        // this fragment was opened with.
        Bundle b = new Bundle();
        b.putString("bk_class_id", mClassId);
        b.putString("bk_lesson_id", mLessonId);
        b.putString("bk_lesson_name", mLessonName);
        intent2Activity(OpenClassQuestionEditActivity.class, b);
    }

    @Subscribe
    public void onEvent(QuestionRefreshEvent event) {
        // Any QuestionRefreshEvent reloads the list from the start, using the same flag as a pull
        // refresh.
        getPresenter().getQuestions(mLessonId, true);
    }

    @Override
    public void bindBundleByQsPlugin(Bundle bundle) {
        super.bindBundleByQsPlugin(bundle);
        // A null bundle leaves all three fields as they were.
        if (bundle == null) {
            return;
        }
        mClassId = ViewBindHelper.getString(bundle, "bk_class_id");
        mLessonId = ViewBindHelper.getString(bundle, "bk_lesson_id");
        mLessonName = ViewBindHelper.getString(bundle, "bk_lesson_name");
    }

    @Override
    public void bindEventByQsPlugin() {
        // Registers a single handler, for QuestionRefreshEvent only; unbindEventByQsPlugin removes
        // this fragment's registrations again.
        EventHelper.register(this, new EventHandler[]{new OpenClassQuestionEventHandler(this, QuestionRefreshEvent.class)});
    }

    @Override
    public void unbindEventByQsPlugin() {
        EventHelper.unregister(this);
    }

    @Override
    public Object createPresenter() {
        // initPresenter(this) binds the presenter to this fragment before it is returned.
        QsPresenter<OpenClassQuestionListFragment> presenter = new OpenClassQuestionListFragmentPresenter();
        presenter.initPresenter(this);
        return presenter;
    }
}
