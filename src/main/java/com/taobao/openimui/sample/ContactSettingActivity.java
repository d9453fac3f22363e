/*
 * Builds a per-contact settings screen for the IM kit. It reads an app key and user id from the
 * launching intent, then looks up the contact, the conversation and the stored message-receive
 * flag through the kit's services. The blacklist row toggles the blocked state through
 * asynchronous service calls, asking for confirmation only before adding. The alarm switch
 * requests the opposite receive flag and redraws from the value SettingsCallback reads back. The
 * clear row deletes the conversation's messages after confirmation. isBlocked and msgRecFlag are
 * shared by the listeners and callbacks, and the label and icon are redrawn from them.
 */
package com.taobao.openimui.sample;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.YWLog;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.c;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.conversation.a;
import com.alibaba.mobileim.d;
import com.alibaba.mobileim.utility.ToastHelper;
import com.alibaba.mobileim.utility.k;
import com.prinerex.R;
import app.common.AppLog;
import com.prinerex.common.base.activity.BaseActivity;
import com.prinerex.common.utils.IMUtils;
import com.prinerex.util.ImageOptions;
import com.prinerex.view.LoadingDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ContactSettingActivity extends BaseActivity {

    private String userId;
    private String appKey;
    /**
     * Defaults to 2, which the screen shows as reminders on; initData replaces it with the stored
     * value when the contact manager is present. Only the value 1 shows the off icon, and any
     * other value is shown as on.
     */
    private int msgRecFlag = 2;
    /**
     * Whether the contact is on the blacklist. It picks the row label and decides whether a click
     * removes at once or asks before adding. Only the blacklist success callbacks change it, so a
     * failed call leaves it as it was.
     */
    private boolean isBlocked;
    private ImageView contactHead;
    private TextView contactShowName;
    private ImageView msgRemindSwitch;
    private RelativeLayout clearMsgRecordLayout;
    private RelativeLayout addBlackLayout;
    private TextView addBlackText;
    private IYWConversationService conversationService;
    private a conversation;
    private d account;
    private c contactManager;
    private IYWContact contact;
    /**
     * Bound to the main looper so that SettingsCallback can post its icon change to the main
     * thread, whichever thread delivers onSuccess.
     */
    private Handler uiHandler;


    @Override
    public int layoutId() {
        return R.layout.demo_activity_contact_setting;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            appKey = intent.getStringExtra("AppKey");
            userId = intent.getStringExtra("UserId");
        }
        uiHandler = new Handler(Looper.getMainLooper());
        account = IMUtils.getInstance().getIMKit().getIMCore();
        contactManager = (c) IMUtils.getInstance().getIMKit().getContactService();
        contact = contactManager.c(appKey, userId);
        conversationService = IMUtils.getInstance().getIMKit().getConversationService();
        conversation = conversationService.getConversationByUserId(userId);
        if (contactManager != null) {
            // Without this read, the switch would start from the default of 2 and show reminders
            // on whatever is stored.
            msgRecFlag = contactManager.e(userId, appKey);
        }
        initViews();


    }


    /**
     * Builds the intent that starts this screen; the keys "AppKey" and "UserId" must match the
     * ones initData reads.
     */
    public static Intent getContactSettingActivityIntent(Context context, String appKey, String userId) {
        Intent intent = new Intent(context, ContactSettingActivity.class);
        intent.putExtra("AppKey", appKey);
        intent.putExtra("UserId", userId);
        return intent;
    }


    /**
     * Binds the views to the contact that initData resolved and attaches the row listeners. The
     * blocked state is read once here; after that, isBlocked changes only in the success callbacks
     * of the blacklist calls.
     */
    private void initViews() {
        // 头像
        contactHead = (ImageView) findViewById(R.id.head);
        AppLog.log("", "contact.getAvatarPath()=" + contact.getAvatarPath());
        ImageLoader.getInstance().displayImage(contact.getAvatarPath(),
                contactHead, ImageOptions.getInstance().getOptions());

        // 显示名称
        contactShowName = (TextView) findViewById(R.id.contact_show_name);
        contactShowName.setText(contact.getShowName());
        // 接收消息提醒
        msgRemindSwitch = (ImageView) findViewById(R.id.receive_msg_remind_switch);
        // 清除消息记录
        clearMsgRecordLayout = (RelativeLayout) findViewById(R.id.clear_msg_record);
        addBlackLayout = (RelativeLayout) findViewById(R.id.contact_add_black);
        addBlackText = (TextView) findViewById(R.id.text_contact_add_black);
        // 黑名单
        final com.alibaba.mobileim.contact.a contactService = IMUtils.getInstance().getIMKit().getContactService();
        // Queried with the resolved contact's own user id and app key, not with the raw intent
        // extras.
        isBlocked = contactService.a(contact.getUserId(), contact.getAppKey());
        if (!c.b()) {
            c.a();
        }
        // The label names the action a click will perform: "Remove from blacklist" when blocked,
        // "Add to blacklist" otherwise.
        if (isBlocked) {
            addBlackText.setText("移除黑名单");
        } else {
            addBlackText.setText("添加黑名单");
        }
        addBlackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removal starts at once behind a non-cancelable loading dialog, while adding
                // first goes through a confirmation dialog.
                if (isBlocked) {
                    LoadingDialog.getInstance(ContactSettingActivity.this).show(
                            "", false, false, null, null);
                    // In this asynchronous removal, both onSuccess and onError dismiss the loading
                    // dialog, and only success changes isBlocked. The first result is cast to
                    // IYWContact and used only for the log line.
                    contactService.b(contact.getUserId(), contact.getAppKey(), new IWxCallback() {
                        @Override
                        public void onSuccess(Object... result) {
                            LoadingDialog.getInstance(ContactSettingActivity.this).dismiss();
                            IYWContact contact = (IYWContact) result[0];
                            YWLog.i("", "移除黑名单成功,  id = " + contact.getUserId() + ", appkey = " + contact.getAppKey());
                            ToastHelper.a(ContactSettingActivity.this, "移除黑名单成功");
                            // Setting the flag to false makes the branch below choose "Add to
                            // blacklist", so the next click takes the confirm-and-add path.
                            isBlocked = false;
                            if (isBlocked) {
                                addBlackText.setText("移除黑名单");
                            } else {
                                addBlackText.setText("添加黑名单");
                            }
                        }

                        @Override
                        public void onError(int code, String info) {
                            LoadingDialog.getInstance(ContactSettingActivity.this).dismiss();
                            YWLog.i("", "移除黑名单失败，code = " + code + ", info = " + info);
                            ToastHelper.a(ContactSettingActivity.this, "移除黑名单失败");
                        }

                        @Override
                        public void onProgress(int progress) {
                        }
                    });
                } else {
                    // Asks whether to add the contact to the blacklist. Only the positive button
                    // starts the service call; the negative button just closes the dialog.
                    new AlertDialog.Builder(ContactSettingActivity.this)
                            .setTitle("提示")
                            .setMessage("您确定要将其加入黑名单吗？")
                            .setPositiveButton("确定",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            LoadingDialog.getInstance(
                                                    ContactSettingActivity.this)
                                                    .show(
                                                            "",
                                                            false,
                                                            false,
                                                            null,
                                                            null);
                                            // Follows the removal pattern: the loading dialog is
                                            // dismissed on both success and error, and success
                                            // sets isBlocked to true so the label becomes "Remove
                                            // from blacklist".
                                            contactService.a(contact.getUserId(), contact.getAppKey(), new IWxCallback() {
                                                        @Override
                                                        public void onSuccess(Object... result) {
                                                            LoadingDialog.getInstance(ContactSettingActivity.this).dismiss();
                                                            IYWContact contact = (IYWContact) result[0];
                                                            YWLog.i("", "加入黑名单成功, id = " + contact.getUserId() + ", appkey = " + contact.getAppKey());
                                                            ToastHelper.a(ContactSettingActivity.this, "加入黑名单成功");
                                                            isBlocked = true;
                                                            if (isBlocked) {
                                                                addBlackText.setText("移除黑名单");
                                                            } else {
                                                                addBlackText.setText("添加黑名单");
                                                            }
                                                        }

                                                        @Override
                                                        public void onError(int code, String info) {
                                                            LoadingDialog.getInstance(ContactSettingActivity.this).dismiss();
                                                            YWLog.i("", "加入黑名单失败，code = " + code + ", info = " + info);
                                                            ToastHelper.a(ContactSettingActivity.this, "加入黑名单失败");
                                                        }

                                                        @Override
                                                        public void onProgress(int progress) {
                                                        }
                                                    }

                                            );
                                        }
                                    })
                            .setNegativeButton("取消",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which) {

                                        }
                                    }).create().show();
                }
            }
        });

        // 查看消息接收标识
        if (msgRecFlag != 1) {
            // Flag 1 shows the off image and any other value, such as the default 2, shows on.
            // SettingsCallback repeats the same test after each change.
            msgRemindSwitch
                    .setImageResource(R.drawable.ic_switch_alarm_on);
        } else {
            msgRemindSwitch
                    .setImageResource(R.drawable.ic_switch_alarm_off);
        }
        msgRemindSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setMsgRecType();
            }
        });
        // 清除消息对话记录
        clearMsgRecordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearMsgRecord();
            }
        });

        initTitle();
    }



    /**
     * Wires the back control in the header so that a tap finishes this activity.
     */
    private void initTitle() {
        findViewById(R.id.head_back_contactsetting)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });

    }


    /**
     * One callback serves both switch directions. On success it reads the flag back from the
     * contact manager, using the contact when it was resolved and the user id and app key
     * otherwise, then posts the icon redraw. On error it leaves msgRecFlag and the icon unchanged.
     */
    class SettingsCallback implements IWxCallback {

        @Override
        public void onSuccess(Object... arg0) {
            if (contact != null) {
                msgRecFlag = contactManager.a(contact);
            } else {
                msgRecFlag = contactManager.e(userId, appKey);
            }
            // Posted through uiHandler so the ImageView is only touched on the main thread.
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (msgRecFlag != 1) {
                        msgRemindSwitch.setImageResource(R.drawable.ic_switch_alarm_on);
                    } else {
                        msgRemindSwitch.setImageResource(R.drawable.ic_switch_alarm_off);
                    }
                }
            });
        }

        @Override
        public void onProgress(int arg0) {

        }

        @Override
        public void onError(int arg0, String arg1) {
            // Passes the text "Operation failed" and this activity to k.a; msgRecFlag is not
            // touched, so the icon keeps showing the previous state.
            k.a("操作失败",
                    ContactSettingActivity.this);
        }

    }

    /**
     * 设置用户消息接收类型
     */
    private void setMsgRecType() {
        // Requests the opposite of the current flag: from 1 it asks for 2, and from any other
        // value it asks for 1, both with the extra argument 10. msgRecFlag itself changes only
        // when SettingsCallback reads it back, so a second tap before that sends the same request
        // again.
        if (msgRecFlag != 1) {
            contactManager.a(contact, 1, 10, new SettingsCallback());
        } else {
            contactManager.a(contact, 2, 10, new SettingsCallback());
        }
    }

    /**
     * 删除消息对话记录
     */
    protected void clearMsgRecord() {
        // The message warns that cleared messages will not appear again when history is roamed
        // back; only the "Clear" button goes ahead.
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("清空的消息再次漫游时不会出现。你确定要清空聊天消息吗？")
                .setPositiveButton("清空",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // On confirmation, all messages are deleted through the
                                // conversation found in initData. Then "Records cleared" is passed
                                // to k.a, and g is called on the kit's contact service.
                                conversation.h()
                                        .deleteAllMessage();
                                k.a("记录已清空",
                                        ContactSettingActivity.this);
                                IMUtils.getInstance().getIMKit().getContactService().g();
                            }
                        })
                .setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {

                            }
                        }).create().show();
    }
}
