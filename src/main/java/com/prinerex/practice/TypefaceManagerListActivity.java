/*
 * Lists completed typeface downloads so the user can delete several at once. Each row wraps a
 * record in a ResultHolder whose success flag marks the row as selected. Data loads on a work
 * thread. The select-all control flips the flag on every row not in use by the system. Delete
 * removes the selected records in one transaction, posts TypefaceDeletedEvent and closes the
 * screen. updateButtonState enables the delete button only while at least one row is selected.
 */
package com.prinerex.practice;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.prinerex.R;
import com.prinerex.common.base.activity.BaseListActivity;
import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.download.model.DownloadState;
import com.prinerex.common.download.model.ModelTypefaceDao;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.OnClick;
import com.garletix.annotation.presenter.Presenter;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.font.practice.view.TypefaceManagerListClickListener;
import app.font.practice.view.TypefaceManagerListDataTask;
import app.font.practice.item.TypefaceManagerListItem;
import app.font.dao.TypefaceDao;
import app.download.db.ModelTypeface;
import com.prinerex.common.event.typeface.TypefaceDeletedEvent;
import app.bootstrap.ResultHolder;

import java.util.ArrayList;
import java.util.List;

@Presenter(FontWriterPresenter.class)
public class TypefaceManagerListActivity extends BaseListActivity<FontWriterPresenter, ResultHolder<ModelTypeface>> {


    @Bind(R.id.tv_actionbar_title)   public TextView     tv_actionbar_title;
    @Bind(R.id.iv_actionbar_right)   public ImageView    iv_actionbar_right;
    @Bind(R.id.tv_delete)            public TextView     tv_delete;
    /**
     * rb_selected and tv_typeface_name form the select-all control inside vg_container; the name
     * view shows its select or deselect caption.
     */
    @Bind(R.id.rb_selected)          public RadioButton  rb_selected;
    @Bind(R.id.tv_typeface_name)     public TextView     tv_typeface_name;

    @Override public int actionbarLayoutId() {
        return R.layout.actionbar_common;
    }

    @Override
    public void bindViewByQsPlugin(View rootView) {
        super.bindViewByQsPlugin(rootView);
        if (rootView == null) return;
        View v_tv_actionbar_title = rootView.findViewById(R.id.tv_actionbar_title);
        if (v_tv_actionbar_title != null) this.tv_actionbar_title = (TextView) v_tv_actionbar_title;
        View v_iv_actionbar_right = rootView.findViewById(R.id.iv_actionbar_right);
        if (v_iv_actionbar_right != null) this.iv_actionbar_right = (ImageView) v_iv_actionbar_right;
        View v_tv_delete = rootView.findViewById(R.id.tv_delete);
        if (v_tv_delete != null) this.tv_delete = (TextView) v_tv_delete;
        View v_rb_selected = rootView.findViewById(R.id.rb_selected);
        if (v_rb_selected != null) this.rb_selected = (RadioButton) v_rb_selected;
        View v_tv_typeface_name = rootView.findViewById(R.id.tv_typeface_name);
        if (v_tv_typeface_name != null) this.tv_typeface_name = (TextView) v_tv_typeface_name;
        // One listener instance serves back, delete, the select-all container and the close icon.
        TypefaceManagerListClickListener onClickListener = new TypefaceManagerListClickListener(this);
        View v_vg_actionbar_left_container = rootView.findViewById(R.id.vg_actionbar_left);
        if (v_vg_actionbar_left_container != null) v_vg_actionbar_left_container.setOnClickListener(onClickListener);
        if (v_tv_delete != null) v_tv_delete.setOnClickListener(onClickListener);
        View v_vg_container = rootView.findViewById(R.id.vg_container);
        if (v_vg_container != null) v_vg_container.setOnClickListener(onClickListener);
        if (v_iv_actionbar_right != null) v_iv_actionbar_right.setOnClickListener(onClickListener);
    }

    @Override public Object createPresenter() {
        FontWriterPresenter presenter = new FontWriterPresenter();
        presenter.initPresenter(this);
        return presenter;
    }

    @Override public int layoutId() {
        return R.layout.fragment_typeface_manager_list;
    }

