/*
 * Lists every level of one emblem type and lets the user send a request to show that emblem type.
 * setmEmblemType supplies the data before initData calls showEmblems, which sorts the levels,
 * inflates one row per recognized level and enables the show button once any level is owned.
 * Tapping show, if enabled and online, opens a loading state and showEmblem hands a task to the
 * work pool. showEmblem_QsThread_0 makes the HTTP call and reports through showEmblemResult, which
 * posts a result task; showEmblemResult_QsThread_1 then closes the loading state, shows a toast
 * and dismisses on success. Tapping the background closes the dialog. mCanShow links the rendering
 * to the click handling.
 */
package com.prinerex.zalralin.dialog;

import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.dialog.AchievementType;
import com.prinerex.common.dialog.SimpleClickListener;
import com.prinerex.common.http.UserHttp;
import com.prinerex.common.http.model.BaseModel;
import com.prinerex.common.http.model.resp.ModelEmblemsAll;
import com.prinerex.common.widget.imageview.CenterAlignmentImageView;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.OnClick;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.dialog.QsDialogFragment;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.zalralin.dialog.EmblemDialogClickListener;
import app.zalralin.dialog.ShowEmblemResultTask;
import app.zalralin.dialog.ShowEmblemTask;
import app.core.common.event.achievement.EmblemShownEvent;
import app.util.AppUtils;
import app.util2.BitmapUtils;
import com.prinerex.util.NetworkUtil;
import app.util2.TimeUtil;

import java.util.Collections;
import java.util.Comparator;

/**
 * 展示勋章dialog
 */
public class EmblemDialog extends QsDialogFragment {
    @Bind(R.id.layout_content) public LinearLayout                layout_content;
    @Bind(R.id.tv_title) public   TextView                        tv_title;
    @Bind(R.id.tv_show) public    TextView                        tv_show;

    /**
     * Emblem type and its levels; if it is null, the list stays empty and the button keeps its
     * disabled style.
     */
    private ModelEmblemsAll.ModelEmblemType mEmblemType;
    /**
     * Set to true once any displayed level is owned; it gates the show button and picks the
     * button's colors.
     */
    private boolean                         mCanShow;
    private SimpleClickListener             mListener;

    @Override public int layoutId() {
        return R.layout.dlg_emblems;
    }

    @Override public void bindViewByQsPlugin(View rootView) {
        // As in the plugin binding, each field is replaced only when its view is found in
        // rootView.
        super.bindViewByQsPlugin(rootView);
        if (rootView == null) return;
        View contentLayout = rootView.findViewById(R.id.layout_content);
        if (contentLayout != null) layout_content = (LinearLayout) contentLayout;
        View titleText = rootView.findViewById(R.id.tv_title);
        if (titleText != null) tv_title = (TextView) titleText;
        View showButton = rootView.findViewById(R.id.tv_show);
        if (showButton != null) tv_show = (TextView) showButton;
        // One listener is shared by the background view and the show button.
        EmblemDialogClickListener listener = new EmblemDialogClickListener(this);
        View backgroundView = rootView.findViewById(R.id.lv_main);
        if (backgroundView != null) backgroundView.setOnClickListener(listener);
        if (showButton != null) showButton.setOnClickListener(listener);
    }

    @Override public int getDialogTheme() {
        return R.style.FW_Dialog_NoStatus;
    }

