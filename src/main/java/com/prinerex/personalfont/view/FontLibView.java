/*
 * Shows one action button for a Font and carries out the action that matches the font's numeric
 * state when it is tapped. show() stores the font, and updateView() turns the state into a label,
 * or the waiting label when the download manager has the font queued. onClick() switches on the
 * same state to start, pause, resume or refresh a download through FontDownloadManager, move the
 * in-use flag in PersonalFontDbManager, or send a want request through FontDataLoader.
 * operaDownloadStart checks permission and network, asking first on a mobile network, and then
 * startDownloadFont either queues or starts the download. show() must run before any click or
 * redraw, since both read mFont.
 */
package com.prinerex.personalfont.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.prinerex.AppConfig;
import app.common.AppLog;
import com.prinerex.FontApplication;
import com.prinerex.R;
import com.prinerex.bean.WantInfo;
import com.prinerex.login.ActivityOldPhoneSetPwd;
import com.prinerex.old.CurrentUserInfoContainer;
import com.prinerex.old.authentication.AuthCallback;
import com.prinerex.personalfont.ExerciseBookActivity;
import com.prinerex.personalfont.Font;
import com.prinerex.personalfont.FontDataLoader;
import com.prinerex.personalfont.FontDownloadManager;
import com.prinerex.personalfont.FontLibCallback;
import com.prinerex.personalfont.FontPageRequester;
import com.prinerex.personalfont.CreatedFontsController;
import com.prinerex.personalfont.PersonalFontLib;
import com.prinerex.personalfont.PersonalFontLibDetailActivity;
import com.prinerex.personalfont.PersonalFontLocalActivity;
import com.prinerex.personalfont.db.PersonalFontDbManager;
import com.prinerex.util.ActivityHelper;
import com.prinerex.util.NetworkUtil;
import com.prinerex.util.PermissionUtil;
import app.util2.CountFormatter;
import com.prinerex.view.DialogNormal;
import com.prinerex.view.ToastUtil;

import java.io.File;

/**
 * 我的字库的一个对象
 */
public class FontLibView extends LinearLayout implements View.OnClickListener {
    private final static String TAG = "FontLibView";
    private ProgressBar mProgressBar;
    private ImageView mImageLabel;
    private TextView mTextLabel;
    private Font mFont;
    private FontDownloadManager mFontDownloadManager;
    private View mMainView;
    /**
     * Handles the reply to a want request: a result of "0" moves the font to state 8 and stores it
     * through the download manager, so the next redraw shows the wanted label; any other result
     * shows the no-network toast.
     */
    private FontLibCallback mListener = new FontLibCallback() {
        @Override
        public void onResult(boolean isSuccess, WantInfo info) {
            if (info.getResult().equals("0")) {//可以提交
                mFont.state = 8;
                FontDownloadManager.getInstance().saveFontState(mFont);
            } else {
                ToastUtil.show(mContext, R.string.tip_now_no_network, Toast.LENGTH_SHORT);
            }
        }
    };
    /**
     * Besides choosing the layout in init, this is cast to Activity in the use and want branches
     * of onClick, so a host that is not an Activity fails there with a ClassCastException.
     */
    public Context mContext;

    public FontLibView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public View getMainView() {
        return mMainView;
    }

