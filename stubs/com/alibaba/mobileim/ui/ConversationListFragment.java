// Part of the Alibaba IM stand-in (com.alibaba.mobileim.*): the conversation list of the logged-in
// user, latest first, each with its contact, last message and unread count, from the local chat
// store. The app's CONVERSATION_FRAGMENT_UI advice may hide the title and give the empty view;
// a click goes to its CONVERSATION_FRAGMENT_OPERATION advice. Views for finding: tag
// "im_conversations".
package com.alibaba.mobileim.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.aop.AdviceBinder;
import com.alibaba.mobileim.aop.PointCutEnum;
import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMConversationListOperation;
import com.alibaba.mobileim.aop.custom.IMConversationListUI;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.conversation.IYWConversationUnreadChangeListener;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWP2PConversationBody;

import java.util.ArrayList;

public class ConversationListFragment extends Fragment implements Pointcut {
    private ArrayAdapter<YWConversation> adapter;
    private IYWConversationService service;

    public static ConversationListFragment newInstance(String ownerId, String appKey) {
        Bundle args = new Bundle();
        args.putString("owner", ownerId);
        args.putString("appKey", appKey);
        ConversationListFragment fragment = new ConversationListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Context context = requireContext();
        service = YWAPI.getIMKitInstance(requireArguments().getString("owner"), requireArguments().getString("appKey"))
                .getConversationService();
        IMConversationListUI listUI = AdviceBinder.getAdvice(PointCutEnum.CONVERSATION_FRAGMENT_UI_POINTCUT, this,
                IMConversationListUI.class, new IMConversationListUI(this));
        final IMConversationListOperation operation = AdviceBinder.getAdvice(PointCutEnum.CONVERSATION_FRAGMENT_OPERATION_POINTCUT,
                this, IMConversationListOperation.class, new IMConversationListOperation(this));

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        if (!listUI.needHideTitleView(this)) {
            TextView title = new TextView(context);
            title.setText("消息");
            root.addView(title);
        }
        FrameLayout content = new FrameLayout(context);
        ListView list = new ListView(context);
        list.setTag("im_conversations");
        adapter = new ArrayAdapter<YWConversation>(context, 0, new ArrayList<>()) {
            @NonNull
            @Override
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                YWConversation conversation = getItem(position);
                // Every conversation body is cast to the P2P kind here and each row is one
                // TextView of user id, last message and unread count; the SDK's own list also
                // shows tribe and other conversation types, and its rows also carry an avatar and
                // a time.
                IYWContact contact = ((YWP2PConversationBody) conversation.getConversationBody()).getContact();
                YWMessage last = conversation.getLatestMessage();
                int unread = conversation.getUnreadCount();
                TextView row = new TextView(context);
                row.setText(contact.getUserId() + (last != null ? "：" + last.getContent() : "")
                        + (unread > 0 ? " (" + unread + ")" : ""));
                return row;
            }
        };
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) ->
                operation.onItemClick(ConversationListFragment.this, adapter.getItem(position)));
        View empty = listUI.getCustomEmptyViewInConversationUI(context);
        if (empty == null) {
            TextView defaultEmpty = new TextView(context);
            defaultEmpty.setText("暂无消息");
            empty = defaultEmpty;
        }
        content.addView(list);
        content.addView(empty);
        list.setEmptyView(empty);
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return root;
    }

    private final IYWConversationUnreadChangeListener refresher = this::refresh;

    private void refresh() {
        if (adapter != null) {
            adapter.clear();
            adapter.addAll(service.getConversationList());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        service.addTotalUnreadChangeListener(refresher);
        refresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        service.removeTotalUnreadChangeListener(refresher);
    }
}
