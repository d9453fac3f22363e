/*
 * Renders one task row from a ResultHolder whose value is a ModelGameTask and whose code 1 marks
 * the selected row. bindData stores the task, fills icon and texts, applies the selected
 * highlight, sets two progress bars and then works out the lock and coin reward area.
 * bindViewByQsPlugin resolves the views and attaches one debounced TaskItemClickListener to both
 * the row and the lock description. Clicks reach onViewClick, which forwards to the owning
 * TaskListFragment only for unlocked tasks.
 */
package app.game.adapter;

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

import app.bootstrap.ResultHolder;
import app.util.AppUtils;

public class TaskItem extends QsListAdapterItem<ResultHolder<ModelGameTask>> {
    /**
     * Set once in the constructor; receives clicks on unlocked tasks through onItemViewClick.
     */
    public final TaskListFragment fragment;
    @Bind(R.id.iv_task) public ImageView icon;
    @Bind(R.id.iv_lock_normal) public ImageView lockIcon;
    @Bind(R.id.iv_selected_tag) public ImageView selectedTag;
    @Bind(R.id.view_selected_bg) public View selectedBg;
    @Bind(R.id.tv_task_name) public TextView taskName;
    @Bind(R.id.pb_score) public ProgressBar scoreProgressBar;
    @Bind(R.id.pb_task) public ProgressBar taskProgressBar;
    @Bind(R.id.tv_task_desc) public TextView taskDesc;
    @Bind(R.id.tv_task_progress) public TextView taskProgressText;
    @Bind(R.id.tv_score_progress) public TextView scoreProgressText;

    @Bind(R.id.vg_lock) public ViewGroup lockLayout;
    @Bind(R.id.iv_lock) public ImageView lockImage;
    @Bind(R.id.tv_lock_desc) public TextView lockDesc;

    /**
     * The task from the latest bindData; it stays null until the first binding, which is why
     * onViewClick checks it.
     */
    public ModelGameTask task;

