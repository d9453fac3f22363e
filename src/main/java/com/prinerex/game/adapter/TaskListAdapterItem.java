/*
 * Renders one row of a game task list. It shows the logo, name and description, a highlight when
 * the row is selected, two progress bars and a lock/reward area. bindData draws the text and
 * colours, then feeds setProgress twice: once for steps (currOrder of childNum) and once for stars
 * (startNum of childNum × 3). After that, setTaskState picks one of four lock displays. Taps on
 * the row or on the lock text reach the fragment's onItemViewClick, but only for an unlocked task
 * and only when AppUtils.isFastClick reports false.
 */
package com.prinerex.game.adapter;

import android.annotation.SuppressLint;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.http.model.resp.ModelGameTask;
import com.prinerex.game.fragment.TaskListFragment;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.OnClick;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;

import lib.font.common.model.BannerData;
import app.util.AppUtils;
import core.app.game.adapter.TaskItemClickListener;

/**
 * Task list item
 */
public class TaskListAdapterItem extends QsListAdapterItem<BannerData<ModelGameTask>> {

    @Bind(R.id.tv_task_progress) public TextView   tv_task_progress;
    @Bind(R.id.iv_task) public ImageView           iv_task;
    @Bind(R.id.view_selected_bg) public View       view_selected_bg;
    @Bind(R.id.iv_selected_tag) public ImageView   iv_selected_tag;
    @Bind(R.id.iv_lock_normal) public ImageView    iv_lock_normal;
    @Bind(R.id.tv_task_name) public TextView       tv_task_name;
    @Bind(R.id.tv_score_progress) public TextView  tv_score_progress;
    @Bind(R.id.pb_task) public ProgressBar         pb_task;
    @Bind(R.id.pb_score) public ProgressBar        pb_score;
    @Bind(R.id.tv_lock_desc) public TextView       tv_lock_desc;
    @Bind(R.id.iv_lock) public ImageView           iv_lock;
    @Bind(R.id.vg_lock) public ViewGroup           vg_lock;
    @Bind(R.id.tv_task_desc) public TextView       tv_task_desc;
    /**
     * Set once in the constructor. onViewClick calls it without a null check.
     */
    public final TaskListFragment          mFragment;
    /**
     * Model of the row last bound. It is null before the first bind, which onViewClick checks.
     */
    public       ModelGameTask             mData;

    public TaskListAdapterItem(TaskListFragment fragment) {this.mFragment = fragment;}

    /**
     * Returns false regardless of the bound data.
     */
    public boolean isSelected() {
        return false;
    }

    @Override public int getItemLayout() {
        return R.layout.item_task_list;
    }

    @Override public void bindData(BannerData<ModelGameTask> infoBean, int position, int viewType) {
        mData = infoBean.data;
        // An empty or null logo clears the image so a recycled row does not keep the previous
        // task's logo.
        if (!TextUtils.isEmpty(mData.logo)) {
            QsHelper.getImageHelper().load(mData.logo).into(iv_task);
        } else {
            iv_task.setImageDrawable(null);
        }
        tv_task_name.setText(mData.name);
        tv_task_desc.setText(mData.desc);
        int selectedState = infoBean.selectedState;
        // Only a selectedState of 1 highlights the row. Any other value restores the default text
        // colour and hides the selection views, which also undoes a highlight left on a recycled
        // row.
        if (selectedState == 1) {
            int textColor = 0xffc1a76b;// 字体颜色
            tv_task_name.setTextColor(textColor);
            tv_task_desc.setTextColor(textColor);
            view_selected_bg.setVisibility(View.VISIBLE);
            iv_selected_tag.setVisibility(View.VISIBLE);
        } else {
            tv_task_name.setTextColor(0xff333333);
            tv_task_desc.setTextColor(0xff333333);
            iv_selected_tag.setVisibility(View.GONE);
            view_selected_bg.setVisibility(View.GONE);
        }
        setProgress(pb_task, tv_task_progress, mData.currOrder, mData.childNum);
        // The star maximum is three times childNum. With childNum 5 and startNum 7 the bar max is
        // 15 and the label reads "7/15".
        setProgress(pb_score, tv_score_progress, mData.startNum, mData.childNum * 3);
        setTaskState(mData);
    }

    @SuppressLint("SetTextI18n")
    private void setProgress(ProgressBar pb, TextView tv, int current, int total) {
        // The max is set only for a positive total. A total of 0 leaves the old max and zeroes the
        // bar, while the label still prints "current/total", for example "0/0".
        if (total > 0) {
            pb.setMax(total);
            pb.setProgress(current);
        } else {
            pb.setProgress(0);
        }
        // Current 2 of total 5 gives "2/5". The label is not clamped, so a current above total
        // prints as is.
        tv.setText(current + "/" + total);
    }

