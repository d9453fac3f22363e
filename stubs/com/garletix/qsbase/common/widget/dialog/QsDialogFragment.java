// Stand-in for the QsBase framework (no registry serves it): the base dialog. It inflates
// layoutId() (or onCreateContentView), binds its @Bind views, @OnClick handlers and @BindBundle
// values, applies its theme and window attributes, then calls initData.
package com.garletix.qsbase.common.widget.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.mvvm.IView;
import com.garletix.qsbase.plugin.bind.ViewBindHelper;

public class QsDialogFragment extends DialogFragment implements IView {
    private SimpleClickListener clickListener;

    public void setClickListener(SimpleClickListener listener) {
        this.clickListener = listener;
    }

    public SimpleClickListener getClickListener() {
        return clickListener;
    }

    /**
     * The window's padding (left, top, right, bottom); null leaves it.
     */
    public int[] getPadding() {
        return null;
    }

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getDialogTheme() != 0) setStyle(STYLE_NO_TITLE, getDialogTheme());
        bindBundleByQsPlugin(getArguments());
    }

    public int getDialogTheme() {
        return 0;
    }

    public int layoutId() {
        return 0;
    }

    public String initTag() {
        return getClass().getSimpleName();
    }

    public View onCreateContentView(LayoutInflater inflater, ViewGroup container) {
        return layoutId() == 0 ? null : inflater.inflate(layoutId(), container, false);
    }

    @Override public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = onCreateContentView(inflater, container);
        if (view != null) bindViewByQsPlugin(view);
        return view;
    }

    @Override public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
    }

    @Override public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog == null ? null : dialog.getWindow();
        if (window != null) {
            if (getDialogTheme() == 0) window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            int[] padding = getPadding();
            if (padding != null && padding.length == 4) window.getDecorView().setPadding(padding[0], padding[1], padding[2], padding[3]);
            WindowManager.LayoutParams params = window.getAttributes();
            setAttribute(params);
            window.setAttributes(params);
        }
    }

    /**
     * Sets the dialog window's size and place; the default leaves them.
     */
    public void setAttribute(WindowManager.LayoutParams params) {
    }

    public void initData() {
    }

    public void bindViewByQsPlugin(View view) {
        ViewBindHelper.bindView(this, view);
    }

    public void bindBundleByQsPlugin(Bundle bundle) {
        ViewBindHelper.bindBundle(this, bundle);
    }

    public void onViewClick(View view) {
    }

    @Override public void onViewClicked(View view) {
        onViewClick(view);
    }

    @Override public void activityFinish() {
        if (getActivity() != null) getActivity().finish();
    }

    private final com.garletix.qsbase.mvvm.ScreenSupport support = new com.garletix.qsbase.mvvm.ScreenSupport();

    @Override public void loading() {
        loading(true);
    }

    @Override public void loading(boolean cancelable) {
        support.loading(getActivity(), null, cancelable);
    }

    @Override public void loadingClose() {
        support.loadingClose();
    }

    public void show() {
        QsHelper.commitDialogFragment(this);
    }

    public void show(FragmentActivity activity) {
        if (activity == null || activity.isFinishing()) return;
        activity.getSupportFragmentManager().beginTransaction().add(this, initTag()).commitAllowingStateLoss();
    }

    public void show(Fragment fragment) {
        if (fragment == null || !fragment.isAdded()) return;
        fragment.getChildFragmentManager().beginTransaction().add(this, initTag()).commitAllowingStateLoss();
    }
}