    public FontLibView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Picks one of two layouts by host: inside PersonalFontLibDetailActivity the label is widened
     * to the screen width minus the width_20 dimension and given the width_60 height; any other
     * host gets the main layout unchanged.
     */
    private void init(Context context) {
        mContext = context;
        View view;
        LayoutInflater inflater = LayoutInflater.from(mContext);

        if (mContext instanceof PersonalFontLibDetailActivity) {
            view = inflater.inflate(R.layout.fragment_personal_btn_detail, null);
            mMainView = view.findViewById(R.id.layout_fontdetail_main);
            TextView label = (TextView) mMainView.findViewById(R.id.text_font_btn_label);
            ViewGroup.LayoutParams llLp = label.getLayoutParams();
            llLp.width = FontApplication.getInstance().getWidth() - (int) FontApplication.getInstance().getResources().getDimension(R.dimen.width_20);
            llLp.height = (int) FontApplication.getInstance().getResources().getDimension(R.dimen.width_60);
            label.setLayoutParams(llLp);
        } else {
            view = (ViewGroup) inflater.inflate(R.layout.fragment_personal_btn_main, null);
            mMainView = (LinearLayout) view.findViewById(R.id.layout_font_main);
        }

        // Both layouts must hold main_progress_bar and text_font_btn_label, because these lookups
        // run on the inflated root after the branch.
        mProgressBar = (ProgressBar) view.findViewById(R.id.main_progress_bar);
        mTextLabel = (TextView) view.findViewById(R.id.text_font_btn_label);
        addView(view);
        // Clicks are taken on the inner mMainView container, not on this LinearLayout itself.
        mMainView.setOnClickListener(this);
    }

    /**
     * The progress bar is not reset here, so a rebound view keeps the last progress value it
     * showed.
     */
    public void show(Font font) {
        mFont = font;
        updateView();
    }

    /**
     * Queue membership is checked first, so a queued font shows the waiting label whatever its
     * state; a state outside 1 to 8 leaves the label as it was.
     */
    private void updateView() {
        if (FontDownloadManager.getInstance().isWaiting(mFont.id)) {//等待中
            mTextLabel.setText(R.string.opera_waiting);
        } else {
            switch (mFont.state) {
                case 1://下载
                    mTextLabel.setText(R.string.opera_download_main);
                    break;
                case 2://使用
                    mTextLabel.setText(R.string.opera_use_main);
                    break;
                case 3://已使用
                    mTextLabel.setText(R.string.opera_using_main);
                    break;
                case 4://正在下载
                    // The bar only moves forward and never reaches 100 in this state: with the bar
                    // at 40, a reported 35 leaves it at 40 and the label reads 40%; a reported 100
                    // is written as 99, so the full value is shown only once the state changes.
                    mFontDownloadManager = FontDownloadManager.getInstance();
                    int pro = mFontDownloadManager.getProgress(mFont);
                    AppLog.debug(TAG, "pro =" + pro + "  old=" + mProgressBar.getProgress());
                    if (pro >= mProgressBar.getProgress()) {
                        if (pro == 100) {
                            pro = 99;
                        }
                        mProgressBar.setProgress(pro);
                    }

                    mTextLabel.setText(mProgressBar.getProgress() + "%");
                    break;
                case 5://继续下载
                    mTextLabel.setText(R.string.opera_continue_main);
                    break;
                case 6:
                    mTextLabel.setText(R.string.opera_refresh_main);
                    break;
                case 7://想要
                    mTextLabel.setText(R.string.opera_want_main);
                    break;
                case 8://已想要
                    mTextLabel.setText(R.string.opera_wanted_main);
                    break;
            }
        }
    }


