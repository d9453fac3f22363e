/*
 * Shows a contact screen with a QR image loaded from the URL in the launch bundle, and lets the
 * user save that image and jump to WeChat. Bundle values and views are bound twice, once by the
 * annotations and once by the bindBundleByQsPlugin and bindViewByQsPlugin overrides, and one click
 * listener is attached to both clickable views, with onViewClick switching on the view id. The
 * open button first checks the network, then saveQr posts a SaveQrTask through QsThreadPollHelper.
 * saveQr_QsThread_0 looks up the cached file for mUrl and passes its path to savePic, which posts
 * a SavePicTask.
 */
package com.prinerex.openclass;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.prinerex.R;
import com.prinerex.common.base.activity.BaseActivity;
import com.prinerex.openclass.presenter.OpenClassConnectServerActivityPresenter;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.BindBundle;
import com.garletix.annotation.bind.OnClick;
import com.garletix.annotation.presenter.Presenter;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.mvp.presenter.QsPresenter;
import com.garletix.qsbase.plugin.bind.ViewBindHelper;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.util2.BitmapUtils;
import com.prinerex.util.NetworkUtil;
import app.openclass.ConnectServerClickListener;
import app.openclass.SavePicTask;
import app.openclass.SaveQrTask;

import java.io.File;

@Presenter(value = OpenClassConnectServerActivityPresenter.class)
public class OpenClassConnectServerActivity extends BaseActivity<OpenClassConnectServerActivityPresenter> {

    @BindBundle("bk_class_id")
    public String  mClassId;
    @BindBundle("bk_lesson_name")
    public String  mLessonName;
    @BindBundle("bk_class_name")
    public String  mClassName;
    /**
     * Address of the QR image; initData loads it into img_qr and saveQr_QsThread_0 looks up its
     * cached file, so both depend on this value.
     */
    @BindBundle("bk_url")
    public String  mUrl;
    @Bind(R.id.tv_actionbar_title)
    public TextView  tv_actionbar_title;
    @Bind(R.id.tv_open_wx)
    public TextView  tv_open_wx;
    @Bind(R.id.img_qr)
    public ImageView  img_qr;

    @Override
    public int layoutId() {
        return R.layout.activity_open_class_connect_server;
    }

    @Override
    public int actionbarLayoutId() {
        return R.layout.actionbar_common;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        tv_actionbar_title.setText("联系客服");
        showContentView();
        // Loading starts here, and the save path only works once the image helper holds a file for
        // this same URL.
        QsHelper.getImageHelper().load(mUrl).into(img_qr);
    }

    /**
     * Both the action-bar back area and the system back key end up here, so the screen simply
     * finishes.
     */
    private void onBack() {
        finish();
    }

    @OnClick({R.id.tv_open_wx, R.id.vg_actionbar_left})
    @Override
    public void onViewClick(@NonNull View v) {
        switch (v.getId()) {
            case R.id.tv_open_wx:
                // Without a network the tap stops early with an error toast, before any work is
                // queued.
                if (!NetworkUtil.isNetworkAvailable(QsHelper.getApplication())) {
                    QsToast.show(R.string.network_error);
                    return;
                }
                saveQr();
                break;
            case R.id.vg_actionbar_left:
                onBack();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        onBack();
    }

    // saves the QR code image, then opens WeChat so the user can scan it
    public void savePic_QsThread_1(String filePath) {
        // The gallery save runs before the WeChat check, so the image is saved even when the app
        // is missing or fails to open.
        BitmapUtils.saveToGallery(filePath, false);
        try {
            IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
            if (api.isWXAppInstalled()) {
                if (!api.openWXApp()) {
                    // A failed open is turned into an exception so that the catch below shows the
                    // same fallback toast as any SDK error, asking the user to open WeChat and
                    // scan.
                    throw new Exception("open wx error");
                }
            } else {
                QsToast.show("请安装微信");
            }
        } catch (Throwable t) {
            t.printStackTrace();
            QsToast.show("请打开微信进入“扫一扫”");
        }
    }

    public void saveQr_QsThread_0() {
        File imageFile = QsHelper.getImageHelper().getImageFile(mUrl);
        // A null or missing file means the image helper has no cached copy of the QR yet, so a
        // toast says loading has not finished.
        if (imageFile != null && imageFile.exists()) {
            savePic(imageFile.getAbsolutePath());
            return;
        }
        QsToast.show("二维码尚未加载完成");
    }

    @ThreadPoint(ThreadType.MAIN)
    private void savePic(String filePath) {
        QsThreadPollHelper.post(new SavePicTask(this,filePath));
    }

    @ThreadPoint(ThreadType.WORK)
    private void saveQr() {
        QsThreadPollHelper.runOnWorkThread(new SaveQrTask(this));
    }

    @Override
    public void bindBundleByQsPlugin(Bundle bundle) {
        // Runs the base binding first; a null bundle leaves the four string fields as they were.
        super.bindBundleByQsPlugin(bundle);
        if (bundle == null) {
            return;
        }
        mClassId = ViewBindHelper.getString(bundle, "bk_class_id");
        mLessonName = ViewBindHelper.getString(bundle, "bk_lesson_name");
        mClassName = ViewBindHelper.getString(bundle, "bk_class_name");
        mUrl = ViewBindHelper.getString(bundle, "bk_url");
    }

    @Override
    public void bindViewByQsPlugin(View view) {
        super.bindViewByQsPlugin(view);
        if (view == null) {
            return;
        }
        View titleView = view.findViewById(R.id.tv_actionbar_title);
        if (titleView != null) {
            tv_actionbar_title = (TextView) titleView;
        }
        View openWxView = view.findViewById(R.id.tv_open_wx);
        if (openWxView != null) {
            tv_open_wx = (TextView) openWxView;
        }
        View qrView = view.findViewById(R.id.img_qr);
        if (qrView != null) {
            img_qr = (ImageView) qrView;
        }
        // One listener serves both the open button and the back area.
        ConnectServerClickListener clickListener = new ConnectServerClickListener(this);
        if (openWxView != null) {
            openWxView.setOnClickListener(clickListener);
        }
        View backView = view.findViewById(R.id.vg_actionbar_left);
        if (backView != null) {
            backView.setOnClickListener(clickListener);
        }
    }

    @Override
    public Object createPresenter() {
        QsPresenter<OpenClassConnectServerActivity> presenter = new OpenClassConnectServerActivityPresenter();
        // initPresenter binds the presenter to this activity before it is returned.
        presenter.initPresenter(this);
        return presenter;
    }

}
