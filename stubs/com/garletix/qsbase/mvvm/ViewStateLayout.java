// Stand-in for the QsBase framework (no registry serves it): builds a screen's view (action bar
// over a content area) and switches the content area between its loading, content, empty and
// error views.
package com.garletix.qsbase.mvvm;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garletix.qsbase.QsApplication;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.ptr.PtrFrameLayout;

public class ViewStateLayout {

    /**
     * The views a screen builds; each hook may return null, and may add its view to the parent
     * itself.
     */
    public interface Host extends MvIView {
        View onCreateActionbarView(LayoutInflater inflater, ViewGroup parent);

        View onCreateContentView(LayoutInflater inflater, ViewGroup parent);

        View onCreateLoadingView(LayoutInflater inflater, ViewGroup parent);

        View onCreateEmptyView(LayoutInflater inflater, ViewGroup parent);

        View onCreateErrorView(LayoutInflater inflater, ViewGroup parent);

        int viewStateInAnimationId();

        int viewStateOutAnimationId();

        int contentViewBackgroundColor();

        int loadingLayoutId();

        int emptyLayoutId();

        int errorLayoutId();

        void onReloadData();
    }

    private final Host           host;
    private final LayoutInflater inflater;
    private       FrameLayout    stateContainer;
    private       FrameLayout    fragmentFrame;
    private       View           contentView;
    private final View[]         stateViews = new View[4];
    private       int            state      = MvIView.VIEW_STATE_CONTENT;

    public ViewStateLayout(Host host, LayoutInflater inflater) {
        this.host = host;
        this.inflater = inflater;
    }

    /**
     * Adds the view to the parent unless a hook did (or returned the parent itself).
     */
    public static View attach(View view, ViewGroup parent) {
        if (view != null && view != parent && view.getParent() == null) parent.addView(view);
        return view;
    }

    public View build() {
        View root = buildViews();
        if (contentView != null && host.contentViewBackgroundColor() != 0) contentView.setBackgroundColor(host.contentViewBackgroundColor());
        return root;
    }

