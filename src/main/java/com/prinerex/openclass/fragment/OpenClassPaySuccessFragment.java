/*
 * Shows an open-class course header (picture, name, teacher, and either a replay notice or a start
 * time) above a list of that course's lessons. Each onResume asks the presenter for lessons using
 * the class and lesson ids read from the arguments. The reply comes in through showContentViews,
 * which posts a task to QsThreadPollHelper; showContentViews_QsThread_0 fills the header, stores
 * the model in mData and passes lession_list to the list. mData stays null until a reply with at
 * least one lesson arrives, and both the contact click and the list item factory read it.
 */
package com.prinerex.openclass.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.prinerex.R;
import com.prinerex.common.base.fragment.BaseListFragment;
import com.prinerex.common.http.model.resp.ModelOpenClassInfo;
import com.prinerex.common.http.model.resp.ModelOpenClassLessonInfo;
import com.prinerex.openclass.OpenClassConnectServerActivity;
import com.prinerex.openclass.presenter.OpenClassPaySuccessFragmentPresenter;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.BindBundle;
import com.garletix.annotation.bind.OnClick;
import com.garletix.annotation.presenter.Presenter;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;
import com.garletix.qsbase.mvp.presenter.QsPresenter;
import com.garletix.qsbase.plugin.bind.ViewBindHelper;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.util2.TimeUtil;
import app.ui.item2.LessonPriceItem;
import openclass.fragment.handler.OpenClassPaySuccessClickListener;
import openclass.fragment.handler.OpenClassPaySuccessContentTask;

import java.util.List;

@Presenter(value = OpenClassPaySuccessFragmentPresenter.class)
public class OpenClassPaySuccessFragment extends BaseListFragment<OpenClassPaySuccessFragmentPresenter, ModelOpenClassLessonInfo> {

    /**
     * Header views, looked up by id in bindViewByQsPlugin and filled in
     * showContentViews_QsThread_0.
     */
    @Bind(R.id.tv_header_title) public TextView  tv_header_title;
    @Bind(R.id.tv_connect_me)   public TextView  tv_connect_me;
    @Bind(R.id.tv_start_time)   public TextView  tv_start_time;
    @Bind(R.id.tv_header_info)  public TextView  tv_header_info;
    @Bind(R.id.image_header)    public ImageView image_header;

    @BindBundle("bk_class_id")
    public  String                 mClassId;
    @BindBundle("bk_lesson_id")
    public  String                 mLessonId;
    /**
     * Holds the last reply that had a non-empty lesson list; a later empty or failed reply shows
     * the error view but leaves this value in place.
     */
    private ModelOpenClassInfo     mData;

    @Override
    public int layoutId() {
        return R.layout.fragment_open_class_lessons_pay_success;
    }

    @Override
    public int getHeaderLayout() {
        return R.layout.header_open_class_lessons_pay_success;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so the header and list are fetched again
        // whenever the fragment comes back to the foreground.
        getPresenter().getLessons(mClassId, mLessonId);
    }

    /**
     * Only wraps the fragment and the reply in an OpenClassPaySuccessContentTask and posts it; the
     * header and list are changed in showContentViews_QsThread_0, not here.
     */
    @ThreadPoint(ThreadType.MAIN)
    public void showContentViews(ModelOpenClassInfo data) {
        QsThreadPollHelper.post(new OpenClassPaySuccessContentTask(this, data));
    }

