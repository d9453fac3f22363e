/*
 * Full-screen dialog that shows queued achievement badges one at a time. Callers fill the queue
 * with addType before showing it. initData then displays the first item, with its badge image, a
 * looping background animation, a sound, and a title and subtitle, or dismisses at once if nothing
 * was queued. Pressing the go-on button dismisses this dialog, opens a fresh one holding the
 * remaining items with the same listener and guide flag, and then notifies the listener, so each
 * item gets its own dialog and its own callback. bindViewByQsPlugin looks the views up again by id
 * and wires the go-on click.
 */
package com.prinerex.common.dialog;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.widget.copyTransform.CopySoundPool;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.OnClick;
import com.garletix.qsbase.common.widget.dialog.QsDialogFragment;

import app.dialog.listener.AchievementUpgradeClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 成就升级弹出框
 */
public class AchievementUpgradeDialog extends QsDialogFragment {
    @Bind(R.id.iv_bg) public ImageView iv_bg;
    @Bind(R.id.iv_content_bg) public ImageView iv_content_bg;
    @Bind(R.id.tv_title) public TextView tv_title;
    @Bind(R.id.tv_sub_title) public TextView tv_sub_title;
    @Bind(R.id.tv_goon) public View tv_goon;
    private AchievementClickListener mListener;
    /**
     * Display queue. Index 0 is the item this dialog shows, and the rest are passed on to the next
     * dialog. It is created by the first addType call.
     */
    private List<AchievementItem> achievementItems;
    /**
     * In this class it is only stored and forwarded to the next dialog in the chain.
     */
    private boolean isShowNoviceGuide;

    @Override
    public int layoutId() {
        return R.layout.dialog_achievement_medal_upgrade;
    }

    @Override
    public int getDialogTheme() {
        return R.style.FW_Dialog_Achievement;
    }

    public void setListener(AchievementClickListener mListener) {
        this.mListener = mListener;
    }

    @OnClick(R.id.tv_goon)
    @Override
    public void onViewClick(View v) {
        applyGoon();
    }

    private void applyGoon() {
        dismissAllowingStateLoss();
        // Example: with three queued items this dialog shows the first, and the new dialog gets
        // items two and three. With one item nothing more is shown. The listener is told after the
        // next dialog is shown, and it receives this already-dismissed instance.
        if (achievementItems.size() > 1) {
            AchievementUpgradeDialog achievementUpgradeDialog = new AchievementUpgradeDialog();
            achievementUpgradeDialog.achievementItems = new ArrayList<>();
            for (int i = 1; i < achievementItems.size(); i++) {
                achievementUpgradeDialog.achievementItems.add(achievementItems.get(i));
            }
            achievementUpgradeDialog.setListener(mListener);
            achievementUpgradeDialog.setShowNoviceGuide(isShowNoviceGuide);
            achievementUpgradeDialog.show(getActivity());
        }

        if (mListener != null) {
            mListener.onClick(this);
        }
    }

    @Override
    public void initData() {
        if (achievementItems == null || achievementItems.isEmpty()) {
            dismissAllowingStateLoss();
        } else {
            // Back presses and outside taps cannot close it, so the go-on button is what advances
            // the queue.
            setCancelable(false);
            AchievementUpgradeDialog.AchievementItem achievementItem = achievementItems.get(0);
            setViewDrawable(iv_content_bg, achievementItem.type.getImageResId());
            setViewAnim(iv_bg, R.anim.dialog_achievement_bg);
            CopySoundPool.getInstance().play(CopySoundPool.Music.ACHIEVEMENT_RECEIVE_MEDAL);
            setTitle(achievementItem);
        }
    }

    @Override
    public void setAttribute(WindowManager.LayoutParams params) {
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.CENTER;
    }

    private void setViewDrawable(ImageView view, int picId) {
        if (view == null || picId == 0) return;
        view.setImageResource(picId);
    }

    private void setViewAnim(View view, int anim) {
        if (view == null || anim == 0) return;
        view.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(getContext(), anim);
        if (animation != null) {
            // The background animation is set to repeat indefinitely.
            animation.setRepeatCount(Animation.INFINITE);
            view.startAnimation(animation);
        }
    }

