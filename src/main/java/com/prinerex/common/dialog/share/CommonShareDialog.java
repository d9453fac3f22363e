/*
 * Shows a bottom-anchored share sheet whose title and rows are set up from a ShareBuilder.
 * ShareBuilder.show passes the builder in through show(activity, builder), which stores it before
 * the dialog is shown. onCreateContentView binds the row views, and initData then applies the
 * builder's title, visible channels and optional icon set to them. A tap reaches onViewClick,
 * which either reports the channel to the builder's listener (TYPE_OPEN_APP) or asks the builder
 * to share to it, and then dismisses. With a null builder, initData and clicks do nothing.
 */
package com.prinerex.common.dialog.share;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.prinerex.R;
import com.garletix.annotation.bind.OnClick;
import com.garletix.qsbase.common.widget.dialog.QsDialogFragment;

import app.dialog.share.CommonShareClickListener;
import app.util.PackageUtil;
import androidx.core.content.res.ResourcesCompat;

import java.util.Arrays;
import java.util.List;

public class CommonShareDialog extends QsDialogFragment {

    /**
     * Row views are found in onCreateContentView, and the setters below dereference them, so those
     * setters may only run once the content view has been created.
     */
    private View               vg_main;
    private TextView           tv_wechat;
    private TextView           tv_friend_circle;
    private TextView           tv_douyin;
    private TextView           tv_qq_friend;
    private TextView           tv_qq_space;
    private TextView           tv_weibo;
    private TextView           tv_share_dialog_title;
    /**
     * Set only through show(activity, builder); it stays null when the dialog is shown by the
     * plain inherited show, and then the builder-driven setup and click handling are skipped.
     */
    private ShareBuilder shareBuilder;

    @Override public int layoutId() {
        return R.layout.dialog_common_share;
    }

    @Override public int getDialogTheme() {
        return R.style.FW_Dialog_Common_Share;
    }

    /**
     * Each call pairs a fresh dialog with a fresh builder; the builder keeps this dialog and shows
     * it through its own show method.
     */
    public static ShareBuilder createBuilder() {
        return new ShareBuilder(new CommonShareDialog());
    }

    /**
     * The title is applied only when non-empty, so otherwise the layout's own text stays. Channel
     * visibility is always applied, and a null channel array selects the default handling in
     * setShareChannel.
     */
    @Override public void initData() {
        if (shareBuilder == null) return;
        if (!TextUtils.isEmpty(shareBuilder.dialogTitle)) {
            setDialogTitle(shareBuilder.dialogTitle);
        }
        setShareChannel(shareBuilder.shareChannels);
        if (shareBuilder.useNewUIStyle) setNewUIStyle();
    }

    @Override public View onCreateContentView(LayoutInflater inflater, ViewGroup container) {
        View view         = super.onCreateContentView(inflater, container);
        tv_share_dialog_title = view.findViewById(R.id.tv_share_dialog_title);
        vg_main = view.findViewById(R.id.vg_main);
        tv_wechat = view.findViewById(R.id.tv_wechat);
        tv_friend_circle = view.findViewById(R.id.tv_friend_circle);
        tv_douyin = view.findViewById(R.id.tv_douyin);
        tv_qq_friend = view.findViewById(R.id.tv_qq_friend);
        tv_qq_space = view.findViewById(R.id.tv_qq_space);
        tv_weibo = view.findViewById(R.id.tv_weibo);
        return view;
    }

