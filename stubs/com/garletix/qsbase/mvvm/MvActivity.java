// Stand-in for the QsBase framework (no registry serves it): the base activity screen. It builds
// its view (ViewStateLayout), binds the @BindBundle values, @Bind views, @OnClick handlers and
// event handlers, then calls initData; it offers the loading dialog, view states, navigation and
// HTTP calls.
package com.garletix.qsbase.mvvm;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityOptionsCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.garletix.qsbase.common.http.HttpCall;
import com.garletix.qsbase.common.http.HttpCallback;
import com.garletix.qsbase.common.http.HttpHelper;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.viewbind.OnActivityResultListener;
import com.garletix.qsbase.common.viewbind.OnKeyDownListener;
import com.garletix.qsbase.common.viewbind.OnTouchListener;
import com.garletix.qsbase.mvvm.fragment.MvIFragment;
import com.garletix.qsbase.plugin.bind.ViewBindHelper;
import com.garletix.qsbase.plugin.event.EventHelper;
import com.garletix.qsbase.plugin.event.QsIBindEvent;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public abstract class MvActivity extends AppCompatActivity implements MvIActivity, ViewStateLayout.Host, QsIBindEvent {
    private final ScreenSupport     support = new ScreenSupport();
    private       ViewStateLayout   viewLayout;
    private       OnKeyDownListener keyDownListener;
    private       OnTouchListener   touchListener;
    private       OnActivityResultListener activityResultListener;

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initStatusBar();
        bindBundleByQsPlugin(getIntent().getExtras());
        onPresenterCreate();
        View view = initView(getLayoutInflater());
        setContentView(view);
        bindViewByQsPlugin(view);
        bindEventByQsPlugin();
        if (isOpenEventBus()) registerEventBus(this);
        onActionBar();
        if (isDelayData()) {
            final Bundle state = savedInstanceState;
            view.post(new Runnable() {
                @Override public void run() {
                    if (!isFinishing()) initData(state);
                }
            });
        } else {
            initData(savedInstanceState);
        }
    }

    /**
     * A hook for the presenter screens, called before the view is built.
     */
    protected void onPresenterCreate() {
    }

    @Override protected void onDestroy() {
        unbindEventByQsPlugin();
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        support.loadingClose();
        super.onDestroy();
    }

    static void registerEventBus(Object subscriber) {
        try {
            if (!EventBus.getDefault().isRegistered(subscriber)) EventBus.getDefault().register(subscriber);
        } catch (Exception e) {
            L.e(subscriber.getClass().getSimpleName(), "EventBus register failed: " + e.getMessage());
        }
    }

    private void initStatusBar() {
        if (Build.VERSION.SDK_INT < 23) return;
        int flags = getWindow().getDecorView().getSystemUiVisibility();
        if (isTransparentStatusBar()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(0);
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        }
        if (isTransparentNavigationBar()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setNavigationBarColor(0);
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        }
        if (isBlackIconStatusBar()) flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        if (isHideStatusNavigationBar()) flags |= View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        getWindow().getDecorView().setSystemUiVisibility(flags);
    }

    @Override public String initTag() {
        return getClass().getSimpleName();
    }

    /**
     * Fills the screen once its views are bound.
     */
    @Override public void initData(Bundle savedInstanceState) {
    }

    public int layoutId() {
        return 0;
    }

    public int actionbarLayoutId() {
        return 0;
    }

    @Override public int loadingLayoutId() {
        return ViewStateLayout.applicationLayoutId(VIEW_STATE_LOADING);
    }

    @Override public int emptyLayoutId() {
        return ViewStateLayout.applicationLayoutId(VIEW_STATE_EMPTY);
    }

    @Override public int errorLayoutId() {
        return ViewStateLayout.applicationLayoutId(VIEW_STATE_ERROR);
    }

    @Override public int viewStateInAnimationId() {
        return 0;
    }

    @Override public int viewStateOutAnimationId() {
        return 0;
    }

    /**
     * The content view's background colour; 0 leaves the layout's.
     */
    @Override public int contentViewBackgroundColor() {
        return 0;
    }

    @Override public boolean isOpenViewState() {
        return false;
    }

    public boolean isOpenEventBus() {
        return false;
    }

    public boolean isDelayData() {
        return false;
    }

    public boolean isShowBackButtonInDefaultView() {
        return false;
    }

    @Override public boolean isBlackIconStatusBar() {
        return false;
    }

    @Override public boolean isTransparentStatusBar() {
        return false;
    }

    /**
     * The whole view of the screen; null (the default) builds the action bar over the content.
     */
    public View onCreateRootView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        return null;
    }

    public View initView(@NonNull LayoutInflater inflater) {
        View root = onCreateRootView(inflater, null);
        if (root != null) return root;
        viewLayout = new ViewStateLayout(this, inflater);
        return viewLayout.build();
    }

    @Override public View onCreateActionbarView(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return actionbarLayoutId() == 0 ? null : inflater.inflate(actionbarLayoutId(), parent, false);
    }

    @Override public View onCreateContentView(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return layoutId() == 0 ? null : inflater.inflate(layoutId(), parent, false);
    }

    @Override public View onCreateLoadingView(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return ViewStateLayout.defaultStateView(inflater, parent, loadingLayoutId(), VIEW_STATE_LOADING);
    }

    @Override public View onCreateEmptyView(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return ViewStateLayout.defaultStateView(inflater, parent, emptyLayoutId(), VIEW_STATE_EMPTY);
    }

    @Override public View onCreateErrorView(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return ViewStateLayout.defaultStateView(inflater, parent, errorLayoutId(), VIEW_STATE_ERROR);
    }

    /**
     * The reload button of the empty or error view: loading again from initData.
     */
    @Override public void onReloadData() {
        showLoadingView();
        initData(null);
    }

    public void bindViewByQsPlugin(View view) {
        ViewBindHelper.bindView(this, view);
    }

    public void bindBundleByQsPlugin(Bundle bundle) {
        ViewBindHelper.bindBundle(this, bundle);
    }

    @Override public void bindEventByQsPlugin() {
        EventHelper.registerSubscribeMethods(this);
    }

    @Override public void unbindEventByQsPlugin() {
        EventHelper.unregister(this);
    }

    @Override public void onViewClicked(View view) {
        onViewClick(view);
    }

    @Override public void onViewClick(@NonNull View view) {
    }

    @Override public Context getContext() {
        return this;
    }

    @Override public FragmentActivity getActivity() {
        return this;
    }

    @Override public void activityFinish() {
        finish();
    }

    @Override public void activityFinish(boolean finishAfterTransition) {
        if (finishAfterTransition) finishAfterTransition();
        else finish();
    }

    public void activityFinish(int enterAnim, int exitAnim) {
        finish();
        overridePendingTransition(enterAnim, exitAnim);
    }

    @Override public void setActivityTitle(CharSequence title) {
        setActivityTitle(title, -1);
    }

    @Override public void setActivityTitle(CharSequence title, int type) {
        setTitle(title);
    }

    @Override public void loading() {
        loading(true);
    }

    @Override public void loading(boolean cancelable) {
        support.loading(this, null, cancelable);
    }

    @Override public void loading(int resId) {
        loading(resId, true);
    }

    @Override public void loading(int resId, boolean cancelable) {
        support.loading(this, getString(resId), cancelable);
    }

    @Override public void loading(String message) {
        loading(message, true);
    }

    @Override public void loading(String message, boolean cancelable) {
        support.loading(this, message, cancelable);
    }

    @Override public void loadingClose() {
        support.loadingClose();
    }

    @Override public boolean isShowLoadingDialog() {
        return support.isShowLoadingDialog();
    }

    private void setViewState(final int state) {
        ScreenSupport.runOnMain(new Runnable() {
            @Override public void run() {
                if (viewLayout != null) viewLayout.setState(state);
            }
        });
    }

    @Override public void showLoadingView() {
        setViewState(VIEW_STATE_LOADING);
    }

    @Override public void showContentView() {
        setViewState(VIEW_STATE_CONTENT);
    }

    @Override public void showEmptyView() {
        setViewState(VIEW_STATE_EMPTY);
    }

    @Override public void showErrorView() {
        setViewState(VIEW_STATE_ERROR);
    }

    @Override public int currentViewState() {
        return viewLayout == null ? VIEW_STATE_CONTENT : viewLayout.getState();
    }

    @Override public void intent2Activity(Class<?> clazz) {
        intent2Activity(clazz, null, 0, null, 0, 0);
    }

    @Override public void intent2Activity(Class<?> clazz, Bundle bundle) {
        intent2Activity(clazz, bundle, 0, null, 0, 0);
    }

    @Override public void intent2Activity(Class<?> clazz, Bundle bundle, int inAnimId, int outAnimId) {
        intent2Activity(clazz, bundle, 0, null, inAnimId, outAnimId);
    }

    public void intent2Activity(Class<?> clazz, int requestCode) {
        intent2Activity(clazz, null, requestCode, null, 0, 0);
    }

    public void intent2Activity(Class<?> clazz, Bundle bundle, int requestCode) {
        intent2Activity(clazz, bundle, requestCode, null, 0, 0);
    }

    @Override public void intent2Activity(Class<?> clazz, Bundle bundle, int requestCode, ActivityOptionsCompat options, int inAnimId, int outAnimId) {
        ScreenSupport.intent2Activity(this, null, clazz, bundle, requestCode, options, inAnimId, outAnimId);
    }

    @Override public void commitFragment(Fragment fragment) {
        commitFragment(0, fragment, null);
    }

    @Override public void commitFragment(Fragment fragment, String tag) {
        commitFragment(0, fragment, tag);
    }

    @Override public void commitFragment(int layoutId, Fragment fragment) {
        commitFragment(layoutId, fragment, null);
    }

    @Override public void commitFragment(int layoutId, Fragment fragment, String tag) {
        ScreenSupport.commitFragment(getSupportFragmentManager(), layoutId, fragment, tag, 0, 0);
    }

    @Override public void commitFragment(Fragment fragment, String tag, int enterAnim, int exitAnim) {
        ScreenSupport.commitFragment(getSupportFragmentManager(), 0, fragment, tag, enterAnim, exitAnim);
    }

    @Override public void commitFragment(int layoutId, Fragment fragment, String tag, int enterAnim, int exitAnim) {
        ScreenSupport.commitFragment(getSupportFragmentManager(), layoutId, fragment, tag, enterAnim, exitAnim);
    }

    @Override public void commitDialogFragment(DialogFragment fragment) {
        ScreenSupport.commitDialogFragment(getSupportFragmentManager(), fragment);
    }

    @Override public boolean post(Runnable action) {
        QsThreadPollHelper.post(action);
        return true;
    }

    @Override public boolean postDelayed(Runnable action, long delayMillis) {
        QsThreadPollHelper.postDelayed(action, delayMillis);
        return true;
    }

    public <T> T createHttpRequest(Class<T> clazz) {
        return HttpHelper.getInstance().create(clazz, initTag());
    }

    public <T> void enqueue(HttpCall<T> call, HttpCallback<T> callback) {
        if (call != null) call.as(this).enqueue(callback);
    }

    @Override public void setOnKeyDownListener(OnKeyDownListener listener) {
        this.keyDownListener = listener;
    }

    @Override public void setOnTouchListener(OnTouchListener listener) {
        this.touchListener = listener;
    }

    @Override public void setOnActivityResultListener(OnActivityResultListener listener) {
        this.activityResultListener = listener;
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (activityResultListener != null) activityResultListener.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyDownListener != null && keyDownListener.onKeyDown(keyCode, event)) return true;
        if (onKeyDown(event, keyCode)) return true;
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The screen's own key handling; true consumes the key.
     */
    public boolean onKeyDown(KeyEvent event, int keyCode) {
        return false;
    }

    public boolean isFullScreenFix() {
        return false;
    }

    public boolean isTransparentNavigationBar() {
        return false;
    }

    public boolean isHideStatusNavigationBar() {
        return false;
    }

    public boolean isOpenSlidingToClose() {
        return false;
    }

    public boolean isShowContentView() {
        return currentViewState() == VIEW_STATE_CONTENT;
    }

    public boolean isViewDestroyed() {
        return isFinishing() || isDestroyed();
    }

    public void onActionBar() {
    }

    public void smoothScrollToTop(boolean autoRefresh) {
    }

    @Override public boolean dispatchTouchEvent(MotionEvent ev) {
        if (touchListener != null && touchListener.onTouch(ev)) return true;
        return super.dispatchTouchEvent(ev);
    }

    /**
     * The newest shown fragment that intercepts back presses gets it first.
     */
    @Override public void onBackPressed() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            if (fragment instanceof MvIFragment && fragment.isAdded() && !fragment.isHidden()
                    && ((MvIFragment) fragment).interceptBackPressed()) {
                ((MvIFragment) fragment).onBackPressed();
                return;
            }
        }
        super.onBackPressed();
    }
}
