// Stand-in for the QsBase framework (no registry serves it): the base fragment screen. It builds
// its view (ViewStateLayout), binds the @BindBundle values (from its arguments), @Bind views,
// @OnClick handlers and event handlers, then calls initData; it offers the loading dialog, view
// states, navigation and HTTP calls.
package com.garletix.qsbase.mvvm.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityOptionsCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.garletix.qsbase.common.http.HttpCall;
import com.garletix.qsbase.common.http.HttpCallback;
import com.garletix.qsbase.common.http.HttpHelper;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.mvvm.MvIActivity;
import com.garletix.qsbase.mvvm.ScreenSupport;
import com.garletix.qsbase.mvvm.ViewStateLayout;
import com.garletix.qsbase.plugin.bind.ViewBindHelper;
import com.garletix.qsbase.plugin.event.EventHelper;
import com.garletix.qsbase.plugin.event.QsIBindEvent;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import org.greenrobot.eventbus.EventBus;

public abstract class MvFragment extends Fragment implements MvIFragment, ViewStateLayout.Host, QsIBindEvent {
    private final ScreenSupport   support = new ScreenSupport();
    private       ViewStateLayout viewLayout;
    private       ViewGroup       container;
    private       View            boundView;

    @Nullable @Override public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        bindBundleByQsPlugin(getArguments());
        onPresenterCreate();
        View root = onCreateRootView(inflater, container);
        if (root == null) {
            this.container = container;
            root = initView(inflater);
        }
        // Bound before onCreateView returns, so a screen's own onCreateView finds its views.
        bindViewByQsPlugin(root);
        boundView = root;
        return root;
    }

    @Override public void onViewCreated(@NonNull View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A view the screen made itself is bound here.
        if (view != boundView) bindViewByQsPlugin(view);
        bindEventByQsPlugin();
        onActionBar();
        if (isOpenEventBus()) {
            try {
                if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
            } catch (Exception e) {
                L.e(initTag(), "EventBus register failed: " + e.getMessage());
            }
        }
        if (isDelayData()) {
            view.post(new Runnable() {
                @Override public void run() {
                    if (isAdded()) initData(savedInstanceState);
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

    @Override public void onDestroyView() {
        unbindEventByQsPlugin();
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        support.loadingClose();
        super.onDestroyView();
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

    /**
     * The whole view of the screen; null (the default) builds the action bar over the content.
     */
    public View onCreateRootView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        return null;
    }

    protected View initView(@NonNull LayoutInflater inflater) {
        return initView(inflater, container);
    }

    public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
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

    @Override public void activityFinish() {
        FragmentActivity activity = getActivity();
        if (activity != null) activity.finish();
    }

    @Override public void activityFinish(boolean finishAfterTransition) {
        FragmentActivity activity = getActivity();
        if (activity == null) return;
        if (finishAfterTransition) activity.finishAfterTransition();
        else activity.finish();
    }

    public void setActivityTitle(CharSequence title) {
        setActivityTitle(title, -1);
    }

    /**
     * Sets the title of the activity the fragment is in.
     */
    public void setActivityTitle(CharSequence title, int type) {
        FragmentActivity activity = getActivity();
        if (activity instanceof MvIActivity) ((MvIActivity) activity).setActivityTitle(title, type);
        else if (activity != null) activity.setTitle(title);
    }

    public boolean isShowContentView() {
        return currentViewState() == VIEW_STATE_CONTENT;
    }

    public boolean isViewDestroyed() {
        return !isAdded() || getView() == null;
    }

    public void onActionBar() {
    }

    public void smoothScrollToTop(boolean autoRefresh) {
    }

    @Override public void onFragmentSelectedInViewPager(boolean isSelected, int currentPosition, int totalCount) {
    }

    @Override public boolean interceptBackPressed() {
        return false;
    }

    @Override public void onBackPressed() {
        onBackPressed(0, 0);
    }

    /**
     * Removes this fragment from the screen it was added to.
     */
    public void onBackPressed(int enterAnim, int exitAnim) {
        if (!isAdded()) return;
        getParentFragmentManager().beginTransaction().setCustomAnimations(enterAnim, exitAnim).remove(this).commitAllowingStateLoss();
    }

    @Override public void loading() {
        loading(true);
    }

    @Override public void loading(boolean cancelable) {
        support.loading(getActivity(), null, cancelable);
    }

    @Override public void loading(int resId) {
        loading(resId, true);
    }

    @Override public void loading(int resId, boolean cancelable) {
        support.loading(getActivity(), getString(resId), cancelable);
    }

    @Override public void loading(String message) {
        loading(message, true);
    }

    @Override public void loading(String message, boolean cancelable) {
        support.loading(getActivity(), message, cancelable);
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
        ScreenSupport.intent2Activity(getActivity(), this, clazz, bundle, requestCode, options, inAnimId, outAnimId);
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
        commitFragment(layoutId, fragment, tag, 0, 0);
    }

    @Override public void commitFragment(Fragment fragment, String tag, int enterAnim, int exitAnim) {
        commitFragment(0, fragment, tag, enterAnim, exitAnim);
    }

    /** With no layout, the fragment goes where the activity puts its own (below its title bar); with one, into this fragment's layout. */
    @Override public void commitFragment(int layoutId, Fragment fragment, String tag, int enterAnim, int exitAnim) {
        if (layoutId == 0 && getActivity() instanceof MvIActivity) ((MvIActivity) getActivity()).commitFragment(fragment, tag, enterAnim, exitAnim);
        else ScreenSupport.commitFragment(layoutId == 0 ? getParentFragmentManager() : getChildFragmentManager(), layoutId, fragment, tag, enterAnim, exitAnim);
    }

    @Override public void commitDialogFragment(DialogFragment fragment) {
        ScreenSupport.commitDialogFragment(getChildFragmentManager(), fragment);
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

}