    /**
     * These ids are bound both by this annotation and by the listener attached in
     * bindViewByQsPlugin. A null share type falls into the sharing branch, since only
     * TYPE_OPEN_APP selects listener-only mode.
     */
    @OnClick({R.id.tv_wechat, R.id.tv_qq_friend, R.id.tv_qq_space, R.id.tv_weibo, R.id.tv_friend_circle, R.id.tv_douyin, R.id.tv_cancel})
    @Override public void onViewClick(View view) {
        if (shareBuilder == null) return;

        // In this mode nothing is shared from here; the channel is only passed to the builder's
        // listener, and TYPE_DOUYIN is reachable only in this branch.
        if (shareBuilder.getShareType() == ShareType.TYPE_OPEN_APP) {//用于跳转到第三方app的步骤重写share的部分
            if (view.getId() == R.id.tv_wechat) {//用于跳转到第三方app的步骤
                shareBuilder.notifyShareListener(ShareBuilder.ShareChannel.TYPE_WECHAT);
            } else if (view.getId() == R.id.tv_friend_circle) {//用于跳转到第三方app的步骤
                shareBuilder.notifyShareListener(ShareBuilder.ShareChannel.TYPE_FRIEND_CIRCLE);
            } else if (view.getId() == R.id.tv_qq_friend) {//用于跳转到第三方app的步骤
                shareBuilder.notifyShareListener(ShareBuilder.ShareChannel.TYPE_QQ_FRIEND);
            } else if (view.getId() == R.id.tv_qq_space) {//用于跳转到第三方app的步骤
                shareBuilder.notifyShareListener(ShareBuilder.ShareChannel.TYPE_QQ_SPACE);
            } else if (view.getId() == R.id.tv_weibo) {//用于跳转到第三方app的步骤
                shareBuilder.notifyShareListener(ShareBuilder.ShareChannel.TYPE_WEIBO);
            } else if (view.getId() == R.id.tv_douyin) {//用于跳转到第三方app的步骤
                shareBuilder.notifyShareListener(ShareBuilder.ShareChannel.TYPE_DOUYIN);
            }
        } else {
            if (view.getId() == R.id.tv_wechat) {//微信分享给好友
                shareBuilder.shareToChannel(ShareBuilder.ShareChannel.TYPE_WECHAT);
            } else if (view.getId() == R.id.tv_friend_circle) {//微信分享到朋友圈
                shareBuilder.shareToChannel(ShareBuilder.ShareChannel.TYPE_FRIEND_CIRCLE);
            } else if (view.getId() == R.id.tv_qq_friend) {//分享QQ好友
                shareBuilder.shareToChannel(ShareBuilder.ShareChannel.TYPE_QQ_FRIEND);
            } else if (view.getId() == R.id.tv_qq_space) {//分享到QQ空间
                shareBuilder.shareToChannel(ShareBuilder.ShareChannel.TYPE_QQ_SPACE);
            } else if (view.getId() == R.id.tv_weibo) {//分享到微博
                shareBuilder.shareToChannel(ShareBuilder.ShareChannel.TYPE_WEIBO);
            }
        }
        // Runs for every tap, including tv_cancel, tv_douyin outside TYPE_OPEN_APP, and shares
        // that shareToChannel abandoned early for lack of network or a missing client.
        dismissAllowingStateLoss();
    }

