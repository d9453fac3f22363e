/*
 * Customizes the chat screen of the IM SDK by overriding IMChattingPageUI hooks that the SDK calls
 * while it builds a conversation page. These hooks set the top bar, the message bubble background,
 * the text color and the input plugins. getCustomTitleView inflates the head layout, wires its
 * left area to back navigation, derives a title from the kind of conversation, and shows a
 * settings button only for one-to-one chats. The click listeners capture the conversation and act
 * through QsHelper on the activity that is current when the click happens.
 */
package com.prinerex.common.im;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMChattingPageUI;
import com.alibaba.mobileim.aop.model.YWInputViewPlugin;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWP2PConversationBody;
import com.alibaba.mobileim.conversation.YWTribeConversationBody;
import com.alibaba.mobileim.utility.IMPrefsTools;
import com.prinerex.R;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;

import java.util.List;

//聊天页面(TopBar)
public class CustomChattingPageUI extends IMChattingPageUI {

    public CustomChattingPageUI(Pointcut pointcut) {
        super(pointcut);
    }

    @Override
    public View getCustomTitleView(Fragment fragment, final Context context, LayoutInflater inflater, final YWConversation conversation) {
        // Inflating against a throwaway RelativeLayout with attachToRoot false lets the root's
        // layout attributes be resolved as RelativeLayout params without adding the view to any
        // parent, so the returned bar is detached.
        View titleView = inflater.inflate(R.layout.head, new RelativeLayout(context), false);
        final TextView tvTitle = (TextView) titleView.findViewById(R.id.tv_actionbar_title);

        titleView.findViewById(R.id.vg_actionbar_left).setOnClickListener(new View.OnClickListener() {// 返回按扭
            @Override
            public void onClick(View v) {
                // The activity is looked up from the screen helper at click time rather than taken
                // from the fragment argument, so back is sent to whichever activity is current
                // then.
                FragmentActivity activity = QsHelper.getInstance().getScreenHelper().currentActivity();
                activity.onBackPressed();
                L.i("CustomChattingPageUI", "onBackPressed......" + activity.getClass().getSimpleName());
            }
        });
        // Title stays null when the conversation matches none of the branches below, and the text
        // view is then given null text.
        String title = null;
        if (conversation.getConversationType() == YWConversationType.P2P) {
            YWP2PConversationBody p2PConversationBody = (YWP2PConversationBody) conversation.getConversationBody();
            // For one-to-one chats the title falls back in order: the contact's show name on the
            // conversation, then the show name from the contact service profile, then the raw user
            // id. For example, an empty show name and a null profile yield the user id.
            if (!TextUtils.isEmpty(p2PConversationBody.getContact().getShowName())) {
                title = p2PConversationBody.getContact().getShowName();
            } else {
                //从联系人服务获取联系人信息
                IYWContact contact = IMHelper.getInstance().getImKit().getContactService().getContactProfileInfo(p2PConversationBody.getContact().getUserId(), p2PConversationBody.getContact().getAppKey());
                if (contact != null && !TextUtils.isEmpty(contact.getShowName())) {
                    title = contact.getShowName();
                }
            }

            if (TextUtils.isEmpty(title)) {
                title = p2PConversationBody.getContact().getUserId();
            }
        } else if (conversation.getConversationBody() instanceof YWTribeConversationBody) {
            YWTribeConversationBody conversationBody = (YWTribeConversationBody) conversation.getConversationBody();
            title = conversationBody.getTribe().getTribeName();
            if (TextUtils.isEmpty(title)) {
                title = "自定义的群标题";
            }
        } else if (conversation.getConversationType() == YWConversationType.SHOP) {
            //显示掌柜的短账号
            title = AccountUtils.getShortUserID(conversation.getConversationId());
        }
        tvTitle.setText(title);

        //初始化设置按钮
        TextView tvSetting = (TextView) titleView.findViewById(R.id.tv_actionbar_right);
        tvSetting.setText("设置");
        // Group chats hide the button, P2P chats get a listener, and any other type keeps the
        // button as inflated with no listener.
        if (conversation.getConversationType() == YWConversationType.Tribe) {
            tvSetting.setVisibility(View.GONE);
        } else if (conversation.getConversationType() == YWConversationType.P2P) {
            tvSetting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The body is re-read on each click, and the contact's user id and app key
                    // travel in a bundle to ContactSettingActivity along with the open and close
                    // animations.
                    YWP2PConversationBody p2PConversationBody = (YWP2PConversationBody) conversation.getConversationBody();
                    String appKey = p2PConversationBody.getContact().getAppKey();
                    String userId = p2PConversationBody.getContact().getUserId();
                    Bundle bundle = new Bundle();
                    bundle.putString("bundle_key_target_id", userId);
                    bundle.putString("bundle_key_app_key", appKey);
                    QsHelper.getInstance().intent2Activity(ContactSettingActivity.class, bundle, R.anim.activity_open_in, R.anim.activity_open_out);
                }
            });
            tvSetting.setVisibility(View.VISIBLE);
            // The stored feedback account defaults to empty. An empty value never matches because
            // of the isEmpty check, and a value equal to this conversation's short id hides the
            // button again.
            String feedbackAccount = IMPrefsTools.getStringPrefs(IMChannel.getApplication(), "FeedbackAccount", "");
            if (!TextUtils.isEmpty(feedbackAccount) && feedbackAccount.equals(AccountUtils.getShortUserID(conversation.getConversationId()))) {
                tvSetting.setVisibility(View.GONE);
            }
        }
        return titleView;
    }

    @Override
    public int getMsgBackgroundResId(YWConversation conversation, YWMessage message, boolean isMyMsg) {
        // Only own messages of sub type 0 get the custom bubble. Messages from others, including
        // those of sub type 0, use the superclass choice.
        if (isMyMsg && message.getSubType() == 0) {//自己发送的子类型为0的消息使用自定义背景
            return R.drawable.im_item_dog;
        }
        return super.getMsgBackgroundResId(conversation, message, isMyMsg);
    }

    @Override
    public int getCustomTextColor(YWConversation conversation, boolean isSelf, int subMsgType) {
        // The same color resource is returned for every conversation, sender and sub type.
        return R.color.font_dark;
    }

    @Override
    public List<YWInputViewPlugin> adjustCustomInputViewPlugins(Fragment fragment, final YWConversation conversation, List<YWInputViewPlugin> plugins) {
        // Delegates entirely to the superclass, so the SDK's plugin handling applies unchanged.
        return super.adjustCustomInputViewPlugins(fragment, conversation, plugins);
    }
}