    @Override
    public void onClick(View v) {
        // A tap on a queued font takes it out of the waiting queue and redraws it with its own
        // state label.
        if (FontDownloadManager.getInstance().isWaiting(mFont.id)) {//等待中
            FontDownloadManager.getInstance().removeWaiting(mFont.id);
            updateView();
        } else {
            switch (mFont.state) {
                case 1://下载

                    // 重新下载，清块表和下载缓存
                    if (mFont.getCacheFile().exists()) {
                        mFont.getCacheFile().delete();//清除缓存
                    }
                    if (mFont.getBlockFile().exists()) {//清除块表
                        mFont.getBlockFile().delete();
                    }

                    // Page data for the current account and font is requested before the download
                    // path, which can still stop early on a failed permission check or missing
                    // network.
                    FontPageRequester.getInstance().requestPages(CurrentUserInfoContainer.getInstance().getUserAccount(), mFont.id);
                    operaDownloadStart();

                    break;
                case 2://使用

                    // The use flag is moved, not added: the font currently in use, if there is
                    // one, is set to 0 before this font is set to 1.
                    Font font = PersonalFontDbManager.getInstance().getUsingFont();
                    if (font != null) {
                        PersonalFontDbManager.getInstance().updateUseState(font.id, 0);//原来使用中的字体取消使用
                    }

                    PersonalFontDbManager.getInstance().updateUseState(mFont.id, 1);//把新的状态设置成使用中

                    // Which font screens are closed depends on the host: the detail host closes
                    // itself, PersonalFontLib, PersonalFontLocalActivity and ExerciseBookActivity;
                    // the list host closes itself and the last two. Any other host closes nothing.
                    if (mContext instanceof PersonalFontLibDetailActivity) {
                        ((PersonalFontLibDetailActivity) mContext).finish();
                        if (ActivityHelper.isActivityExist(PersonalFontLib.class.getName())) {
                            ActivityHelper.finishActivity(PersonalFontLib.class);
                        }
                        if (ActivityHelper.isActivityExist(PersonalFontLocalActivity.class.getName()))
                            ActivityHelper.finishActivity(PersonalFontLocalActivity.class);
                        if (ActivityHelper.isActivityExist(ExerciseBookActivity.class.getName()))
                            ActivityHelper.finishActivity(ExerciseBookActivity.class);
                    } else if (mContext instanceof PersonalFontLib) {
                        ((PersonalFontLib) mContext).finish();
                        if (ActivityHelper.isActivityExist(PersonalFontLocalActivity.class.getName()))
                            ActivityHelper.finishActivity(PersonalFontLocalActivity.class);
                        if (ActivityHelper.isActivityExist(ExerciseBookActivity.class.getName()))
                            ActivityHelper.finishActivity(ExerciseBookActivity.class);
                    }


                    // ExerciseBookActivity is then started anew, using the none_anim transition
                    // pair.
                    Intent intent = new Intent(mContext, ExerciseBookActivity.class);
                    mContext.startActivity(intent);
                    ((Activity) mContext).overridePendingTransition(R.anim.none_anim_in, R.anim.none_anim_out);

                    break;
                case 3://已使用
                    ToastUtil.show(mContext, R.string.tip_now_font_using, Toast.LENGTH_SHORT);
                    break;
                case 4://正在下载

                    //暂停
                    mFont.state = 5;
                    // The state becomes 5 and the label is redrawn before the pause call, so the
                    // continue label shows at once.
                    updateView();
                    FontDownloadManager.getInstance().pauseDownload(mFont, true);

                    break;
                case 5://继续下载
                    operaDownloadStart();
                    break;
                case 6: {//更新字库
                    // A refresh hands the font's update version and URL to CreatedFontsController,
                    // then goes through the same permission and network checks as a first
                    // download.
                    CreatedFontsController.getInstance().refreshFont(mFont.id, mFont.updateVersion, mFont.updateUrl);
                    operaDownloadStart();

                    break;
                }
                case 7://想要

                    // A want request needs network first; without it the method returns before any
                    // login check.
                    if (!NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
                        ToastUtil.show(mContext, R.string.network_bad, ToastUtil.TYPE_WARNING);
                        return;
                    }

                    // When checkLogin returns true the request is sent right below; otherwise it
                    // is sent from onResult, which first opens the password-setting screen with
                    // the phone number when isReset is true.
                    boolean login = CurrentUserInfoContainer.getInstance().checkLogin((Activity) mContext, new AuthCallback() {

                        @Override
                        public void onCancel() {
                            super.onCancel();
                        }

                        @Override
                        public void onResult(boolean isReset, String phone) {

                            super.onResult(isReset, phone);
                            if (isReset) {
                                Intent intent = new Intent(mContext, ActivityOldPhoneSetPwd.class);
                                intent.putExtra("phone", "" + phone);
                                mContext.startActivity(intent);
                            }

                            FontDataLoader.getInstance().wantFont("" + CurrentUserInfoContainer.getInstance().getCurrentUserId(), mFont.id, mListener);
                        }

                    });
                    if (login) {
                        FontDataLoader.getInstance().wantFont("" + CurrentUserInfoContainer.getInstance().getCurrentUserId(), mFont.id, mListener);
                    }
                    break;
                case 8://已想要
                    ToastUtil.show(mContext, R.string.tip_now_font_want, Toast.LENGTH_SHORT);
                    break;
            }
        }
    }


