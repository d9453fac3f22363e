// Part of the Alibaba IM stand-in (com.alibaba.mobileim.*): the chat screen of one conversation.
// It shows the title (the app's CHATTING_FRAGMENT_UI advice may give its own), the messages of
// the conversation from the local chat store, the reply bar actions (CHATTING_FRAGMENT_OPERATION
// advice) and an input with a send button. Opening it marks the conversation read; a sent
// message is stored and shown, and new messages show as they come.
// Views for finding: tags "im_messages", "im_input", "im_send".
package com.alibaba.mobileim.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.alibaba.mobileim.IYWP2PPushListener;
import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.aop.AdviceBinder;
import com.alibaba.mobileim.aop.PointCutEnum;
import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMChattingPageOperateion;
import com.alibaba.mobileim.aop.custom.IMChattingPageUI;
import com.alibaba.mobileim.aop.model.ReplyBarItem;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;

import java.util.ArrayList;
import java.util.List;

public class ChattingFragment extends Fragment implements Pointcut {
    private String ownerId;
    private YWConversation conversation;
    private IMChattingPageUI pageUI;
    private ArrayAdapter<YWMessage> adapter;

    public static ChattingFragment newInstance(String ownerId, String targetId, String appKey) {
        Bundle args = new Bundle();
        args.putString("owner", ownerId);
        args.putString("target", targetId);
        args.putString("appKey", appKey);
        ChattingFragment fragment = new ChattingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private IYWConversationService service() {
        return YWAPI.getIMKitInstance(ownerId, requireArguments().getString("appKey")).getConversationService();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Context context = requireContext();
        ownerId = requireArguments().getString("owner");
        conversation = service().getConversationByUserId(requireArguments().getString("target"));
        // This stub never calls the advice's adjustCustomInputViewPlugins, so input bar plugins
        // have no effect, unlike the real chat screen.
        pageUI = AdviceBinder.getAdvice(PointCutEnum.CHATTING_FRAGMENT_UI_POINTCUT, this,
                IMChattingPageUI.class, new IMChattingPageUI(this));
        IMChattingPageOperateion operation = AdviceBinder.getAdvice(PointCutEnum.CHATTING_FRAGMENT_OPERATION_POINTCUT,
                this, IMChattingPageOperateion.class, new IMChattingPageOperateion(this));

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        View title = pageUI.getCustomTitleView(this, context, inflater, conversation);
        if (title == null) {
            TextView defaultTitle = new TextView(context);
            defaultTitle.setText(requireArguments().getString("target"));
            defaultTitle.setGravity(Gravity.CENTER);
            title = defaultTitle;
        }
        root.addView(title);

        ListView list = new ListView(context);
        list.setTag("im_messages");
        adapter = new ArrayAdapter<YWMessage>(context, 0, new ArrayList<>()) {
            @NonNull
            @Override
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                return messageView(context, getItem(position));
            }
        };
        list.setAdapter(adapter);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        List<ReplyBarItem> items = operation.getCustomReplyBarItemList(this, conversation, new ArrayList<>());
        if (items != null && !items.isEmpty()) {
            LinearLayout bar = new LinearLayout(context);
            for (ReplyBarItem item : items) {
                Button action = new Button(context);
                action.setText(item.getLabel());
                action.setOnClickListener(item.getOnClickListener());
                bar.addView(action);
            }
            root.addView(bar);
        }

        LinearLayout inputBar = new LinearLayout(context);
        final EditText input = new EditText(context);
        input.setTag("im_input");
        Button send = new Button(context);
        send.setTag("im_send");
        send.setText("发送");
        send.setOnClickListener(v -> {
            String text = input.getText().toString().trim();
            if (!TextUtils.isEmpty(text)) {
                conversation.sendText(text);
                input.setText("");
                refresh();
            }
        });
        inputBar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        inputBar.addView(send);
        root.addView(inputBar);
        return root;
    }

    private View messageView(Context context, YWMessage message) {
        boolean mine = ownerId.equals(message.getAuthorUserId());
        TextView text = new TextView(context);
        text.setText(message.getContent());
        text.setGravity(mine ? Gravity.END : Gravity.START);
        int background = pageUI.getMsgBackgroundResId(conversation, message, mine);
        if (background > 0) {
            text.setBackgroundResource(background);
        }
        int color = pageUI.getCustomTextColor(conversation, mine, message.getSubType());
        if (color > 0) {
            text.setTextColor(context.getColor(color));
        }
        return text;
    }

    private final IYWP2PPushListener pushListener = (contact, messages) -> {
        if (isAdded() && contact.getUserId().equals(requireArguments().getString("target"))) {
            refresh();
        }
    };

    private void refresh() {
        conversation.markReaded();
        adapter.clear();
        adapter.addAll(conversation.getMessageLoader().loadMessage());
    }

    @Override
    public void onResume() {
        super.onResume();
        service().addP2PPushListener(pushListener);
        refresh();
    }
}
