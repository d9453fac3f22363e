// Stand-in for Alibaba IM (com.alibaba.mobileim.aop.custom.IMContactsUI): the app's title of the
// contact list.
package com.alibaba.mobileim.aop.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.alibaba.mobileim.aop.Pointcut;

public class IMContactsUI {
    protected final Pointcut pointcut;

    public IMContactsUI(Pointcut pointcut) {
        this.pointcut = pointcut;
    }

    public View getCustomTitle(Fragment fragment, Context context, LayoutInflater inflater) {
        return null;
    }
}