    private void setTaskState(ModelGameTask data) {
        // There are four outcomes. An unlocked task with unclaimed coins shows the unlocked icon
        // and a yellow coin label. Any other unlocked task hides the lock area. A locked task with
        // coins shows the locked icon and an HTML description. A locked task without coins shows
        // only iv_lock_normal.
        if (data.isUnlock) {
            iv_lock_normal.setVisibility(View.GONE);
            // Both conditions must hold: a positive awardCoinNum and isReceivedCoin false. Once
            // the coins are claimed, the lock area disappears.
            if (data.awardCoinNum > 0 && !data.isReceivedCoin) {
                vg_lock.setVisibility(View.VISIBLE);
                iv_lock.setImageResource(R.mipmap.ic_task_unlocked);
                tv_lock_desc.setVisibility(View.VISIBLE);
                tv_lock_desc.setTextColor(0xfffbdc6f);
                String desc = QsHelper.getString(R.string.get_coin_rep, data.awardCoinNum);
                tv_lock_desc.setText(desc);
                tv_lock_desc.setBackground(QsHelper.getDrawable(R.drawable.shape_rect_yellow_stroke_5radius));
            } else {
                vg_lock.setVisibility(View.GONE);
            }
        } else {
            if (data.awardCoinNum > 0) {
                vg_lock.setVisibility(View.VISIBLE);
                iv_lock_normal.setVisibility(View.GONE);
                iv_lock.setImageResource(R.mipmap.ic_task_locked);
                // Fills task_related_task_desc_rep with unlockDesc, jumpUnlockStarNum and
                // awardCoinNum, in that order.
                String desc = QsHelper.getString(R.string.task_related_task_desc_rep, data.unlockDesc, data.jumpUnlockStarNum, data.awardCoinNum);
                tv_lock_desc.setVisibility(View.VISIBLE);
                tv_lock_desc.setTextColor(0xffdfd0b3);
                // The string passes through Html.fromHtml so the resource can carry markup.
                tv_lock_desc.setText(Html.fromHtml(desc));
                // The background is cleared so a recycled row does not keep the yellow outline
                // from the unlocked branch.
                tv_lock_desc.setBackground(null);
            } else {
                vg_lock.setVisibility(View.GONE);
                iv_lock_normal.setVisibility(View.VISIBLE);
            }
        }
    }

    @OnClick({R.id.vg_item, R.id.tv_lock_desc}) @Override public void onViewClick(View v) {
        // The row must be bound, the click must not be judged a fast click, and the task must be
        // unlocked. A tap on a locked task does nothing.
        if (mData != null && !AppUtils.isFastClick() && mData.isUnlock) {
            mFragment.onItemViewClick(v, mData);
        }
    }

    @Override public void bindViewByQsPlugin(View itemView) {
        super.bindViewByQsPlugin(itemView);
        View tv_task_progress = itemView.findViewById(R.id.tv_task_progress);
        if (tv_task_progress != null) {
            this.tv_task_progress = (TextView) tv_task_progress;
        }
        View iv_task = itemView.findViewById(R.id.iv_task);
        if (iv_task != null) {
            this.iv_task = (ImageView) iv_task;
        }
        View view_selected_bg = itemView.findViewById(R.id.view_selected_bg);
        if (view_selected_bg != null) {
            this.view_selected_bg = view_selected_bg;
        }
        View iv_selected_tag = itemView.findViewById(R.id.iv_selected_tag);
        if (iv_selected_tag != null) {
            this.iv_selected_tag = (ImageView) iv_selected_tag;
        }
        View iv_lock_normal = itemView.findViewById(R.id.iv_lock_normal);
        if (iv_lock_normal != null) {
            this.iv_lock_normal = (ImageView) iv_lock_normal;
        }
        View tv_task_name = itemView.findViewById(R.id.tv_task_name);
        if (tv_task_name != null) {
            this.tv_task_name = (TextView) tv_task_name;
        }
        View tv_score_progress = itemView.findViewById(R.id.tv_score_progress);
        if (tv_score_progress != null) {
            this.tv_score_progress = (TextView) tv_score_progress;
        }
        View pb_task = itemView.findViewById(R.id.pb_task);
        if (pb_task != null) {
            this.pb_task = (ProgressBar) pb_task;
        }
        View pb_score = itemView.findViewById(R.id.pb_score);
        if (pb_score != null) {
            this.pb_score = (ProgressBar) pb_score;
        }
        View tv_lock_desc = itemView.findViewById(R.id.tv_lock_desc);
        if (tv_lock_desc != null) {
            this.tv_lock_desc = (TextView) tv_lock_desc;
        }
        View iv_lock = itemView.findViewById(R.id.iv_lock);
        if (iv_lock != null) {
            this.iv_lock = (ImageView) iv_lock;
        }
        View vg_lock = itemView.findViewById(R.id.vg_lock);
        if (vg_lock != null) {
            this.vg_lock = (ViewGroup) vg_lock;
        }
        View tv_task_desc = itemView.findViewById(R.id.tv_task_desc);
        if (tv_task_desc != null) {
            this.tv_task_desc = (TextView) tv_task_desc;
        }
        // One listener serves both the row and the lock text, the same two ids named in @OnClick.
        View.OnClickListener taskItemClickListener = new TaskItemClickListener(this);
        View vg_item = itemView.findViewById(R.id.vg_item);
        if (vg_item != null) {
            vg_item.setOnClickListener(taskItemClickListener);
        }
        // This tests the local view found above, not the field, so the listener is attached only
        // when the layout has tv_lock_desc.
        if (tv_lock_desc != null) {
            tv_lock_desc.setOnClickListener(taskItemClickListener);
        }
    }
}
