// Stand-in for the ChuangLan ShanYan one-tap login SDK
// (com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface): click of a view added to the
// login page.
package com.chuanglan.shanyan_sdk.listener;

import android.content.Context;
import android.view.View;

public interface ShanYanCustomInterface {
    void onClick(Context context, View view);
}