    /**
     * The right icon acts as a close button here. Loading starts only after the action bar is set
     * up.
     */
    @Override public void initData(Bundle arg) {
        super.initData(arg);

        tv_actionbar_title.setText("字体管理");
        iv_actionbar_right.setVisibility(View.VISIBLE);
        iv_actionbar_right.setImageResource(R.mipmap.ic_close_btn);
        ((TextView) findViewById(R.id.tv_actionbar_right_word)).setText(R.string.button_word_close);
        getDataFromDataBase();
    }

    @Override public View initView(LayoutInflater inflater) {
        View initView = super.initView(inflater);
        initView.setBackgroundColor(getResources().getColor(R.color.white));
        return initView;
    }

    /**
     * Runs the list query through TypefaceManagerListDataTask on a work thread. It is also called
     * again after a delete.
     */
    @ThreadPoint(ThreadType.WORK) private void getDataFromDataBase() {
        QsThreadPollHelper.runOnWorkThread(new TypefaceManagerListDataTask(this));
    }

    /**
     * Lists completed downloads except the one whose getId is "3". A null or empty query result
     * still calls setData with an empty list, so stale rows are cleared.
     */
    public void getDataFromDataBase_QsThread_0() {

        List<ResultHolder<ModelTypeface>> showData = new ArrayList<>();
        List<ModelTypeface> list = TypefaceDao.getInstance().queryBy(ModelTypefaceDao.Properties.DownloadState, DownloadState.DOWNLOAD_COMPLETE);
        if (list != null && !list.isEmpty()) {
            for (ModelTypeface typeface : list) {
                if (!"3".equals(typeface.getId()))
                    showData.add(new ResultHolder<>(typeface));
            }
        }
        setData(showData);
    }

    @Override @OnClick({R.id.vg_actionbar_left, R.id.tv_delete, R.id.vg_container, R.id.iv_actionbar_right})
    public void onViewClick(@NonNull View v) {
        super.onViewClick(v);
        switch (v.getId()) {
            // The close icon and the back container both just finish the screen.
            case R.id.iv_actionbar_right:
            case R.id.vg_actionbar_left:
                activityFinish();
                break;
            case R.id.tv_delete:
                // Collects every row whose success flag is set and deletes them in one transaction
                // through the underlying DAO.
                List<ModelTypeface> needDelete = new ArrayList<>();
                for (ResultHolder<ModelTypeface> holder : getData()) {
                    if (holder.success) needDelete.add(holder.value);
                }
                TypefaceDao.getInstance().getDao().deleteInTx(needDelete);
                getDataFromDataBase();
                // The event tells other screens that typefaces were removed, since this screen
                // closes right after.
                QsHelper.eventPost(new TypefaceDeletedEvent());
                activityFinish();
                break;
            case R.id.vg_container:
                // The radio state is flipped by hand on a container click, and the caption follows
                // it. Rows whose record is in use keep their flag, so select-all never selects the
                // current font. Example: three rows with one in use → two selected.
                boolean isChecked = !rb_selected.isChecked();
                rb_selected.setChecked(isChecked);
                tv_typeface_name.setText(getString(isChecked ? R.string.cancel_selecotr_all : R.string.selector_all));
                List<ResultHolder<ModelTypeface>> data = getData();
                for (ResultHolder<ModelTypeface> holder : data) {
                    if (!holder.value.isSystemUsing()) {
                        holder.success = isChecked;
                    }

                }
                // The same list is passed back to setData so the rows redraw with their new flags
                // before the delete button is refreshed.
                setData(data);
                updateButtonState();
                break;
        }
    }

    /**
     * Stops at the first selected row. An empty list leaves the delete button disabled.
     */
    public void updateButtonState() {
        boolean isShowDelete = false;
        for (ResultHolder<ModelTypeface> holder : getData()) {
            if (holder.success) {
                isShowDelete = true;
                break;
            }
        }
        tv_delete.setEnabled(isShowDelete);
    }

    /**
     * A fresh TypefaceManagerListItem bound to this activity is created for each position.
     */
    @Override public QsListAdapterItem<ResultHolder<ModelTypeface>> getListAdapterItem(int position) {
        return new TypefaceManagerListItem(this);
    }
}
