// Stand-in for Alibaba IM (com.alibaba.mobileim.aop.custom.IMConversationListUI): the app's look
// of the conversation list.
package com.alibaba.mobileim.aop.custom;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.alibaba.mobileim.aop.Pointcut;

public class IMConversationListUI {
    protected final Pointcut pointcut;

    public IMConversationListUI(Pointcut pointcut) {
        this.pointcut = pointcut;
    }

    public boolean needHideTitleView(Fragment fragment) {
        return false;
    }

    public boolean needHideNullNetWarn(Fragment fragment) {
        return false;
    }

    /** The view shown when there is no conversation, or null for the default one. */
    public View getCustomEmptyViewInConversationUI(Context context) {
        return null;
    }
}
