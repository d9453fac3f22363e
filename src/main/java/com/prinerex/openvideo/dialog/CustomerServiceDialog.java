/*
 * Shows a bottom-anchored dialog holding a WeChat QR image, and saves that image before opening
 * WeChat. show stores imgUrl and commits the dialog, and initData loads the image from that URL.
 * Tapping the open text first checks the network, then saveQr queues a SaveQrTask on a work
 * thread. saveQr_QsThread_0 looks up the image loader's cached file for the same URL and passes
 * its path to savePic, which posts a SavePicTask to the main thread. savePic_QsThread_1 saves the
 * file to the gallery and tries to launch WeChat.
 */
package com.prinerex.openvideo.dialog;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.prinerex.R;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.OnClick;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.dialog.QsDialogFragment;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.util2.BitmapUtils;
import com.prinerex.util.NetworkUtil;
import app.font.openvideo.dialog.CustomerServiceClickListener;
import app.font.openvideo.dialog.SaveQrTask;
import app.font.openvideo.dialog.SavePicTask;

import java.io.File;

public class CustomerServiceDialog extends QsDialogFragment {
    @Bind(R.id.img_close) public ImageView  img_close;             //关闭
    @Bind(R.id.img_wx_qr) public ImageView  img_wx_qr;             //微信二维码

    /**
     * URL of the QR image. show sets it before the dialog is committed so initData can load it,
     * and it is used again later to find the loader's cached file for the same image.
     */
    public String imgUrl;

    /**
     * Looks up the close icon and the QR image in the inflated view, then attaches one shared
     * click listener to the close icon and the open-WeChat text. An id that is absent from the
     * layout is skipped, and its field keeps whatever the superclass bound.
     */
    @Override public void bindViewByQsPlugin(View rootView) {
        super.bindViewByQsPlugin(rootView);
        View img_close_tmp = rootView.findViewById(R.id.img_close);
        if (img_close_tmp != null) img_close = (ImageView) img_close_tmp;
        View img_wx_qr_tmp = rootView.findViewById(R.id.img_wx_qr);
        if (img_wx_qr_tmp != null) img_wx_qr = (ImageView) img_wx_qr_tmp;
        CustomerServiceClickListener qsClick = new CustomerServiceClickListener(this);
        if (img_close_tmp != null) img_close_tmp.setOnClickListener(qsClick);
        View tv_open_wx_tmp = rootView.findViewById(R.id.tv_open_wx);
        if (tv_open_wx_tmp != null) tv_open_wx_tmp.setOnClickListener(qsClick);
    }

    @Override public int getDialogTheme() {
        return R.style.FW_Dialog_Common_Share;
    }

    @Override public int layoutId() {
        return R.layout.dialog_openclass_customer_service;
    }

    public void setDialogTitle(String title) {

    }

    @Override public void initData() {
        // Nothing is loaded when show was given a null or empty URL, so the QR view stays empty.
        if (!TextUtils.isEmpty(imgUrl)) {
            QsHelper.getImageHelper().load(imgUrl).into(img_wx_qr);
        }
    }

    /**
     * Anchors the dialog to the bottom edge, spanning the full width with its height fitted to the
     * content.
     */
    @Override
    public void setAttribute(WindowManager.LayoutParams lp) {
        lp.gravity = Gravity.BOTTOM;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @OnClick({R.id.img_close, R.id.tv_open_wx}) @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.img_close:
                dismissAllowingStateLoss();
                break;
            case R.id.tv_open_wx:
                // With no network the flow stops here with a toast, before any thread work starts.
                if (NetworkUtil.isNetworkAvailable(QsHelper.getApplication())) {
                    saveQr();
                } else {
                    QsToast.show(R.string.network_error);
                }
                break;
        }
    }

    /**
     * Stores the URL before committing the fragment, because initData reads imgUrl once the dialog
     * is set up.
     */
    public void show(String imgUrl) {
        this.imgUrl = imgUrl;
        QsHelper.commitDialogFragment(this);
    }

    @ThreadPoint(ThreadType.WORK)
    private void saveQr() {
        // Hands a task holding this dialog to a work thread, so the cached-file lookup runs off
        // the main thread.
        QsThreadPollHelper.runOnWorkThread(new SaveQrTask(CustomerServiceDialog.this));
    }

    @ThreadPoint(ThreadType.MAIN)
    private void savePic(final String path) {
        QsThreadPollHelper.post(new SavePicTask(CustomerServiceDialog.this, path));
    }

    //工作线程：取出已缓存的二维码图片
    public void saveQr_QsThread_0() {
        // Asks the image loader for the file it cached for imgUrl. If that file is missing, the QR
        // has not finished loading, so the user is told to wait instead of saving.
        File imageFile = QsHelper.getImageHelper().getImageFile(imgUrl);
        if (imageFile != null && imageFile.exists()) {
            // Passes the absolute path to savePic, which posts the next step back to the main
            // thread.
            savePic(imageFile.getAbsolutePath());
            return;
        }
        QsToast.show("二维码尚未加载完成");
    }

    //主线程：保存二维码后打开微信
    public void savePic_QsThread_1(String path) {
        // The gallery save runs first, so the QR is saved even when WeChat then fails to open.
        BitmapUtils.saveToGallery(path, false);
        try {
            IWXAPI api = WXAPIFactory.createWXAPI(QsHelper.getScreenHelper().currentActivity(), "YOUR_WECHAT_APP_ID", false);
            if (api.isWXAppInstalled()) {
                // A false return from openWXApp is turned into an exception so it reaches the
                // catch below, which tells the user to open WeChat and scan manually. The dialog
                // closes only when the app actually opened; when WeChat is not installed, it stays
                // open.
                if (!api.openWXApp()) {
                    throw new Exception("open wx error");
                }
                dismissAllowingStateLoss();
            } else {
                QsToast.show("请安装微信");
            }
        } catch (Throwable e) {
            e.printStackTrace();
            QsToast.show("请打开微信进入“扫一扫”");
        }
    }
}
