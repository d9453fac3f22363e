// Stand-in for the ChuangLan ShanYan one-tap login SDK (com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener):
// the callback that OneKeyLoginManager answers with a code and a JSON result.
package com.chuanglan.shanyan_sdk.listener;

public interface OneKeyLoginListener {
    void getOneKeyLoginStatus(int code, String result);
}
