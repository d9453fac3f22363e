// Stand-in for Umeng push (com.umeng.message.IUmengRegisterCallback): result of registering the
// device, with its device token.
package com.umeng.message;

public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String code, String message);
}
