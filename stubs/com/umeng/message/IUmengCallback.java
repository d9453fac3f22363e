// Stand-in for Umeng push (com.umeng.message.IUmengCallback): result of enable and disable.
package com.umeng.message;

public interface IUmengCallback {
    void onSuccess();

    void onFailure(String code, String message);
}
