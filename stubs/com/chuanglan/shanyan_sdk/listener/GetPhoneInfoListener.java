// Stand-in for the ChuangLan ShanYan one-tap login SDK (com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener):
// the callback that OneKeyLoginManager answers with a code and a JSON result.
package com.chuanglan.shanyan_sdk.listener;

public interface GetPhoneInfoListener {
    void getPhoneInfoStatus(int code, String result);
}