    private View buildViews() {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        View actionbar = attach(host.onCreateActionbarView(inflater, root), root);
        // The action bar takes its own height, however its layout is written; the content area takes the rest.
        if (actionbar != null && actionbar.getLayoutParams() != null && actionbar.getLayoutParams().height == ViewGroup.LayoutParams.MATCH_PARENT) actionbar.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        if (host.isOpenViewState()) {
            stateContainer = new FrameLayout(inflater.getContext());
            root.addView(stateContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
            contentView = attach(host.onCreateContentView(inflater, stateContainer), stateContainer);
            stateViews[MvIView.VIEW_STATE_CONTENT] = contentView;
            setState(MvIView.VIEW_STATE_LOADING, false);
        } else {
            int before = root.getChildCount();
            contentView = attach(host.onCreateContentView(inflater, root), root);
            if (contentView == null && actionbar != null) {
                fragmentFrame = new FrameLayout(inflater.getContext());
                fragmentFrame.setId(View.generateViewId());
                root.addView(fragmentFrame, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
            }
            if (contentView != null && root.getChildCount() > before) {
                View added = root.getChildAt(root.getChildCount() - 1);
                ViewGroup.LayoutParams lp = added.getLayoutParams();
                if (lp instanceof LinearLayout.LayoutParams && lp.height == ViewGroup.LayoutParams.MATCH_PARENT) {
                    ((LinearLayout.LayoutParams) lp).height = 0;
                    ((LinearLayout.LayoutParams) lp).weight = 1;
                }
            }
        }
        return root;
    }

    public View getContentView() {
        return contentView;
    }

    /** Where the fragments of a screen with an action bar and no layout of its own go; null otherwise. */
    public View getFragmentFrame() {
        return fragmentFrame;
    }

    public int getState() {
        return state;
    }

    public void setState(int newState) {
        setState(newState, true);
    }

    private void setState(int newState, boolean animate) {
        if (stateContainer == null) return;
        View target = stateViews[newState];
        if (target == null) {
            target = createStateView(newState);
            stateViews[newState] = target;
        }
        View old = stateViews[state];
        if (animate && state != newState && old != null && old.getVisibility() == View.VISIBLE && host.viewStateOutAnimationId() != 0) {
            old.startAnimation(AnimationUtils.loadAnimation(old.getContext(), host.viewStateOutAnimationId()));
        }
        // an empty view in the pull frame stands in the list's place there, in the content shown
        PtrFrameLayout pull = pullFrame();
        boolean pulled = pull != null && stateViews[MvIView.VIEW_STATE_EMPTY] != null && stateViews[MvIView.VIEW_STATE_EMPTY].getParent() == pull;
        for (int i = 0; i < stateViews.length; i++) {
            View view = stateViews[i];
            if (view != null) view.setVisibility(i == newState || pulled && newState == MvIView.VIEW_STATE_EMPTY && i == MvIView.VIEW_STATE_CONTENT ? View.VISIBLE : View.GONE);
        }
        if (pulled && pull.getContentView() != null) pull.getContentView().setVisibility(newState == MvIView.VIEW_STATE_EMPTY ? View.GONE : View.VISIBLE);
        // a refresh that brought nothing ends on the empty view: its header goes back up
        if (pulled && newState == MvIView.VIEW_STATE_EMPTY) pull.refreshComplete();
        if (animate && state != newState && target != null && host.viewStateInAnimationId() != 0) {
            target.startAnimation(AnimationUtils.loadAnimation(target.getContext(), host.viewStateInAnimationId()));
        }
        state = newState;
    }

    /** A pull screen's pull frame, which holds its empty view so that a pull on it refreshes as on the list; null otherwise. */
    private PtrFrameLayout pullFrame() {
        return host instanceof MvIPullToRefreshView ? ((MvIPullToRefreshView) host).pullSupport().getPtrFrameLayout() : null;
    }

    private View createStateView(int newState) {
        View view;
        ViewGroup parent = newState == MvIView.VIEW_STATE_EMPTY && pullFrame() != null ? pullFrame() : stateContainer;
        switch (newState) {
            case MvIView.VIEW_STATE_LOADING:
                view = host.onCreateLoadingView(inflater, stateContainer);
                break;
            case MvIView.VIEW_STATE_EMPTY:
                view = host.onCreateEmptyView(inflater, parent);
                break;
            case MvIView.VIEW_STATE_ERROR:
                view = host.onCreateErrorView(inflater, stateContainer);
                break;
            default:
                view = null;
        }
        if (view != null) {
            View reload = view.findViewById(com.garletix.qsbase.R.id.qs_reload_in_default_view);
            // an error view without a reload button reloads where it is tapped (加载失败，请点击重试)
            if (reload == null && newState == MvIView.VIEW_STATE_ERROR) reload = view;
            if (reload != null) {
                reload.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        host.onReloadData();
                    }
                });
            }
        }
        return attach(view, parent);
    }

    public static int applicationLayoutId(int newState) {
        QsApplication app = QsHelper.getApplication();
        if (app == null) return 0;
        if (newState == MvIView.VIEW_STATE_LOADING) return app.loadingLayoutId();
        if (newState == MvIView.VIEW_STATE_EMPTY) return app.emptyLayoutId();
        if (newState == MvIView.VIEW_STATE_ERROR) return app.errorLayoutId();
        return 0;
    }

    /**
     * The given layout for a state, or a plain one when it is 0.
     */
    public static View defaultStateView(LayoutInflater inflater, ViewGroup parent, int layoutId, int newState) {
        if (layoutId != 0) return inflater.inflate(layoutId, parent, false);
        FrameLayout frame = new FrameLayout(parent.getContext());
        View inner;
        if (newState == MvIView.VIEW_STATE_LOADING) {
            inner = new ProgressBar(parent.getContext());
        } else {
            TextView text = new TextView(parent.getContext());
            text.setText(newState == MvIView.VIEW_STATE_EMPTY ? "No data" : "Load failed");
            inner = text;
        }
        frame.addView(inner, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        frame.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return frame;
    }
}
