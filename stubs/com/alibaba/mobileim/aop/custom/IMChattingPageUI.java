// Stand-in for Alibaba IM (com.alibaba.mobileim.aop.custom.IMChattingPageUI): the app's look of
// the chat screen. The defaults leave the stand-in's own look.
package com.alibaba.mobileim.aop.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.model.YWInputViewPlugin;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;

import java.util.List;

public class IMChattingPageUI {
    protected final Pointcut pointcut;

    public IMChattingPageUI(Pointcut pointcut) {
        this.pointcut = pointcut;
    }

    /** A title bar of the app's own, or null for the default one. */
    public View getCustomTitleView(Fragment fragment, Context context, LayoutInflater inflater, YWConversation conversation) {
        return null;
    }

    /** A drawable resource for the message's bubble, or 0 for none. */
    public int getMsgBackgroundResId(YWConversation conversation, YWMessage message, boolean isMyMsg) {
        return 0;
    }

    /** A colour resource for the message text, or 0 for the default. */
    public int getCustomTextColor(YWConversation conversation, boolean isSelf, int subMsgType) {
        return 0;
    }

    public List<YWInputViewPlugin> adjustCustomInputViewPlugins(Fragment fragment, YWConversation conversation, List<YWInputViewPlugin> plugins) {
        return plugins;
    }
}
