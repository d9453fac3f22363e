/*
 * Runs the main settings screen, which links to sub-screens and handles third-party account
 * binding, cache clearing, password setup and logout. initViews wires every click target once and
 * shows the password row by user type. Each onResume calls refresh, which shows or hides logout by
 * login state and measures the cache on a work thread before posting the size back to the UI.
 * onResume also relabels the three bind buttons from PlatformLogic. Binding answers through
 * mPlatformListener, which moves its UI work onto the main thread. Cache clearing runs through a
 * permission dialog, then clearCache, a confirmation dialog gated by mHasCacheApp, and finally
 * cleanCache on a work thread.
 */
package com.prinerex.function.settings;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

import com.prinerex.FontApplication;
import com.prinerex.R;
import com.prinerex.account.SetPasswordByOldPwdActivity;
import com.prinerex.account.SetPasswordByPhoneActivity;
import com.prinerex.account.old.ActivitySettingsBind;
import com.prinerex.common.base.activity.BaseActivity;
import com.prinerex.common.dialog.CommonDialog;
import com.prinerex.common.dialog.SimpleClickListener;
import com.prinerex.common.http.model.resp.ModelUserInfoJava;
import com.prinerex.common.model.AppConfig;
import com.prinerex.common.model.UserConfig;
import com.prinerex.common.utils.EventUploadUtils;
import com.prinerex.feedback.FeedbackEditActivity;
import com.prinerex.old.WelcomeActivity;
import com.prinerex.openplatform.PlatformLogic;
import com.prinerex.util.PermissionDialogUtil;
import com.garletix.annotation.permission.Permission;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.plugin.permission.PermissionHelper;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.common.AppPaths;
import app.common.WorkThreadRunner;
import app.font.dao.TypefaceDownloadHelper;
import app.core.common.event.HomeNoticeEvent;
import app.util.FileUtil;
import app.drawing.LoadingHelper;
import com.prinerex.view.ShareHelper;
import com.prinerex.view.ToastUtil;
import app.personal.settings.ClearCacheTask;
import app.personal.settings.PermissionCacheListener;
import app.common.platform.PlatformListener;
import app.util2.BitmapUtils;
import app.util2.CacheUtil;
import com.prinerex.util.NetworkUtil;