    public TaskItem(TaskListFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void bindData(ResultHolder<ModelGameTask> itemData, int position, int viewType) {
        this.task = itemData.value;
        // With no logo the icon is cleared instead of loaded.
        if (!TextUtils.isEmpty(task.logo)) {
            QsHelper.getImageHelper().load(task.logo).into(icon);
        } else {
            icon.setImageDrawable(null);
        }
        taskName.setText(task.name);
        taskDesc.setText(task.desc);
        // Code 1 gives gold text and shows the selected background and tag; any other code
        // restores dark text and hides both, and both branches set all four views, so no highlight
        // from an earlier binding remains.
        if (itemData.code == 1) {
            taskName.setTextColor(0xFFC1A76B);
            taskDesc.setTextColor(0xFFC1A76B);
            selectedBg.setVisibility(View.VISIBLE);
            selectedTag.setVisibility(View.VISIBLE);
        } else {
            taskName.setTextColor(0xFF333333);
            taskDesc.setTextColor(0xFF333333);
            selectedTag.setVisibility(View.GONE);
            selectedBg.setVisibility(View.GONE);
        }
        // Task progress counts currOrder out of childNum, so 3 of 5 shows "3/5".
        updateProgress(taskProgressBar, taskProgressText, task.currOrder, task.childNum);
        // Star progress allows three stars per child task: childNum 5 gives a maximum of 15, and
        // startNum 9 shows "9/15".
        updateProgress(scoreProgressBar, scoreProgressText, task.startNum, task.childNum * 3);
        updateLockState(task);
    }

    /**
     * With childNum above 0 the maximum is set before the progress, because ProgressBar clamps
     * progress to its current maximum. With childNum 0 or less the bar is set to 0 and its maximum
     * is left alone, while the text still reads, for example, "0/0".
     */
    @SuppressLint("SetTextI18n")
    public final void updateProgress(ProgressBar progressBar, TextView textView, int progress, int childNum) {
        if (childNum > 0) {
            progressBar.setMax(childNum);
            progressBar.setProgress(progress);
        } else {
            progressBar.setProgress(0);
        }
        textView.setText(progress + "/" + childNum);
    }

    /**
     * Picks one of four layouts. Unlocked with no coins or coins already received hides the corner
     * area. Unlocked with unclaimed coins shows the unlocked image and yellow coin text on a
     * yellow-stroke background. Locked without coins shows only the centre lock. Locked with coins
     * shows the corner lock and an HTML description built from unlockDesc, jumpUnlockStarNum and
     * awardCoinNum.
     */
    public final void updateLockState(ModelGameTask task) {
        if (task.isUnlock) {//已解锁
            lockIcon.setVisibility(View.GONE);//中间锁
            if (task.awardCoinNum <= 0 || task.isReceivedCoin) {//无金币奖励或已领取，则不显示图标
                lockLayout.setVisibility(View.GONE);
            } else {//有金币奖励未领取，则显示黄色描边
                lockLayout.setVisibility(View.VISIBLE);
                lockImage.setImageResource(R.mipmap.ic_task_unlocked);
                lockDesc.setVisibility(View.VISIBLE);
                lockDesc.setTextColor(0xFFFBDC6F);
                String valueStr = QsHelper.getString(R.string.get_coin_rep, task.awardCoinNum);
                lockDesc.setText(valueStr);
                lockDesc.setBackground(QsHelper.getDrawable(R.drawable.shape_rect_yellow_stroke_5radius));
            }
        } else {    //未解锁
            if (task.awardCoinNum <= 0) {//没有金币奖励
                lockLayout.setVisibility(View.GONE);//左下锁隐藏
                lockIcon.setVisibility(View.VISIBLE);//中间锁显示
            } else {
                lockLayout.setVisibility(View.VISIBLE);//左下锁显示
                lockIcon.setVisibility(View.GONE);//中间锁隐藏
                lockImage.setImageResource(R.mipmap.ic_task_locked);
                String valueStr = QsHelper.getString(R.string.task_related_task_desc_rep, task.unlockDesc, task.jumpUnlockStarNum, task.awardCoinNum);
                lockDesc.setVisibility(View.VISIBLE);
                lockDesc.setTextColor(0xFFDFD0B3);
                lockDesc.setText(Html.fromHtml(valueStr));
                // The background is cleared here because the unlocked-with-coins branch may
                // already have put the yellow stroke on this same view.
                lockDesc.setBackground(null);
            }
        }
    }

    /**
     * Clicks on the row or the lock description are ignored when no task is bound, when
     * AppUtils.isFastClick reports a fast click, or when the task is locked. This runs after the
     * listener's own 500 ms check, so two debounce checks apply.
     */
    @OnClick({R.id.vg_item, R.id.tv_lock_desc})
    @Override public void onViewClick(View v) {
        if (task != null && !AppUtils.isFastClick()) {
            if (task.isUnlock) {
                fragment.onItemViewClick(v, task);
            }
        }
    }

    @Override public void bindViewByQsPlugin(View QsItemView) {
        // super runs first; each field is then reassigned only when its id is found, so a missing
        // id leaves the previous value in place.
        super.bindViewByQsPlugin(QsItemView);
        if (QsItemView == null) return;
        View ivQsItem_task = QsItemView.findViewById(R.id.iv_task);
        if (ivQsItem_task != null) this.icon = (ImageView) ivQsItem_task;
        View ivQsItem_lockNormal = QsItemView.findViewById(R.id.iv_lock_normal);
        if (ivQsItem_lockNormal != null) this.lockIcon = (ImageView) ivQsItem_lockNormal;
        View ivQsItemSelectedTag = QsItemView.findViewById(R.id.iv_selected_tag);
        if (ivQsItemSelectedTag != null) this.selectedTag = (ImageView) ivQsItemSelectedTag;
        View qsItemSelectedBg = QsItemView.findViewById(R.id.view_selected_bg);
        if (qsItemSelectedBg != null) this.selectedBg = qsItemSelectedBg;
        View tvQsItem_taskName = QsItemView.findViewById(R.id.tv_task_name);
        if (tvQsItem_taskName != null) this.taskName = (TextView) tvQsItem_taskName;
        View pbQsItemScore = QsItemView.findViewById(R.id.pb_score);
        if (pbQsItemScore != null) this.scoreProgressBar = (ProgressBar) pbQsItemScore;
        View pbQsItemTask = QsItemView.findViewById(R.id.pb_task);
        if (pbQsItemTask != null) this.taskProgressBar = (ProgressBar) pbQsItemTask;
        View tvQsItem_taskDesc = QsItemView.findViewById(R.id.tv_task_desc);
        if (tvQsItem_taskDesc != null) this.taskDesc = (TextView) tvQsItem_taskDesc;
        View tvQsItem_taskProgress = QsItemView.findViewById(R.id.tv_task_progress);
        if (tvQsItem_taskProgress != null) this.taskProgressText = (TextView) tvQsItem_taskProgress;
        View tvQsItem_scoreProgress = QsItemView.findViewById(R.id.tv_score_progress);
        if (tvQsItem_scoreProgress != null) this.scoreProgressText = (TextView) tvQsItem_scoreProgress;
        View qsItemLockLayout = QsItemView.findViewById(R.id.vg_lock);
        if (qsItemLockLayout != null) this.lockLayout = (ViewGroup) qsItemLockLayout;
        View ivQsItemLockImage = QsItemView.findViewById(R.id.iv_lock);
        if (ivQsItemLockImage != null) this.lockImage = (ImageView) ivQsItemLockImage;
        View qsItemLockDesc = QsItemView.findViewById(R.id.tv_lock_desc);
        if (qsItemLockDesc != null) this.lockDesc = (TextView) qsItemLockDesc;
        // One listener serves both the row and the lock description, so they share one 500 ms
        // window: tapping the row and then the description within 500 ms drops the second tap.
        TaskItemClickListener clickListener = new TaskItemClickListener(this);
        View vgQsItem_onClick = QsItemView.findViewById(R.id.vg_item);
        if (vgQsItem_onClick != null) vgQsItem_onClick.setOnClickListener(clickListener);
        // Reuses the view found for lockDesc above instead of looking it up again.
        if (qsItemLockDesc != null) qsItemLockDesc.setOnClickListener(clickListener);
    }

    @Override public int getItemLayout() {
        return R.layout.item_task_list;
    }
}
