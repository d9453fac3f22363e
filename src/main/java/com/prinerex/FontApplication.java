/*
 * Sets up the application process on top of QsApplication. It installs multidex once the base
 * context is attached and supplies the layouts and loading dialog the base class uses for empty,
 * loading and error states. onCreate then starts logging, the image loader, the cached version
 * name and push pre-initialisation. The remaining SDKs start only when the AppConfig flag
 * isShowPrivacyPolicy2 is set. Activity created, paused and resumed callbacks go to
 * ActionBarHelper, and global HTTP and image-load interceptors are returned to the base class.
 */
package com.prinerex;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.multidex.MultiDex;

import com.prinerex.common.debug.OfflineSetParamsFragment;
import com.prinerex.bean.TencnetOpenInfo;
import com.prinerex.common.model.AppConfig;
import com.prinerex.common.push.PushHelper;
import com.prinerex.util.InitUtil;
import com.garletix.annotation.route.AutoRoute;
import com.garletix.qsbase.QsApplication;
import com.garletix.qsbase.common.debug.DebugConfig;
import com.garletix.qsbase.common.debug.DefaultDebugConfig;
import com.garletix.qsbase.common.http.HttpInterceptor;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.utils.glide.loader.ImageLoadInterceptor;
import com.garletix.qsbase.common.widget.dialog.QsProgressDialog;
import com.garletix.qsbase.mvvm.model.MvModelPager;

import app.common.AppCleaner;
import app.dialog.listener.CustomProgressDialog;
import app.ui.actionbar.ActionBarHelper;
import app.util.GlobalHttpInterceptor;
import app.util.ImageRequestInterceptor;
import app.util2.AppInitUtils;
import app.util2.CacheUtil;

@AutoRoute
public class FontApplication extends QsApplication {

    /** The QQ session of the QZone sign-in (InitUtil.initTencentInfo). */
    public static TencnetOpenInfo mTencentInfo;
    /** The version name of the app, as requests send it. */
    public static String clientSW;

    /**
     * Casts whatever QsHelper holds as the application, so it throws ClassCastException unless
     * this class is the running application.
     */
    public static FontApplication getInstance() {
        return (FontApplication) QsHelper.getApplication();
    }

    /** The width of the screen in pixels. */
    public int getWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    /** The height of the screen in pixels. */
    public int getHeight() {
        return getResources().getDisplayMetrics().heightPixels;
    }

    public int getScreenWidth() {
        return getWidth();
    }

    public static boolean isBBG_PAD() {
        return false;
    }

    @Override
    public void attachBaseContext(Context base) {
        // super runs first so the base context is attached before MultiDex.install reads from it.
        super.attachBaseContext(base);
        MultiDex.install(base);// 分包支持
    }

    @Override
    public int emptyLayoutId() {
        return R.layout.default_empty_view;
    }

    @Override
    public int loadingLayoutId() {
        return R.layout.default_loading_view;
    }

    @Override
    public int errorLayoutId() {
        return R.layout.default_error_view;
    }

    @Override
    public boolean isDebug() {
        return false;
    }

    @Override
    public DebugConfig getDebugConfig() {
        // Adds one custom debug page backed by OfflineSetParamsFragment. A new fragment is created
        // on each customPagers call.
        return new DefaultDebugConfig() {
            @Override
            public MvModelPager[] customPagers() {
                MvModelPager pager = new MvModelPager();
                pager.fragment = new OfflineSetParamsFragment();
                pager.title = "自定义参数";
                return new MvModelPager[]{pager};
            }
        };
    }

    @Override
    public QsProgressDialog getLoadingDialog() {
        return new CustomProgressDialog();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Logging is initialised first. onActivityCreated checks L.isEnable() before building its
        // message.
        L.init(false);
        InitUtil.initImageLoader(this);
        // clientSW stays null until this line runs.
        clientSW = CacheUtil.getVersionName(this);
        PushHelper.preInit(this);// 推送初始化
        // When the flag is false, AppInitUtils.initSdks is not called from here.
        if (AppConfig.getInstance().isShowPrivacyPolicy2) AppInitUtils.initSdks(this);
    }

    @Override
    public void onTerminate() {
        // Cleanup runs before super.onTerminate.
        AppCleaner.clear();
        super.onTerminate();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (L.isEnable()) L.i("FontApplication", "onActivityCreate......" + activity.getClass().getSimpleName());
        // Runs for every activity created, after the optional log line.
        ActionBarHelper.startAppUpload(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // A page event is sent on pause and an idle event on resume. Each activity visit therefore
        // reports both events.
        ActionBarHelper.uploadPageEvent(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        ActionBarHelper.uploadIdleEvent(activity);
    }

    @Override
    public HttpInterceptor registerGlobalHttpInterceptor() {
        return new GlobalHttpInterceptor();
    }

    @Override
    public ImageLoadInterceptor registerGlobalImgLoadInterceptor() {
        return new ImageRequestInterceptor();
    }
}