    @Override public void setAttribute(WindowManager.LayoutParams params) {
        // Only on Android 9 (API 28) and later: hides the status bar, sets the fullscreen flag and
        // lets content extend into short-edge display cutouts. An exception, such as getDialog()
        // returning null, is caught, and the base attributes are still applied below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                Window window = getDialog().getWindow();
                if (window != null) {
                    final View decorView = window.getDecorView();
                    final int flag = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN;
                    decorView.setSystemUiVisibility(flag);
                    window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                    window.setAttributes(params);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.setAttribute(params);
    }

    private void showEmblems() {
        // Earlier rows are cleared first, so a repeated call does not stack duplicate rows.
        layout_content.removeAllViews();
        if (mEmblemType != null) {
            try {
                // Sorts the levels in place in ascending numeric order, which also reorders the
                // caller's list; levels "3", "1", "2" render as 1, 2, 3.
                Collections.sort(mEmblemType.emblem_levels, new Comparator<ModelEmblemsAll.ModelEmblem>() {
                    @Override public int compare(ModelEmblemsAll.ModelEmblem o1, ModelEmblemsAll.ModelEmblem o2) {
                        if (AppUtils.parseIntSafe(o1.emblem_level) > AppUtils.parseIntSafe(o2.emblem_level)) return 1;
                        else if (AppUtils.parseIntSafe(o1.emblem_level) < AppUtils.parseIntSafe(o2.emblem_level)) return -1;
                        else return 0;
                    }
                });
                boolean first = true;
                for (ModelEmblemsAll.ModelEmblem emblemsBean : mEmblemType.emblem_levels) {
                    // The title is overwritten on each pass, so it ends with the name of the last
                    // level in sorted order, even if that level gets no row below.
                    tv_title.setText(emblemsBean.emblem_name + "");
                    AchievementType achievementType = AchievementType.getAchievementType(mEmblemType.emblem_type, emblemsBean.emblem_level);
                    // Levels with no matching AchievementType get no row.
                    if (achievementType != null) {
                        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_home_achievement_dlg, null);
                        CenterAlignmentImageView iv_achievement = (CenterAlignmentImageView) view.findViewById(R.id.iv_achievement);
                        TextView tv_achievement = (TextView) view.findViewById(R.id.tv_achievement);
                        // Only the first row actually added hides its next-level arrow and gets
                        // extra top padding.
                        if (first) {
                            view.findViewById(R.id.iv_achievement_next).setVisibility(View.GONE);
                            view.findViewById(R.id.lv_item).setPadding(0, (int) getResources().getDimension(R.dimen.width_10), 0, 0);
                            first = false;
                        }
                        // Unowned levels show the image decoded with a fixed tint on the gray
                        // stand, plus the description. Owned levels show the plain image, the
                        // regular stand and the owned date followed by "获得".
                        if (!emblemsBean.isOwned()) {
                            //没有获得
                            iv_achievement.setImageBitmap(BitmapUtils.decodeResourceTinted(getResources(), achievementType.getImageResId(), 0xFFD4C29B));
                            iv_achievement.setBackgroundResource(R.mipmap.bg_emblem_stand_gray);
                            TextView tv_achievement_desc = (TextView) view.findViewById(R.id.tv_achievement);
                            tv_achievement_desc.setText(emblemsBean.emblem_desc + "");
                        } else {
                            mCanShow = true;
                            iv_achievement.setImageResource(achievementType.getImageResId());
                            iv_achievement.setBackgroundResource(R.mipmap.bg_emblem_stand);
                            tv_achievement.setText(String.format("%s获得", TimeUtil.formatDotDateFromString(emblemsBean.owned_time)));
                        }
                        layout_content.addView(view);
                    }
                }
            } catch (Exception e) {
                // An exception partway through keeps the rows already added, and the button is
                // still styled below.
                e.printStackTrace();
            }
        }
        // Button text color and background both follow mCanShow.
        tv_show.setTextColor(mCanShow ? 0xFF715236 : 0xFFE7C080);
        tv_show.setBackgroundResource(mCanShow ? R.mipmap.bg_achievement_dlg_btn_enable : R.mipmap.bg_achievement_dlg_btn_disable);
    }

    public void setButtonClickListener(SimpleClickListener listener) {
        this.mListener = listener;
    }

    @Override public void initData() {
        // Relies on setmEmblemType having been called before the dialog shows its data.
        showEmblems();
    }

    @OnClick({R.id.lv_main, R.id.tv_show}) @Override public void onViewClick(View v) {
        super.onViewClick(v);
        // Rapid repeated taps are dropped before any branch runs.
        if (AppUtils.isFastClick()) return;
        if (v.getId() == R.id.lv_main) {
            dismissAllowingStateLoss();
        } else if (v.getId() == R.id.tv_show) {
            // While no level is owned, tapping show does nothing and gives no feedback.
            if (!mCanShow) return;
            // Without a connection, only a toast is shown and no request is made.
            if (NetworkUtil.isNetworkConnected(QsHelper.getApplication())) {
                loading(false);
                showEmblem();
            } else {
                QsToast.show(R.string.network_bad);
            }
        }
    }

    public void setmEmblemType(ModelEmblemsAll.ModelEmblemType mEmblemType) {
        this.mEmblemType = mEmblemType;
    }

    /**
     * On failure the dialog stays open, so the user can tap show again; on success it is
     * dismissed.
     */
    public void showEmblemResult_QsThread_1(boolean isSuccess) {
        loadingClose();
        QsToast.show(isSuccess ? "徽章展示设置成功" : "设置失败，请稍后再试");
        if (isSuccess) {
            dismissAllowingStateLoss();
        }
    }

    public void showEmblem_QsThread_0() {
        try {
            BaseModel model = QsHelper.getHttpHelper().create(UserHttp.class).showEmblems(mEmblemType.emblem_type);
            // Success needs a non-null response whose result is exactly "0"; anything else,
            // including a null model, is reported as failure.
            if (model != null && "0".equals(model.getResult())) {
                showEmblemResult(true);
                // The success result is posted before the EmblemShownEvent is sent.
                QsHelper.eventPost(new EmblemShownEvent(mEmblemType.emblem_type));
            } else {
                showEmblemResult(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Exceptions also report failure, so the loading state opened on the click still gets
            // closed.
            showEmblemResult(false);
        }
    }

    /**
     * Submits a ShowEmblemTask built with this dialog to the work pool and returns at once.
     */
    @ThreadPoint(ThreadType.WORK)
    private void showEmblem() {
        QsThreadPollHelper.runOnWorkThread(new ShowEmblemTask(this));
    }

    /**
     * Posts a ShowEmblemResultTask carrying the success flag, rather than handling the result
     * inline.
     */
    @ThreadPoint(ThreadType.MAIN)
    private void showEmblemResult(boolean isSuccess) {
        QsThreadPollHelper.post(new ShowEmblemResultTask(this, isSuccess));
    }

}