    /**
     * A failed permission check returns with no message; no network only shows a toast. On a
     * mobile network a dialog that cannot be cancelled asks first: the negative button, labelled
     * with the confirm string, starts the download, and the positive one does nothing.
     */
    private void operaDownloadStart() {
        if (!PermissionUtil.checkPermission(mContext, false)) {
            return;
        }

        if (!NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
            ToastUtil.show(mContext, R.string.net_alert, ToastUtil.TYPE_INFO);
        } else if (NetworkUtil.isMobileNetwork(FontApplication.getInstance())) {
            new AlertDialog.Builder(mContext).setTitle(R.string.tip_title).setMessage(R.string.alert_download_3g)
                    .setNegativeButton(R.string.alert_download_3g_conform, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            startDownloadFont();

                        }
                    }).setPositiveButton(R.string.alert_download_3g_cancel, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //do nothing
                        }
                    }).setCancelable(false).create().show();
        } else {
            startDownloadFont();
        }
    }

    /**
     * Method for download font.
     */
    public void startDownloadFont() {
        //可能会有问题，所以保存一份
        CreatedFontsController.getInstance().saveFont(mFont);
        // The font is saved through CreatedFontsController above before either branch. When the
        // manager cannot start another download, the font is queued and the redraw shows the
        // waiting label through isWaiting; otherwise the download starts and the state becomes 4,
        // which updateView later shows as a percentage.
        if (!FontDownloadManager.getInstance().canDownloadNow()) {
            // 当前不能立即下载，加入等待队列
            ToastUtil.show(mContext, R.string.tip_waiting_download, ToastUtil.TYPE_INFO);
            FontDownloadManager.getInstance().addToWaitingQueue(mFont);
            updateView();
        } else {
            // 立即开始下载
            FontDownloadManager.getInstance().startDownload(mFont, true);
            mFont.state = 4;
            ToastUtil.show(mContext, R.string.tip_download_ing, ToastUtil.TYPE_INFO);
        }

    }

    /**
     * Looks for the font's zip under AppConfig.FONT_ZIP_DIR, named by CountFormatter.toFileName of
     * its file URL. If it is missing, a dialog that cannot be cancelled resets the font to state 1
     * with progress 0, both here and through CreatedFontsController, then redraws; if the file
     * exists nothing happens.
     */
    private void operaChangeFont() {
        if (!PermissionUtil.checkPermission(mContext, false)) {
            return;
        }

        File file = new File(AppConfig.FONT_ZIP_DIR + "/" + CountFormatter.toFileName(mFont.fileUrl));
        if (!file.exists()) {
            new DialogNormal.Builder(mContext).setTitle(R.string.tip_title).setMessage(R.string.alert_font_zip_gone, 1)
                    .setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // 重置为待下载状态
                            mFont.state = 1;
                            mFont.progress = 0;
                            CreatedFontsController.getInstance().resetFont(mFont.id);
                            updateView();
                        }
                    }).setCancelable(false).create().show();
        }
    }

    public TextView getmTextLabel() {
        return mTextLabel;
    }

    /**
     * Swapping the label changes which TextView updateView writes to; the old label stays in the
     * layout.
     */
    public void setmTextLabel(TextView mTextLabel) {
        this.mTextLabel = mTextLabel;
    }

}