    private void setTitle(AchievementUpgradeDialog.AchievementItem achievementItem) {
        AchievementType achievementType = achievementItem.type;
        int[] formatArgs = achievementItem.formatArgs;

        if (tv_title != null) {
            tv_title.setText(achievementType.getTitle());
        }
        if ((tv_sub_title != null)) {
            if (achievementItem.customSubTitle != null) { //优先显示自定义的子标题
                tv_sub_title.setText(achievementItem.customSubTitle);
            } else {
                // Without a custom subtitle, the template is formatted only when it is non-empty
                // and arguments exist; for example, 壮心不已_1 with {5} gives "等级达到5级". Three or more
                // arguments, or a formatting exception, leave the text empty rather than hiding
                // the view. An empty template or no arguments hides the view.
                if (!TextUtils.isEmpty(achievementType.getSubTitle()) && formatArgs != null && formatArgs.length > 0) {
                    String subTitle = "";
                    try {
                        if (formatArgs.length == 1) {
                            subTitle = String.format(achievementType.getSubTitle(), formatArgs[0]);
                        } else if (formatArgs.length == 2) {
                            subTitle = String.format(achievementType.getSubTitle(), formatArgs[0], formatArgs[1]);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    tv_sub_title.setText(subTitle);
                } else {
                    tv_sub_title.setVisibility(View.GONE);
                }
            }

        }
    }

    /**
     * Calling with no numbers stores an empty array, which later hides the subtitle. A null type
     * is ignored.
     */
    public void addType(AchievementType type, int... formatArgs) {
        if (type == null) return;

        if (achievementItems == null) {
            achievementItems = new ArrayList<>();
        }

        AchievementItem item = new AchievementItem();
        item.type = type;
        item.formatArgs = formatArgs;

        achievementItems.add(item);
    }

    /**
     * The item keeps only the custom subtitle, which setTitle shows in preference to the type's
     * template.
     */
    public void addType(AchievementType type, String customSubTitle) {
        if (type == null) return;

        if (achievementItems == null) {
            achievementItems = new ArrayList<>();
        }

        AchievementItem item = new AchievementItem();
        item.type = type;
        item.customSubTitle = customSubTitle;

        achievementItems.add(item);
    }

    /**
     * The string overloads look up the constant through getAchievementType and silently drop pairs
     * that match none.
     */
    public void addType(String type, String level, String customSubTitle) {
        AchievementType achievementType = AchievementType.getAchievementType(type, level);
        if (achievementType != null) {
            addType(achievementType, customSubTitle);
        }
    }

    public void addType(String type, String level, int... formatArgs) {
        AchievementType achievementType = AchievementType.getAchievementType(type, level);
        if (achievementType != null) {
            addType(achievementType, formatArgs);
        }
    }

    /**
     * Returns the live queue, not a copy, or null if nothing was added.
     */
    public List<AchievementItem> getTypes() {
        return achievementItems;
    }

    public void setShowNoviceGuide(boolean showNoviceGuide) {
        isShowNoviceGuide = showNoviceGuide;
    }

    @Override
    public void bindViewByQsPlugin(View contentView) {
        super.bindViewByQsPlugin(contentView);
        if (contentView == null) return;
        // Each field is replaced only when its id is found, so a field keeps its earlier value
        // when the layout lacks that id.
        View iv = contentView.findViewById(R.id.iv_bg);
        if (iv != null) iv_bg = (ImageView) iv;
        View ivContentBg = contentView.findViewById(R.id.iv_content_bg);
        if (ivContentBg != null) iv_content_bg = (ImageView) ivContentBg;
        View tvTitle = contentView.findViewById(R.id.tv_title);
        if (tvTitle != null) tv_title = (TextView) tvTitle;
        View tvSubTitle = contentView.findViewById(R.id.tv_sub_title);
        if (tvSubTitle != null) tv_sub_title = (TextView) tvSubTitle;
        View tvGoon = contentView.findViewById(R.id.tv_goon);
        if (tvGoon != null) tv_goon = tvGoon;

        AchievementUpgradeClickListener achievementUpgradeClickListener = new AchievementUpgradeClickListener(this);
        if (tvGoon != null) {
            tvGoon.setOnClickListener(achievementUpgradeClickListener);
        }
    }

    /**
     * Non-static inner class holding one queued badge. Either formatArgs or customSubTitle is set,
     * depending on which addType overload created it.
     */
    public class AchievementItem {
        public AchievementType type;
        public int[] formatArgs;
        public String customSubTitle;
    }
}
