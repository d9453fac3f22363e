// Stand-in for Alibaba IM (com.alibaba.mobileim.channel.event.IWxCallback): outcome of an IM call.
package com.alibaba.mobileim.channel.event;

public interface IWxCallback {
    void onSuccess(Object... result);

    void onError(int code, String info);

    void onProgress(int progress);
}
