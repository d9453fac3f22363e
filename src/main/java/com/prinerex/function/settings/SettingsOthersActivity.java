package com.prinerex.function.settings;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinerex.FontApplication;
import com.prinerex.R;
import com.prinerex.common.base.activity.BaseActivity;
import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.dialog.CommonDialog;
import com.prinerex.common.dialog.SimpleClickListener;
import com.prinerex.common.model.AppConfig;
import com.prinerex.common.service.AppUpdateService;
import com.prinerex.old.AgreementShowActivity;
import com.prinerex.old.WelcomeActivity;
import com.prinerex.web.WebViewActivity;
import com.garletix.annotation.event.Subscribe;
import com.garletix.annotation.presenter.Presenter;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.mvp.presenter.QsPresenter;
import com.garletix.qsbase.plugin.event.EventHandler;
import com.garletix.qsbase.plugin.event.EventHelper;

import app.core.common.event.AppUpdateCheckCallbackEvent;
import app.core.common.event.CheckAppUpdateEvent;
import app.util.ServerUrls;
import app.util2.ChannelHelper;
import com.prinerex.view.ToastUtil;
import app.personal.settings.SettingsOthersEventHandler;

@Presenter(FontWriterPresenter.class)
public class SettingsOthersActivity extends BaseActivity<FontWriterPresenter> implements View.OnClickListener {
    /**
     * Counts taps on the version row; it goes back to 0 in onResume and after the tap that shows
     * the channel toast.
     */
    private int                    mVersionTouchCount;
    private RelativeLayout         mBtnCheckNew;
    private RelativeLayout         mBtnNavi;//导航
    /**
     * Marker that onResume shows only when AppConfig says an update should be installed, and hides
     * otherwise.
     */
    private TextView               mTextNewVersion;

    @Override public int actionbarLayoutId() {
        return R.layout.actionbar_common;
    }

    @Override public int layoutId() {
        return R.layout.activity_settings_others;
    }

    /**
     * Builds the FontWriterPresenter and calls initPresenter(this) on it before returning it, so
     * getPresenter() in initData and onClick gets an initialized presenter.
     */
    @Override public Object createPresenter() {
        QsPresenter presenter = new FontWriterPresenter<>();
        presenter.initPresenter(this);
        return presenter;
    }

    @Override public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        mBtnCheckNew = (RelativeLayout) findViewById(R.id.layout_settings_check_new);
        mBtnNavi = (RelativeLayout) findViewById(R.id.layout_settings_navi);
        mTextNewVersion = (TextView) findViewById(R.id.text_settings_newversion);

        mBtnNavi.setOnClickListener(this);
        mBtnCheckNew.setOnClickListener(this);
        findViewById(R.id.tv_c).setOnClickListener(this);
        findViewById(R.id.layout_settings_version).setOnClickListener(this);

