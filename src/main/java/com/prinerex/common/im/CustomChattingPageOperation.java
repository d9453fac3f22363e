/*
 * Changes what one button in the chat page's reply bar does when tapped, then hands the list on to
 * the default handling.
 */
package com.prinerex.common.im;

import android.content.Intent;
import androidx.fragment.app.Fragment;
import android.view.View;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMChattingPageOperateion;
import com.alibaba.mobileim.aop.model.ReplyBarItem;
import com.alibaba.mobileim.conversation.YWConversation;

import java.util.List;

/**
 * 自定义聊天页面的功能
 */
public class CustomChattingPageOperation extends IMChattingPageOperateion {

    public CustomChattingPageOperation(Pointcut pointcut) {
        super(pointcut);
    }

    @Override
    public List<ReplyBarItem> getCustomReplyBarItemList(final Fragment fragment, final YWConversation conversation, List<ReplyBarItem> replyBarItemList) {

        for (ReplyBarItem item : replyBarItemList) {
            // 替换回复栏中该按钮的点击行为
            if (item.getItemId() == 6001) {
                // Only the item with id 6001 gets a new click listener; every other item keeps its
                // own behaviour.
                item.setOnClicklistener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent it = new Intent(fragment.getContext(), RequestCodeHelperActivity.class);
                        // Started from the fragment rather than its activity, so the result for
                        // request code 618 comes back to that fragment.
                        fragment.startActivityForResult(it, 618);
                    }
                });
            }
        }
        // The list is changed in place, then passed to the base implementation, and the result of
        // that call is returned.
        return super.getCustomReplyBarItemList(fragment, conversation, replyBarItemList);
    }
}
