// Stand-in for the ChuangLan ShanYan one-tap login SDK (com.chuanglan.shanyan_sdk.listener.InitListener):
// the callback that OneKeyLoginManager answers with a code and a JSON result.
package com.chuanglan.shanyan_sdk.listener;

public interface InitListener {
    void getInitStatus(int code, String result);
}