        findViewById(R.id.vg_actionbar_left).setOnClickListener(this);
        findViewById(R.id.layout_settings_service).setOnClickListener(this);
        findViewById(R.id.tv_xz_agreement).setOnClickListener(this);
        findViewById(R.id.tv_xz_privacy).setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.tv_actionbar_title);
        title.setText(R.string.str_settingsOthersActivity_about_us);

        // The version name comes from the PackageManager entry for this app's own package; on
        // NameNotFoundException only the stack trace is printed, and the version text keeps
        // whatever the layout gave it.
        try {
            PackageInfo packageInfo = FontApplication.getInstance().getPackageManager().getPackageInfo(FontApplication.getInstance().getPackageName(), 0);
            String versionName = packageInfo.versionName;
            TextView settings_version = (TextView) findViewById(R.id.settings_version);
            settings_version.setText(versionName);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // The automatic check needs an extras bundle that contains the key "auto_check_update";
        // its value is never read, so any value starts the check. Without the key, initData ends
        // here with no check.
        if (getIntent().getExtras() == null || !getIntent().getExtras().containsKey("auto_check_update")) {
            return;
        }
        // When the presenter reports no network, initData returns before the loading indicator
        // opens, so no indicator is left waiting for a result that was never requested.
        if (!getPresenter().isNetworkAvailable(true)) return;
        // The indicator opened here is closed only in onEvent, so it stays up until an
        // AppUpdateCheckCallbackEvent arrives.
        loading(R.string.str_settingsOthersActivity_check_new);
        QsHelper.eventPost(new CheckAppUpdateEvent());
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.vg_actionbar_left:
                finish();
                break;

            case R.id.layout_settings_check_new:
                // Same sequence as the automatic check in initData: network check, loading
                // indicator, then the posted event whose answer reaches onEvent.
                if (!getPresenter().isNetworkAvailable(true)) return;
                loading(R.string.str_settingsOthersActivity_check_new);
                QsHelper.eventPost(new CheckAppUpdateEvent());
                break;
            case R.id.layout_settings_navi:
                startActivity(new Intent(SettingsOthersActivity.this, WelcomeActivity.class));
                break;
            case R.id.layout_settings_service:
                startActivity(new Intent(SettingsOthersActivity.this, SettingsCopyRightActivity.class));
                break;
            case R.id.layout_settings_version:
                // Example: starting from 0, taps one to eight only raise the count to 8; the ninth
                // makes it 9, which passes the > 8 test, resets it to 0 and shows the toast with
                // the channel code and the second channel code.
                mVersionTouchCount++;
                if (mVersionTouchCount > 8) {
                    mVersionTouchCount = 0;
                    ToastUtil.show(getString(R.string.str_settingsOthersActivity_way) + ChannelHelper.getChannelCode()
                            + getString(R.string.str_settingsOthersActivity_umeng_way) + ChannelHelper.getUmengChannel());
                }
                break;
            case R.id.tv_xz_agreement:
                //用户协议
                String agreement = getResources().getString(R.string.user_agreement_1) + getResources().getString(R.string.user_agreement_2)
                        + "\r\n" + "\r\n" + getString(R.string.copyright);
                Bundle bundle = new Bundle();
                bundle.putString("bk_agreement_title", "写字先生服务条款");
                bundle.putString("bk_agreement_content", agreement);
                intent2Activity(AgreementShowActivity.class, bundle);
                break;
            case R.id.tv_xz_privacy:
                //隐私权政策
                Bundle privacyBundle = new Bundle();
                // The privacy page is loaded from the URL ServerUrls returns, passed to
                // WebViewActivity under "bundle_key_url" with a title under "bundle_key_title".
                privacyBundle.putString("bundle_key_url", ServerUrls.getPrivacyPolicyUrl());
                privacyBundle.putString("bundle_key_title", "隐私权政策");
                intent2Activity(WebViewActivity.class, privacyBundle);
                break;
            default:
                break;
        }
    }

    /**
     * isAppShouldUpdate is tested before isAppForceUpdate, so when both are true the optional
     * dialog is shown and the forced one never is.
     */
    @Subscribe public void onEvent(AppUpdateCheckCallbackEvent e) {
        L.i(initTag(), "onEvent..... OnCheckAppUpdateCallback  state:" + AppConfig.getInstance().appUpdateState + "  url:" + AppConfig.getInstance().appUpdateDownloadUrl);
        // Closes the indicator opened by the manual or automatic check before any dialog is shown.
        loadingClose();
        if (AppConfig.getInstance().isAppShouldUpdate()) {
            CommonDialog.Builder builder = CommonDialog.createBuilder();
            builder.setTitle(R.string.str_settingsOthersActivity_new_version);
            builder.setMessage(R.string.str_settingsOthersActivity_download_now);
            // The second button reports 0 and the third reports 1 to the listener; only 1 does
            // anything here, so declining just dismisses the dialog.
            builder.setSecondButton(0, R.string.str_settingsOthersActivity_no_reverse);
            builder.setThirdButton(1, R.string.str_settingsOthersActivity_reverse_now);
            builder.setItemClickListener(new SimpleClickListener() {
                @Override
                public void onItemClick(int which) {
                    if (which == 1) {
                        Intent intent = new Intent(SettingsOthersActivity.this, AppUpdateService.class);
                        // The download URL is read from AppConfig when the button is clicked and
                        // handed to AppUpdateService as the "app_update_download_url" extra.
                        intent.putExtra("app_update_download_url", AppConfig.getInstance().appUpdateDownloadUrl);
                        startService(intent);
                    }
                }
            });
            builder.showInCurrentActivity();
        } else if (AppConfig.getInstance().isAppForceUpdate()) {
            CommonDialog.Builder builder = CommonDialog.createBuilder();
            builder.setTitle(R.string.str_settingsOthersActivity_new_version);
            builder.setMessage(R.string.str_settingsOthersActivity_download_now);
            builder.setSecondButton(0, R.string.finish_back);
            builder.setThirdButton(1, R.string.str_settingsOthersActivity_reverse_now);
            // A forced update cannot be dismissed by cancelling; the user must pick a button, and
            // button 0 closes every activity through the screen helper instead of going back to
            // the app.
            builder.setCancelable(false);
            builder.setItemClickListener(new SimpleClickListener() {
                @Override
                public void onItemClick(int which) {
                    if (which == 1) {
                        Intent intent = new Intent(SettingsOthersActivity.this, AppUpdateService.class);
                        intent.putExtra("app_update_download_url", AppConfig.getInstance().appUpdateDownloadUrl);
                        startService(intent);
                    } else if (which == 0) {
                        QsHelper.getScreenHelper().popAllActivity();
                    }
                }
            });
            builder.showInCurrentActivity();
        } else {
            // With neither update flag set, a one-button information dialog with no click listener
            // is shown.
            CommonDialog.Builder builder = CommonDialog.createBuilder();
            builder.setTitle(R.string.str_settingsOthersActivity_tip);
            builder.setMessage(R.string.str_settingsOthersActivity_is_newest);
            builder.setThirdButton(1, R.string.str_settingsOthersActivity_ok);
            builder.showInCurrentActivity();
        }
    }

    @Override public void onResume() {
        super.onResume();
        mVersionTouchCount = 0;
        // Runs on every resume, so the marker follows the AppConfig state left by the latest
        // update check.
        mTextNewVersion.setVisibility(AppConfig.getInstance().isAppShouldUpdate() ? View.VISIBLE : View.GONE);
    }

    @Override public void bindEventByQsPlugin() {
        // Registers this activity with the event plugin together with a SettingsOthersEventHandler
        // for AppUpdateCheckCallbackEvent, the event type onEvent takes; unbindEventByQsPlugin
        // removes this activity's registration.
        EventHelper.register(this, new EventHandler[]{new SettingsOthersEventHandler(this, AppUpdateCheckCallbackEvent.class)});
    }

    @Override public void unbindEventByQsPlugin() {
        EventHelper.unregister(this);
    }
}
