/*
 * Shows one open class's lessons in a pull-to-refresh list under a header with the course name,
 * teacher and picture. The presenter's requestLessonListData(classId) is called on initData, on
 * pull refresh and on every OpenClassListEvent. Results come back through showViews, which posts a
 * task, and showViews_QsThread_0 then fills the header, stores className and hands the lessons to
 * the list. operationType picks the row item class used for every row. bindBundleByQsPlugin and
 * bindViewByQsPlugin fill the annotated fields by hand, so classId is set by the bundle binding
 * before initData sends it.
 */
package com.prinerex.openclass.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.base.fragment.BasePullListFragment;
import com.prinerex.common.http.model.resp.ModelOpenClassInfo;
import com.prinerex.common.http.model.resp.ModelOpenClassLessonInfo;
import com.prinerex.openclass.presenter.OpenClassOperationListPresenter;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.BindBundle;
import com.garletix.annotation.event.Subscribe;
import com.garletix.annotation.presenter.Presenter;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;
import com.garletix.qsbase.mvp.presenter.QsPresenter;
import com.garletix.qsbase.plugin.bind.ViewBindHelper;
import com.garletix.qsbase.plugin.event.EventHandler;
import com.garletix.qsbase.plugin.event.EventHelper;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.core.common.event.OpenClassListEvent;
import app.ui.item2.LessonOperationItem;
import app.ui.item2.LessonHomeworkItem;
import app.ui.item2.LessonReplayItem;
import openclass.fragment.handler.OpenClassOperationEventHandler;
import openclass.fragment.handler.OpenClassOperationShowTask;

import java.util.List;

@Presenter(OpenClassOperationListPresenter.class)
public class OpenClassOperationListFragment extends BasePullListFragment<OpenClassOperationListPresenter, ModelOpenClassLessonInfo> {
    @Bind(R.id.tv_header_title)
    public TextView     tv_header_title;
    @Bind(R.id.tv_header_info)
    public TextView     tv_header_info;
    @Bind(R.id.image_header)
    public ImageView    image_header;
    @BindBundle("bk_class_operation_type")
    public int          operationType;   //0=选课，1=观看回放，2=查看作业
    @BindBundle("bk_class_id")
    public String       classId;         //班级id
    /**
     * Set only when a load has a non-empty lesson list, so items get whatever value it holds when
     * they are built, null before the first such load.
     */
    private String className;      //班级名字

    @Override public void initData(Bundle bundle) {
        getPresenter().requestLessonListData(classId);
    }

    @Subscribe
    public void onEvent(OpenClassListEvent event) {
        getPresenter().requestLessonListData(classId);
    }

    @Override public boolean canPullLoading() {
        // Only refresh is supported, so the list never asks for a next page and onLoad stays
        // empty.
        return false;
    }

    @Override public void onLoad() {
    }

    @Override public void onRefresh() {
        getPresenter().requestLessonListData(classId);
    }

    @Override public QsListAdapterItem<ModelOpenClassLessonInfo> getListAdapterItem(int type) {
        // The type argument is ignored; the class depends only on operationType, so all rows of
        // this fragment share one item class.
        QsListAdapterItem qsListAdapterItem;
        switch (operationType) {
            case 0: {      //选课
                qsListAdapterItem = new LessonOperationItem(classId, className);
                break;
            }
            case 1: {      //回放
                qsListAdapterItem = new LessonReplayItem(classId, className);
                break;
            }
            case 2: {    //作业
                qsListAdapterItem = new LessonHomeworkItem(classId, className);
                break;
            }
            default: {    //默认跳转到选课界面
                qsListAdapterItem = new LessonOperationItem(classId, className);
                break;
            }
        }
        return qsListAdapterItem;
    }

    @Override public int getHeaderLayout() {
        return R.layout.header_open_class_operation_list;
    }

    @SuppressLint("SetTextI18n")
    @ThreadPoint(ThreadType.MAIN) public void showViews(ModelOpenClassInfo data) {
        // The rendering work is not done here; it lives in showViews_QsThread_0.
        QsThreadPollHelper.post(new OpenClassOperationShowTask(this, data));
    }

    public void showViews_QsThread_0(ModelOpenClassInfo data) {
        // A response with no info, a null list or an empty list is treated the same way and shows
        // the error view, not an empty list.
        if (data.info != null && data.info.lession_list != null && data.info.lession_list.size() > 0) {
            className = data.info.course_name;
            tv_header_title.setText(className);
            tv_header_info.setText(data.info.teacher_name + "/讲");
            QsHelper.getImageHelper().load(data.info.course_pic).into(image_header);
            // Replaces the whole list, so each refresh discards the previous rows.
            setData(data.info.lession_list);
        } else {
            // 没有课程时显示错误界面
            showErrorView();
        }
    }

    @Override public void bindBundleByQsPlugin(Bundle bundle) {
        super.bindBundleByQsPlugin(bundle);
        // With no bundle the fields keep their defaults: operationType 0 (selection rows) and a
        // null classId.
        if (bundle == null) return;
        operationType = ViewBindHelper.getInt(bundle, "bk_class_operation_type");
        classId = ViewBindHelper.getString(bundle, "bk_class_id");
    }

    @Override public void bindEventByQsPlugin() {
        // Only OpenClassListEvent is handled; unbindEventByQsPlugin removes the registration.
        EventHelper.register(this, new EventHandler[]{new OpenClassOperationEventHandler(this, OpenClassListEvent.class)});
    }

    @Override public void unbindEventByQsPlugin() {
        EventHelper.unregister(this);
    }

    @Override public void bindViewByQsPlugin(View view) {
        super.bindViewByQsPlugin(view);
        // A view is assigned only when its id is found, so a layout without one of these ids
        // leaves that field as it was.
        if (view == null) return;
        View titleView = view.findViewById(R.id.tv_header_title);
        if (titleView != null) tv_header_title = (TextView) titleView;
        View infoView = view.findViewById(R.id.tv_header_info);
        if (infoView != null) tv_header_info = (TextView) infoView;
        View imageView = view.findViewById(R.id.image_header);
        if (imageView != null) image_header = (ImageView) imageView;
    }

    @Override public Object createPresenter() {
        // The presenter is tied to this fragment before it is returned, so its callbacks can reach
        // showViews.
        QsPresenter<OpenClassOperationListFragment> presenter = new OpenClassOperationListPresenter();
        presenter.initPresenter(this);
        return presenter;
    }
}