public class SettingsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code for the phone-binding screen, so onActivityResult can recognise the new phone
     * number it returns.
     */
    private static final int REQUEST_CODE_CHANGE_TEL = 4;
    private Button mBtnBindSina, mBtnBindQQ, mBtnBindWeChat;
    private TextView mTextNewVersion;
    /**
     * mHasCacheApp is set to true by refresh's background task when the size text differs from the
     * empty-cache string. cleanCache_QsThread_0 resets it to false, and clearCache_QsPermission_0
     * uses it to decide whether to show the confirmation dialog.
     */
    private boolean mHasCacheApp, mHasCacheFont;
    private View mBtnLogout;
    private static final String TAG = "SettingsActivity";

    @Override
    public int actionbarLayoutId() {
        return R.layout.actionbar_common;
    }

    @Override
    public int layoutId() {
        return R.layout.activity_settings;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        initViews();
    }

    private void initViews() {
        findViewById(R.id.vg_actionbar_left).setOnClickListener(this);
        findViewById(R.id.layout_settings_about_setting).setOnClickListener(this);
        findViewById(R.id.layout_settings_writing_setting).setOnClickListener(this);
        findViewById(R.id.layout_settings_push_setting).setOnClickListener(this);
        findViewById(R.id.layout_settings_cache).setOnClickListener(this);
        findViewById(R.id.layout_settings_feedback).setOnClickListener(this);
        findViewById(R.id.layout_settings_shareapp).setOnClickListener(this);
        findViewById(R.id.layout_settings_setting_pwd).setOnClickListener(this);

        mBtnBindSina = (Button) findViewById(R.id.btn_settings_sian_bind);
        mBtnBindQQ = (Button) findViewById(R.id.btn_settings_qq_bind);
        mBtnBindWeChat = (Button) findViewById(R.id.btn_settings_wechat_bind);
        mBtnLogout = findViewById(R.id.btn_settings_logout);
        mTextNewVersion = (TextView) findViewById(R.id.text_settings_newversion);
        TextView textTitle = (TextView) findViewById(R.id.tv_actionbar_title);
        textTitle.setText(R.string.str_settings_settting);
        mBtnBindSina.setOnClickListener(this);
        mBtnBindQQ.setOnClickListener(this);
        mBtnBindWeChat.setOnClickListener(this);
        mBtnLogout.setOnClickListener(this);

        // The password row is shown only for user types 1, 2, 4 and 5; for example, type 3 hides
        // it, which also makes the password case in onClick unreachable for that type.
        int userType = UserConfig.getInstance().getUserType();
        if (userType == 1 || userType == 2 || userType == 4 || userType == 5) {
            findViewById(R.id.layout_settings_setting_pwd).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.layout_settings_setting_pwd).setVisibility(View.GONE);
        }
        // The tip marker stays visible until isShowPWSettingView is true, which onClick sets after
        // the password row is first used.
        findViewById(R.id.view_setting_pwd_tips).setVisibility(UserConfig.getInstance().isShowPWSettingView ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the screen, so login, cache and bind changes made on other
        // screens appear here.
        refresh();
        mBtnBindSina.setText(PlatformLogic.getInstance().isBind(SinaWeibo.NAME) ? R.string.str_settings_cancel_bind : R.string.str_settings_bind);
        mBtnBindQQ.setText(PlatformLogic.getInstance().isBind(QZone.NAME) ? R.string.str_settings_cancel_bind : R.string.str_settings_bind);
        mBtnBindWeChat.setText(PlatformLogic.getInstance().isBind(Wechat.NAME) ? R.string.str_settings_cancel_bind : R.string.str_settings_bind);
        mTextNewVersion.setVisibility(AppConfig.getInstance().isAppShouldUpdate() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result is ignored for every request code.
        if (RESULT_OK != resultCode) return;
        switch (requestCode) {
            case REQUEST_CODE_CHANGE_TEL:
                if (data == null) return;
                String tel = data.getStringExtra("newlabel");
                if (tel == null) return;
                // Builds a partial user info holding only the new phone and the current userId,
                // then hands it to updateUserInfo. For example, a bind screen that returns
                // newlabel with a number stores that number as the phone.
                ModelUserInfoJava newInfo = new ModelUserInfoJava();
                ModelUserInfoJava.ModelUserInfos data2 = new ModelUserInfoJava.ModelUserInfos();
                newInfo.data = data2;

                data2.phone = tel;
                data2.userId = UserConfig.getInstance().getUserId();
                UserConfig.getInstance().updateUserInfo(newInfo);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.vg_actionbar_left:
                finish();
                break;
            case R.id.layout_settings_about_setting:
                startActivity(new Intent(this, SettingsOthersActivity.class));
                break;
            case R.id.layout_settings_writing_setting:
                startActivity(new Intent(this, SettingsWritingActivity.class));
                break;
            case R.id.layout_settings_push_setting:
                startActivity(new Intent(this, SettingsPushActivity.class));
                break;
            case R.id.layout_settings_cache:
                // Asks for storage permission through a dialog first, and calls clearCache only if
                // it is granted; clearCache then checks the permission again itself.
                PermissionDialogUtil.showPermissionDialog(this, "请授予存储权限", "清除本地缓存数据需要存储权限", new PermissionDialogUtil.PermissionDialogUtilListener() {
                    @Override
                    public void onResult(boolean hasPermission) {
                        if (hasPermission) {
                            clearCache();
                        }
                    }
                }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;
            case R.id.layout_settings_feedback:
                feedback();
                break;
            case R.id.layout_settings_shareapp:
                shareApp();
                break;
            case R.id.btn_settings_sian_bind:
                // Passes the negated login state, so a logged-out user triggers a refresh before
                // bindOrUnBind runs; bindOrUnBind runs either way. The QQ button below works the
                // same way, while WeChat goes straight to bindOrUnBind.
                goLoginView(!UserConfig.isLogin());
                break;
            case R.id.btn_settings_qq_bind:
                applyLogin(!UserConfig.isLogin());
                break;
            case R.id.btn_settings_wechat_bind:
                bindOrUnBind(mBtnBindWeChat, Wechat.NAME);
                break;
            case R.id.btn_settings_logout:
                logout();
                break;
            case R.id.layout_settings_setting_pwd: {
                EventUploadUtils.uploadEvent(EventUploadUtils.EventType.我的_设置_密码设置);
                int userType = UserConfig.getInstance().getUserType();
                // Types 2, 4 and 5 reset the password by phone. With no phone on file, the user is
                // sent to the bind screen, and the early return leaves the tip flag unchanged.
                if (userType == 2 || userType == 4 || userType == 5) {
                    if (TextUtils.isEmpty(UserConfig.getInstance().getUserPhoneNum())) {
                        QsToast.show("请先绑定手机号");
                        startActivityForResult(new Intent(SettingsActivity.this, ActivitySettingsBind.class), REQUEST_CODE_CHANGE_TEL);
                        return;
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("bundle_key_phone", UserConfig.getInstance().getUserPhoneNum());
                        intent2Activity(SetPasswordByPhoneActivity.class, bundle);
                    }
                } else if (userType == 1) {
                    Bundle bundle = new Bundle();
                    bundle.putString("bundle_key_account", UserConfig.getInstance().getUserAccountName());
                    intent2Activity(SetPasswordByOldPwdActivity.class, bundle);
                }
                // Committing the flag keeps the tip hidden on later launches, and the
                // HomeNoticeEvent lets subscribers update their own notices.
                UserConfig.getInstance().isShowPWSettingView = true;
                UserConfig.getInstance().commit();
                findViewById(R.id.view_setting_pwd_tips).setVisibility(View.GONE);
                QsHelper.eventPost(new HomeNoticeEvent());
                break;
            }
            default:
                break;
        }
    }

    private void bindOrUnBind(Button button, String platformName) {
        // A bound platform gets a non-cancelable confirmation, and its button is relabelled only
        // when unbind returns true. An unbound platform needs a connection; a loading dialog is
        // shown and bind runs with mPlatformListener, which closes the loading dialog and relabels
        // all three buttons.
        if (PlatformLogic.getInstance().isBind(platformName)) {
            new AlertDialog.Builder(SettingsActivity.this).setTitle(R.string.str_settings_tip).setMessage(R.string.str_settings_makesure_cancel).setPositiveButton(R.string.str_settings_sure, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (PlatformLogic.getInstance().unbind(platformName)) {
                        ToastUtil.showToast(R.string.str_settings_unbind_success);
                        button.setText(R.string.str_settings_bind);
                    } else {
                        ToastUtil.showToast(R.string.str_settings_unbind_fail);
                    }

                }
            }).setNegativeButton(R.string.str_settings_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            }).setCancelable(false).create().show();
        } else {
            if (!NetworkUtil.isConnected(FontApplication.getInstance())) {
                ToastUtil.showToast(R.string.network_bad);
                return;
            } else {
                LoadingHelper.create(SettingsActivity.this).showLoadingWithListeners(null, true, false, null, null);
                PlatformLogic.getInstance().bind(platformName, mPlatformListener);
            }
        }

    }

    private void goLoginView(boolean isLogin) {
        if (isLogin) {
            refresh();
        }
        bindOrUnBind(mBtnBindSina, SinaWeibo.NAME);
    }

    private void applyLogin(boolean isLogin) {
        if (isLogin) {
            refresh();
        }
        bindOrUnBind(mBtnBindQQ, QZone.NAME);
    }

    /**
     * Each callback wraps its UI work in runOnUiThread, so toasts, the loading dialog and the
     * labels change on the main thread whichever thread calls back.
     */
    private PlatformListener mPlatformListener = new PlatformListener() {
        @Override
        public void onShareSuccess(String platformName) {
            super.onShareSuccess(platformName);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.showToast(R.string.str_settings_share_success);
                }
            });
        }

        @Override
        public void onShareFail(String platformName) {
            super.onShareFail(platformName);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.showToast(R.string.str_settings_share_fail);
                }
            });
        }

        @Override
        public void onShareCancel(String platformName) {
            super.onShareCancel(platformName);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.showToast(R.string.str_settings_share_cancel);
                }
            });
        }

        @Override
        public void onBindSuccess(String platformName) {
            super.onBindSuccess(platformName);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The loading dialog opened in bindOrUnBind is closed here and in the failure
                    // and completion callbacks.
                    LoadingHelper.create(SettingsActivity.this).closeLoading();
                    ToastUtil.showToast(R.string.str_settings_bind_success);
                    // All three labels are read back from PlatformLogic instead of relying on
                    // platformName. The WeChat line inverts its condition but gives the same
                    // mapping.
                    mBtnBindSina.setText(PlatformLogic.getInstance().isBind(SinaWeibo.NAME) ? R.string.str_settings_cancel_bind : R.string.str_settings_bind);
                    mBtnBindQQ.setText(PlatformLogic.getInstance().isBind(QZone.NAME) ? R.string.str_settings_cancel_bind : R.string.str_settings_bind);
                    mBtnBindWeChat.setText(!PlatformLogic.getInstance().isBind(Wechat.NAME) ? R.string.str_settings_bind : R.string.str_settings_cancel_bind);
                }
            });
        }

        @Override
        public void onBindFail(String platformName) {
            super.onBindFail(platformName);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LoadingHelper.create(SettingsActivity.this).closeLoading();
                    ToastUtil.showToast(R.string.str_settings_bind_fail);
                    mBtnBindSina.setText(PlatformLogic.getInstance().isBind(SinaWeibo.NAME) ? R.string.str_settings_cancel_bind : R.string.str_settings_bind);
                    mBtnBindQQ.setText(PlatformLogic.getInstance().isBind(QZone.NAME) ? R.string.str_settings_cancel_bind : R.string.str_settings_bind);
                    mBtnBindWeChat.setText(!PlatformLogic.getInstance().isBind(Wechat.NAME) ? R.string.str_settings_bind : R.string.str_settings_cancel_bind);
                }
            });
        }

        @Override
        public void onComplete(String platformName) {
            super.onComplete(platformName);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Completion only closes the loading dialog and shows no toast.
                    LoadingHelper.create(SettingsActivity.this).closeLoading();
                }
            });
        }
    };

    /**
     * 在工作线程中清除缓存
     */
    @ThreadPoint(ThreadType.WORK)
    final void cleanCache() {
        // Hands a ClearCacheTask holding this activity to the work thread pool.
        QsThreadPollHelper.runOnWorkThread(new ClearCacheTask(this));
    }

    /**
     * 清除缓存，并至少显示一秒的加载框
     */
    public void cleanCache_QsThread_0() {
        try {
            // Times the deletion so that the loading dialog stays up for at least one second in
            // total.
            long startTime = System.currentTimeMillis();
            loading("正在清除");
            CacheUtil.clearCacheFiles(this);
            // Reset before refresh; if cache files remain, refresh's background task can set it to
            // true again.
            mHasCacheApp = false;
            long endTime = System.currentTimeMillis();
            refresh();
            // Sleeps for 1000 minus the elapsed time, or not at all past one second. For example,
            // 300 ms of work sleeps 700 ms, and 1500 ms sleeps 0.
            SystemClock.sleep(endTime - startTime > 1000 ? 0 : (startTime + 1000 - endTime));
            loadingClose();
            QsToast.show(R.string.str_settings_clear_over);
        } catch (Exception e) {
            // Any exception is printed and swallowed, so the close and toast steps above are
            // skipped.
            e.printStackTrace();
        }
    }

    /**
     * 获取存储权限后显示清理的提示
     */
    @Permission(value = Manifest.permission.WRITE_EXTERNAL_STORAGE,
            showToastWhenReject = true,
            toastText = "为了正常使用图片预览、下载、展示、作品上传等服务，请允许写字先生使用存储权限。")
    private void clearCache() {
        // With the permission already granted, the prompt shows at once; otherwise the permission
        // is requested, with PermissionCacheListener wrapping this activity.
        String[] permissionArray = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (PermissionHelper.isPermissionGranted(permissionArray)) {
            clearCache_QsPermission_0();
        } else {
            PermissionHelper.getInstance().startRequestPermission(new PermissionCacheListener(this), true, "为了正常使用图片预览、下载、展示、作品上传等服务，请允许写字先生使用存储权限。", permissionArray);
        }
    }

    /**
     * 显示清理的提示
     */
    public void clearCache_QsPermission_0() {
        // Until refresh's background check has found cache files, this shows a "no cache" toast
        // instead of a dialog, even right after the screen opens.
        if (!mHasCacheApp) {
            QsToast.show(R.string.str_settings_no_cache);
            return;
        }

        CommonDialog.Builder builder = CommonDialog.createBuilder();
        builder.setTitle(R.string.str_settings_tip);
        builder.setMessage(R.string.str_settings_tip_content);
        // Position 0 is the clear button and 1 is cancel; the listener below acts only on 0.
        builder.setThirdButton(0, R.string.str_settings_clear);
        builder.setSecondButton(1, R.string.cancel);

        builder.setItemClickListener(new SimpleClickListener() {
            @Override
            public void onItemClick(int position) {
                if (position == 0) {
                    cleanCache();
                }
            }
        });
        builder.showInCurrentActivity();
    }

    private void feedback() {
        startActivity(new Intent(this, FeedbackEditActivity.class));
    }

    /**
     * Decodes the launcher icon and saves it as a PNG at quality 100 in the temp image folder,
     * then shares that file path. Any failure shows the no-data toast.
     */
    private void shareApp() {
        try {
            Bitmap bitmap = BitmapUtils.decodeResource(R.drawable.ic_launcher);
            String dstPath = AppPaths.imgTempPath + "/ic_lanucher.png";
            BitmapUtils.saveBitmap(bitmap, dstPath, 100);
            ShareHelper shareHelper = new ShareHelper(this, dstPath, true);
            shareHelper.share();
        } catch (Exception e) {
            ToastUtil.showToast(R.string.str_settings_no_data);
            e.printStackTrace();
        }
    }

    private void refresh() {
        // The logout button appears only for a logged-in user and is re-enabled each time.
        if (!UserConfig.isLogin()) {
            mBtnLogout.setVisibility(View.GONE);
        } else {
            mBtnLogout.setEnabled(true);
            mBtnLogout.setVisibility(View.VISIBLE);
        }
        try {
            WorkThreadRunner.getInstance().runOnWorkThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Sums the sizes of the cache files into display text on the work thread.
                        final String text = FileUtil.getTotalSizeText(CacheUtil.getCacheFiles(SettingsActivity.this));
                        // Appending an empty string turns a null text into "null". mHasCacheApp is
                        // only ever set to true here, never cleared.
                        if (!(text + "").equals(getString(R.string.str_settings_null))) {
                            mHasCacheApp = true;
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Hides the spinner and shows the size text, posted to the UI
                                // thread.
                                findViewById(R.id.progress_settings_cache).setVisibility(View.GONE);
                                ((TextView) findViewById(R.id.text_settings_cache)).setText(text + "");
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void logout() {
        // Asks for confirmation and dismisses on outside taps; only position 0 logs out.
        CommonDialog.Builder builder = CommonDialog.createBuilder();
        builder.setTitle(R.string.str_settings_tip);
        builder.setMessage(R.string.str_settings_makesure_exit);
        builder.setThirdButton(0, R.string.str_settings_exit);
        builder.setSecondButton(1, R.string.str_settings_cancel);
        builder.setItemClickListener(new SimpleClickListener() {
            @Override
            public void onItemClick(int position) {
                if (position == 0) {
                    // The font download queue is cleared and the user logged out before
                    // WelcomeActivity starts with fromLogout set. The activity stack is then
                    // popped with WelcomeActivity passed as the class to keep.
                    TypefaceDownloadHelper.getInstance().clearQueue();
                    UserConfig.getInstance().logout();
                    Intent intent = new Intent(getApplication(), WelcomeActivity.class);
                    intent.putExtra("fromLogout", true);
                    startActivity(intent);
                    QsHelper.getScreenHelper().popAllActivityExceptMain(WelcomeActivity.class, false);
                }
            }
        });
        builder.setCancelable(true);
        builder.showInCurrentActivity();
    }
}