    /**
     * Anchors the window to the bottom edge at full screen width, with the height following the
     * content.
     */
    @Override public void setAttribute(WindowManager.LayoutParams params) {
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    public void setDialogTitle(String dialogTitle) {
        tv_share_dialog_title.setText(dialogTitle);
    }

    /**
     * Swaps the panel background and the top compound icon of five rows; tv_douyin keeps its
     * layout icon.
     */
    public void setNewUIStyle() {
        vg_main.setBackgroundResource(R.drawable.shape_topcorner_white);
        tv_wechat.setCompoundDrawablesWithIntrinsicBounds(null, ResourcesCompat.getDrawable(getResources(),
                                                                    R.mipmap.ic_newlogo_wx, null), null, null);
        tv_friend_circle.setCompoundDrawablesWithIntrinsicBounds(null,
                                                                 ResourcesCompat.getDrawable(getResources(), R.mipmap.ic_newlogo_circle, null), null,
                                                                 null);
        tv_qq_friend.setCompoundDrawablesWithIntrinsicBounds(null, ResourcesCompat.getDrawable(getResources(),
                                                                       R.mipmap.ic_newlogo_qq, null), null, null);
        tv_qq_space.setCompoundDrawablesWithIntrinsicBounds(null, ResourcesCompat.getDrawable(getResources(),
                                                                      R.mipmap.ic_newlogo_space, null), null, null);
        tv_weibo.setCompoundDrawablesWithIntrinsicBounds(null, ResourcesCompat.getDrawable(getResources(),
                                                                   R.mipmap.ic_newlogo_wb, null), null, null);
    }

    /**
     * With null, rows keep their layout visibility except tv_douyin, which is shown only in
     * TYPE_OPEN_APP mode when the checked package is installed and hidden otherwise. With an
     * array, each row whose channel is absent is set GONE and present rows are left as they are;
     * for example [TYPE_WECHAT, TYPE_WEIBO] hides the other four rows, with no install check on
     * this path. Needs shareBuilder non-null, which initData guarantees.
     */
    public void setShareChannel(ShareBuilder.ShareChannel[] shareChannel) {
        if (shareChannel == null) {//默认情况 全屏显示
            if (shareBuilder.getShareType() == ShareType.TYPE_OPEN_APP) {//跳转第三方app时，已安装抖音才显示抖音
                boolean has = PackageUtil.isPackageInstalled("com.ss.android.ugc.aweme");//判断是否有这个app
                tv_douyin.setVisibility(has ? View.VISIBLE : View.GONE);
            } else {
                tv_douyin.setVisibility(View.GONE);
            }
        } else {
            List<ShareBuilder.ShareChannel> list = Arrays.asList(shareChannel);
            if (!list.contains(ShareBuilder.ShareChannel.TYPE_WECHAT)) {
                tv_wechat.setVisibility(View.GONE);
            }
            if (!list.contains(ShareBuilder.ShareChannel.TYPE_FRIEND_CIRCLE)) {
                tv_friend_circle.setVisibility(View.GONE);
            }
            if (!list.contains(ShareBuilder.ShareChannel.TYPE_QQ_FRIEND)) {
                tv_qq_friend.setVisibility(View.GONE);
            }
            if (!list.contains(ShareBuilder.ShareChannel.TYPE_QQ_SPACE)) {
                tv_qq_space.setVisibility(View.GONE);
            }
            if (!list.contains(ShareBuilder.ShareChannel.TYPE_WEIBO)) {
                tv_weibo.setVisibility(View.GONE);
            }
            if (!list.contains(ShareBuilder.ShareChannel.TYPE_DOUYIN)) {
                tv_douyin.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The parameter is the builder, not a share type; it is stored before the inherited show so
     * that initData and onViewClick can read it.
     */
    public void show(FragmentActivity activity, ShareBuilder shareType) {
        shareBuilder = shareType;
        show(activity);
    }

    /**
     * After the base binding, attaches one CommonShareClickListener to cancel and to each channel
     * row; the null checks let a layout omit any of these views without failing.
     */
    @Override public void bindViewByQsPlugin(View view) {
        super.bindViewByQsPlugin(view);
        if (view == null) return;
        CommonShareClickListener listener = new CommonShareClickListener(this);
        View cancel = view.findViewById(R.id.tv_cancel);
        if (cancel != null) cancel.setOnClickListener(listener);
        View wechat = view.findViewById(R.id.tv_wechat);
        if (wechat != null) wechat.setOnClickListener(listener);
        View tv_friend_circle = view.findViewById(R.id.tv_friend_circle);
        if (tv_friend_circle != null) tv_friend_circle.setOnClickListener(listener);
        View tv_qq_friend = view.findViewById(R.id.tv_qq_friend);
        if (tv_qq_friend != null) tv_qq_friend.setOnClickListener(listener);
        View tv_qq_space = view.findViewById(R.id.tv_qq_space);
        if (tv_qq_space != null) tv_qq_space.setOnClickListener(listener);
        View tv_weibo = view.findViewById(R.id.tv_weibo);
        if (tv_weibo != null) tv_weibo.setOnClickListener(listener);
        View tv_douyin = view.findViewById(R.id.tv_douyin);
        if (tv_douyin != null) tv_douyin.setOnClickListener(listener);
    }
}