    /**
     * Fills the screen only when data.info is non-null and its lession_list has one or more
     * entries; every other case drops to showErrorView.
     */
    public void showContentViews_QsThread_0(ModelOpenClassInfo data) {
        ModelOpenClassInfo.OpenClassInfo info = data.info;
        if (info != null) {
            List<ModelOpenClassLessonInfo> lessonList = info.lession_list;
            if (lessonList != null && lessonList.size() > 0) {
                // Stored before setData so that getListAdapterItem, which reads
                // mData.info.course_name, has data by the time the list builds its items.
                mData = data;
                QsHelper.getImageHelper().load(data.info.course_pic).into(image_header);
                tv_header_title.setText(String.valueOf(data.info.course_name));
                tv_header_info.setText(data.info.teacher_name + "/讲");
                // Only the exact string "1" counts as finished; null or any other value takes the
                // else branch and shows last_lessiontime formatted by TimeUtil.
                if ("1".equals(data.info.is_finish)) {
                    tv_start_time.setText("您可查看课程回看");
                    tv_connect_me.setText("点这里“联系客服”");
                } else {
                    tv_start_time.setText("上课时间：" + TimeUtil.formatTime(data.info.last_lessiontime));
                    tv_connect_me.setText("点这里“联系客服，进群听课”");
                }
                setData(data.info.lession_list);
                return;
            }
        }
        // Reached when info is null, or the lesson list is null or empty.
        showErrorView();
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @OnClick(R.id.tv_connect_me)
    @Override
    public void onViewClick(@NonNull View view) {
        switch (view.getId()) {
            case R.id.tv_connect_me:
                // Clicks before the first good reply do nothing, because the target url comes from
                // mData.
                if (mData == null) {
                    return;
                }
                // Puts bk_url into the fragment's own arguments bundle, so the next activity also
                // receives the bk_class_id and bk_lesson_id already stored there.
                Bundle bundle = getArguments();
                bundle.putString("bk_url", mData.info.wechat_pic);
                intent2Activity(OpenClassConnectServerActivity.class, bundle);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

    }

    @Override
    public QsListAdapterItem<ModelOpenClassLessonInfo> getListAdapterItem(int itemType) {
        // Every row gets the same item type, built with the class id and the course name from
        // mData.
        return new LessonPriceItem(mClassId, mData.info.course_name);
    }

    @Override
    public void bindBundleByQsPlugin(Bundle bundle) {
        super.bindBundleByQsPlugin(bundle);
        // With a null bundle, mClassId and mLessonId keep whatever values they already had.
        if (bundle == null) {
            return;
        }
        mClassId = ViewBindHelper.getString(bundle, "bk_class_id");
        mLessonId = ViewBindHelper.getString(bundle, "bk_lesson_id");
    }

    @Override
    public void bindViewByQsPlugin(View view) {
        super.bindViewByQsPlugin(view);
        if (view == null) {
            return;
        }
        // Each view is assigned only when its id is found in the given root, so a missing id
        // leaves that field at its earlier value.
        View headerTitle = view.findViewById(R.id.tv_header_title);
        if (headerTitle != null) {
            tv_header_title = (TextView) headerTitle;
        }
        View connectMe = view.findViewById(R.id.tv_connect_me);
        if (connectMe != null) {
            tv_connect_me = (TextView) connectMe;
        }
        View startTime = view.findViewById(R.id.tv_start_time);
        if (startTime != null) {
            tv_start_time = (TextView) startTime;
        }
        View headerInfo = view.findViewById(R.id.tv_header_info);
        if (headerInfo != null) {
            tv_header_info = (TextView) headerInfo;
        }
        View imageHeader = view.findViewById(R.id.image_header);
        if (imageHeader != null) {
            image_header = (ImageView) imageHeader;
        }
        // Only the contact text gets the click listener, and only when it was found.
        OpenClassPaySuccessClickListener listener = new OpenClassPaySuccessClickListener(this);
        if (connectMe != null) {
            connectMe.setOnClickListener(listener);
        }
    }

    @Override
    public Object createPresenter() {
        // initPresenter(this) ties the presenter to this fragment before it is returned, so
        // getPresenter() calls in onResume can reach it.
        QsPresenter<OpenClassPaySuccessFragment> presenter = new OpenClassPaySuccessFragmentPresenter();
        presenter.initPresenter(this);
        return presenter;
    }
}
