/*
 * Contract a view implements so web bridge code can reach its BridgeWebView, register key
 * handling, report share-state changes and read the current video detail and classId.
 */
package com.prinerex.web.bridge;

import com.prinerex.common.http.model.resp.ModelOpenVideoDetailJava;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.garletix.qsbase.common.viewbind.OnKeyDownListener;
import com.garletix.qsbase.mvvm.MvIView;

public interface BridgeIntentProvider extends MvIView {

    /**
     * return current WebView
     */
    BridgeWebView getWebView();

    /**
     * Registers a key-down listener on the implementing view.
     */
    void setOnKeyDownListener(OnKeyDownListener onKeyDownListener);

    /**
     * 分享状态改变时调用
     */
    void onShareStateChanged(boolean isNeedShare);

    /**
     * 获取视频详情
     */
    ModelOpenVideoDetailJava getDetailData();

    /**
     * 获取classId
     */
    String getClassId();
}
