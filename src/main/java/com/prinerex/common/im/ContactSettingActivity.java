/*
 * Shows the chat settings screen for one contact: the contact's name and avatar, a reminder
 * switch, a clear-history action and a blacklist toggle. initData reads the app key and target
 * user id from the launching intent. It then looks up the contact profile, the conversation and
 * the stored reminder flag through IMHelper and calls initViews to fill the screen. Switch and
 * blacklist changes go to the contact manager, and its callbacks show toasts and refresh the
 * blacklist label.
 */
package com.prinerex.common.im;

import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.YWContactManager;
import com.alibaba.mobileim.conversation.YWConversation;
import com.prinerex.R;
import com.prinerex.common.dialog.CommonDialog;
import com.prinerex.common.dialog.SimpleClickListener;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.viewbind.annotation.Bind;
import com.garletix.qsbase.common.viewbind.annotation.OnClick;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.mvp.QsABActivity;

/**
 * 单聊设置界面
 */
public class ContactSettingActivity extends QsABActivity {

    @Bind(R.id.tv_actionbar_title)
    TextView tv_actionbar_title;

    @Bind(R.id.iv_contact_header)
    ImageView iv_contact_header;

    @Bind(R.id.tv_contact_name)
    TextView tv_contact_name;

    @Bind(R.id.sw_remind)
    SwitchCompat sw_remind;

    @Bind(R.id.tv_add_black_contact)
    TextView tv_add_black_contact;

    private YWContactManager contactManager;
    private YWConversation conversation;
    private IYWContact contact;

    /**
     * Both come from intent extras and stay null when there is no intent. Every contact-manager
     * call uses this pair.
     */
    private String appKey;
    private String userId;

    // 消息接收标记：1 为关闭提醒，2 为开启提醒
    private int msgRecFlag = 2;

    @Override
    public int actionbarLayoutId() {
        return R.layout.head;
    }

    @Override
    public int layoutId() {
        return R.layout.im_contact_setting;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        final Intent intent = getIntent();
        if (intent != null) {
            appKey = intent.getStringExtra("bundle_key_app_key");
            userId = intent.getStringExtra("bundle_key_target_id");
        }

        contactManager = IMHelper.getInstance().getImKit().getContactService();
        // This may be null. initViews then shows the raw user id as the name, loads no avatar, and
        // leaves the switch off with no listener.
        contact = contactManager.getContactProfileInfo(userId, appKey);
        conversation = IMHelper.getInstance().getImKit().getConversationService()
                .getConversationByUserId(userId);

        if ((contactManager != null)) {
            // Replaces the default flag of 2 with the stored flag for this contact.
            msgRecFlag = contactManager.getMsgRecFlagForContact(userId, appKey);
        }
        initViews();
    }

    private void initViews() {
        tv_actionbar_title.setText("聊天设置");
        if (contact != null) {
            tv_contact_name.setText(contact.getShowName());
        } else {
            tv_contact_name.setText(userId);
        }

        if (contact != null) {
            String avatar = contact.getAvatarPath();
            QsHelper.getInstance().getImageHelper().createRequest()
                    .load(avatar)
                    .into(iv_contact_header);
        }

        if (contact != null) {
            // A flag of 1 shows the switch off and any other value shows it on. With the default
            // flag of 2 the switch is on.
            sw_remind.setChecked(msgRecFlag == 1 ? false : true);
            // The listener is attached after setChecked, so setting the initial state does not
            // send a change to the contact manager.
            sw_remind.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Turns the switch state back into a flag: checked sends 2 and unchecked sends
                    // 1.
                    int flag = isChecked ? 2 : 1;
                    contactManager.setContactMsgRecType(contact, flag, 10,new SetMsgRecCallback());
                }
            });
        } else {
            sw_remind.setChecked(false);
        }

        updateAddBlackContactView();
    }

    private void updateAddBlackContactView() {
        // Asks the contact manager for the current state each time instead of keeping a local
        // copy, so the label matches the state left by the last add or remove.
        final boolean isBlackContact = contactManager.isBlackContact(userId, appKey);
        tv_add_black_contact.setText(isBlackContact ? "移出黑名单" : "添加黑名单");
    }

    @Override
    @OnClick({R.id.vg_actionbar_left, R.id.vg_clear_msg, R.id.vg_add_black_contact})
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.vg_actionbar_left:
                activityFinish();
                break;
            case R.id.vg_clear_msg:
                clearMsgRecord();
                break;
            case R.id.vg_add_black_contact:
                // Shows a loading indicator. Both callbacks below close it, on success and on
                // error.
                loading(false);
                // The current state picks the action: a blacklisted contact is removed, and any
                // other contact is added.
                final boolean isBlackContact = contactManager.isBlackContact(userId, appKey);
                if (isBlackContact) {
                    contactManager.removeBlackContact(userId, appKey, new IWxCallback() {
                        @Override
                        public void onSuccess(Object... objects) {
                            loadingClose();
                            updateAddBlackContactView();
                            QsToast.show("移出黑名单成功");
                        }

                        @Override
                        public void onError(int i, String s) {
                            loadingClose();
                            // The label is refreshed on error too, so it shows whatever state the
                            // manager reports after the failed call.
                            updateAddBlackContactView();
                            QsToast.show("fail code:" + i + " msg:" + s);
                        }

                        @Override
                        public void onProgress(int i) {
                        }
                    });
                } else {
                    contactManager.addBlackContact(userId, appKey, new IWxCallback() {
                        @Override
                        public void onSuccess(Object... objects) {
                            loadingClose();
                            updateAddBlackContactView();
                            QsToast.show("添加黑名单成功");
                        }

                        @Override
                        public void onError(int i, String s) {
                            loadingClose();
                            updateAddBlackContactView();
                            QsToast.show("fail code:" + i + " msg:" + s);
                        }

                        @Override
                        public void onProgress(int i) {
                        }
                    });
                }
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so the closing animation replaces the default transition.
        overridePendingTransition(R.anim.activity_close_in, R.anim.activity_close_out);
    }

    /**
     * 弹框提醒清空聊天记录
     */
    protected void clearMsgRecord() {
        // The positive button gets id 0 and the negative button gets id 1. Only id 0 leads to the
        // delete below.
        CommonDialog.createBuilder().setMessage("清空的消息再次漫游时不会出现。你确定要清空聊天消息吗？").setPositiveButton(0, R.string.ok).setNegativeButton(1, R.string.cancel).setOnClickListener(new SimpleClickListener() {
            @Override
            public void onItemClick(int id) {
                if (id == 0) {
                    // Deletes every message in the conversation that initData looked up.
                    conversation.getMessageLoader().deleteAllMessage();
                    QsToast.show("记录已清空");
                }
            }
        }).show();
    }

    /**
     * Shared callback for reminder-flag changes. It only shows a toast and does not move the
     * switch back on error.
     */
    class SetMsgRecCallback implements IWxCallback {

        @Override
        public void onSuccess(Object... arg0) {
            QsToast.show("设置成功");
        }

        @Override
        public void onError(int code, String info) {
            QsToast.show("onError: code: " + code + "info:" + info);
        }

        @Override
        public void onProgress(int arg0) {
        }

    }
}
