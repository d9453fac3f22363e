/*
 * Adjusts the recent-contacts list of the IM SDK. The built-in title bar is always hidden, the
 * no-network warning keeps the default, and the empty state uses the application's own empty
 * layout when one is configured.
 */
package com.prinerex.common.im;

import android.content.Context;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMConversationListUI;
import com.garletix.qsbase.common.utils.QsHelper;

/**
 * 最近联系人列表
 */
public class CustomConversationListUI extends IMConversationListUI {
    public CustomConversationListUI(Pointcut pointcut) {
        super(pointcut);
    }

    @Override
    public boolean needHideTitleView(Fragment fragment) {
        return true;
    }

    @Override
    public boolean needHideNullNetWarn(Fragment fragment) {
        return super.needHideNullNetWarn(fragment);
    }

    @Override
    public View getCustomEmptyViewInConversationUI(Context context) {
        int emptyLayoutId = QsHelper.getInstance().getApplication().emptyLayoutId();
        // A layout id of zero or below means the app supplies no empty layout, so the SDK default
        // is used. Inflating with a null parent drops the root's layout params.
        if (emptyLayoutId > 0) {
            return LayoutInflater.from(context).inflate(emptyLayoutId, null);
        } else {
            return super.getCustomEmptyViewInConversationUI(context);
        }
    }

}
