/*
 * Runs the second step of password recovery. It shows the phone number passed in the intent, asks
 * SMSSDK to text a verification code to it, and submits the code the user types for checking. The
 * results of both requests come back through the EventHandler registered in onCreate, which passes
 * them to afterGet or afterSubmit. Those methods move to the UI thread, close the loading dialog,
 * and then either start the resend countdown or open FindPwdResetPwdActivity with the account
 * name. The countdown runs on CountdownHandler, one MSG_TIME_TICK per second, and onDestroy clears
 * pending ticks and unregisters the SDK handler.
 */
package com.prinerex.resetpwd;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.smssdk.EventHandler;
import cn.smssdk.OnSendMessageHandler;
import cn.smssdk.SMSSDK;
import cn.smssdk.utils.SMSLog;

import app.common.AppLog;
import com.prinerex.FontApplication;
import com.prinerex.R;
import com.prinerex.util.ActivityHelper;
import com.prinerex.util.NetworkUtil;
import com.prinerex.util.PageTracker;
import com.prinerex.view.LoadingDialog;
import com.prinerex.view.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class FindPwdInputOauthCodeActivity extends Activity implements
        View.OnClickListener {
    /**
     * Extra keys for the incoming intent; the account name is forwarded under the same key to
     * FindPwdResetPwdActivity, which reads the literal "accountname".
     */
    public static final String TAG_ACCOUNT_NAME = "accountname";
    public static final String TAG_PHONE_NUMBER = "phone_num";

    /**
     * Countdown length in seconds: the button label runs from (60) down to (1), and the button is
     * re-enabled on the tick after (1), about 60 seconds after the code was sent.
     */
    private static final int LEFT_TIME = 60;
    private static final int MSG_TIME_TICK = 0x111;
    private EditText mEdit;
    private Button mBtnNext;
    private Button mBtnGetCode;

    /**
     * requestOauthCode sets this and CountdownHandler decrements it; both run on the main thread,
     * so no locking is involved.
     */
    private int timeLeft = 0;
    private Handler uiHandler;

    private EventHandler handler;
    private String mAccountName;
    private String mPhoneNum;
    /**
     * Becomes true only after a code has been sent successfully; from then on onBack asks for
     * confirmation before leaving.
     */
    private boolean mRequestedCode;

    /**
     * Passed with every getVerificationCode call; it only logs the country and number it receives
     * and returns false.
     */
    private OnSendMessageHandler osmHandler =new OnSendMessageHandler(){
        @Override
        public boolean onSendMessage(String country, String phone) {
            AppLog.log("", "arg0=" + country + " arg1=" + phone);
            return false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);

        setContentView(R.layout.activity_findpwd_inputoauthcode);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
                R.layout.head);

        ActivityHelper.register(this);
        mRequestedCode = false;

        // If the extras are missing, the bundle access throws, the activity is finished, and the
        // rest of onCreate still runs, because finish() does not return from this method.
        try {
            Bundle bundle = this.getIntent().getExtras();
            mAccountName = bundle.getString(TAG_ACCOUNT_NAME);
            mPhoneNum = bundle.getString(TAG_PHONE_NUMBER);
            ((TextView) findViewById(R.id.text_findpwd_oauthcode_tel)).setText(""
                    + mPhoneNum);
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }

        initViews();

        // The no-argument Handler binds to the current thread's looper, so ticks are handled on
        // the main thread and may touch mBtnGetCode directly.
        uiHandler = new CountdownHandler();

        /**定义事件处理器*/
        handler=new EventHandler(){
            @Override
            public void afterEvent(int event, int result, Object data) {
                //提交验证码或获取验证码的结果回调
                if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE){
                    afterSubmit(result, data);
                }else if (event==SMSSDK.EVENT_GET_VERIFICATION_CODE){
                    afterGet(result, data);
                }

            }

        };
        /**注册事件处理器*/
        SMSSDK.registerEventHandler(handler);

    }

    /**
     * On RESULT_COMPLETE, opens the reset screen only while ActivityHelper reports this activity
     * alive, and finishes this screen so back does not return to it. On any other result, data is
     * cast to Throwable and a wrong-code toast is shown.
     */
    private void afterSubmit(final int result, final Object data) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LoadingDialog.get(FindPwdInputOauthCodeActivity.this).dismiss();
                if (result == SMSSDK.RESULT_COMPLETE) {
                    // 跳转到修改密码界面
                    if (ActivityHelper.isAlive(FindPwdInputOauthCodeActivity.this)) {
                        Intent intent = new Intent(FindPwdInputOauthCodeActivity.this,
                                FindPwdResetPwdActivity.class);
                        intent.putExtra(TAG_ACCOUNT_NAME, mAccountName);
                        startActivity(intent);
                        finish();
                    }
                } else {
                    ((Throwable) data).printStackTrace();
                    // 验证码错误
                    ToastUtil.show(FindPwdInputOauthCodeActivity.this, R.string.smssdk_virificaition_code_wrong,
                            ToastUtil.DURATION);
                }
            }
        });
    }

    /**
     * On success, marks the code as requested and starts the countdown; on failure, shows the most
     * specific error message available.
     */
    private void afterGet(final int result, final Object data) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LoadingDialog.get(FindPwdInputOauthCodeActivity.this).dismiss();
                if (result == SMSSDK.RESULT_COMPLETE) {
                    ToastUtil.show(FindPwdInputOauthCodeActivity.this, R.string.smssdk_virificaition_code_sent,
                            ToastUtil.DURATION);

                    mRequestedCode = true;
                    requestOauthCode();
                } else {
                    ((Throwable) data).printStackTrace();
                    Throwable throwable = (Throwable) data;
                    try {
                        // The Throwable message is parsed as JSON. A non-empty "detail" field is
                        // shown as is; a missing or empty field, or a message that is not JSON
                        // (which is logged), falls through to the generic network-error toast.
                        JSONObject object = new JSONObject(
                                throwable.getMessage());
                        String des = object.optString("detail");
                        if (!TextUtils.isEmpty(des)) {
                            ToastUtil.show(FindPwdInputOauthCodeActivity.this, des, ToastUtil.DURATION);
                            return;
                        }
                    } catch (JSONException e) {
                        SMSLog.getInstance().w(e);
                    }
                    ToastUtil.show(FindPwdInputOauthCodeActivity.this, R.string.smssdk_network_error,
                            ToastUtil.DURATION);
                }
            }
        });
    }

    private void initViews() {
        findViewById(R.id.head_left_layout).setOnClickListener(this);
        ((TextView) findViewById(R.id.head_name_text)).setText(R.string.findpwd_title);
        mEdit = (EditText) findViewById(R.id.edit_findpwd_oauthcode);
        mBtnNext = (Button) findViewById(R.id.btn_findpwd_next);
        mBtnGetCode = (Button) findViewById(R.id.btn_findpwd_getcode);

        mBtnNext.setOnClickListener(this);
        mBtnGetCode.setOnClickListener(this);
        findViewById(R.id.btn_findpwd_addqqgroup).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.head_left_layout:
                onBack();
                break;
            // The network and empty-input checks both return before the loading dialog appears;
            // once shown, the dialog is dismissed only in afterSubmit.
            case R.id.btn_findpwd_next: {
                if (!NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
                    ToastUtil.show(this, R.string.network_bad, ToastUtil.DURATION);
                    return;
                }
                if (mEdit.getText() == null || mEdit.getText().toString().length() <= 0) {
                    ToastUtil.show(this,R.string.findpwd_oauthcode_nulltip,ToastUtil.DURATION);
                    return;
                }

                // 显示请等待对话框
                LoadingDialog.get(this)
                        .show("", true, false, null,
                                null);


                // "86" is passed as the country argument, as in the get-code request, so the
                // submit matches the number the code was sent to.
                SMSSDK.submitVerificationCode("86", mPhoneNum, mEdit.getText().toString());

            }
            break;
            case R.id.btn_findpwd_addqqgroup:
                if (!NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
                    ToastUtil.show(this, R.string.network_bad, ToastUtil.DURATION);
                    return;
                }
                // A false return, such as when no installed app handles the link, becomes a toast
                // instead of an error.
                if (!joinQQGroup("YOUR_QQ_GROUP_KEY")) {
                    ToastUtil.show(this, R.string.str_settingsFeedbackActivity_qq_serach, ToastUtil.DURATION);
                }
                break;
            // Unlike the next button, this path has no network check; the loading dialog closes in
            // afterGet when the SDK reports the outcome.
            case R.id.btn_findpwd_getcode:
                LoadingDialog.get(this)
                        .show("", true, false, null,
                                null);
                Log.e("verification phone ==>>", mPhoneNum);
                SMSSDK.getVerificationCode("86",mPhoneNum.trim(),osmHandler);
                break;


        }
    }

    /****************
     *
     * 发起添加QQ群流程，调用后由手Q客户端申请加群
     *
     * @param key
     *            群的key
     * @return 返回true表示呼起手Q成功，返回false表示呼起失败
     ******************/
    public boolean joinQQGroup(String key) {
        // The key is appended to the end of the fixed URI. Any exception from startActivity, for
        // example ActivityNotFoundException, is turned into false.
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        try {
            startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Shared by the header back button and the system back key. Once a code has been sent, leaving
     * needs confirmation; the dialog cannot be dismissed by tapping outside, and cancel keeps the
     * user on this screen.
     */
    private void onBack(){
        if (mRequestedCode) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.tip_dlg_title)
                    .setMessage(R.string.smssdk_close_identify_page_dialog)
                    .setPositiveButton(R.string.str_ok,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    finish();
                                }
                            })
                    .setNegativeButton(R.string.str_cancel,
                            null).setCancelable(false).create().show();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed(){
        onBack();
    }



    @Override
    protected void onResume() {
        super.onResume();
        PageTracker.onResume(this);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        PageTracker.onPause(this);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityHelper.unregister(this);
        // Removing queued ticks stops CountdownHandler from updating the button after the activity
        // is destroyed.
        if (uiHandler != null) {
            uiHandler.removeMessages(MSG_TIME_TICK);
        }
        if (handler != null) {
            try {
                SMSSDK.unregisterEventHandler(handler);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows "(60)" followed by the resend text right away, queues the first tick one second later
     * and disables the button until the countdown ends.
     */
    private void requestOauthCode() {
        timeLeft = LEFT_TIME;
        StringBuilder sb = new StringBuilder();
        sb.append("(").append(timeLeft).append(")");
        sb.append(getString(R.string.register_resendcode));
        mBtnGetCode.setText(sb.toString());
        uiHandler.sendEmptyMessageDelayed(MSG_TIME_TICK, 1000);
        mBtnGetCode.setEnabled(false);
    }

    /**
     * Each tick re-posts the next one, so the countdown stays alive only while timeLeft is above
     * 1.
     */
    private class CountdownHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case MSG_TIME_TICK:{
                    // Clears any other queued tick so only one is ever pending, even if
                    // requestOauthCode ran again during a countdown.
                    uiHandler.removeMessages(MSG_TIME_TICK);
                    // Example: with timeLeft 2, it drops to 1, the label shows "(1)" and one more
                    // tick is queued; on that tick, 1 is not above 1, so the plain label returns
                    // and the button is enabled.
                    if(timeLeft>1){
                        timeLeft--;
                        StringBuilder sb = new StringBuilder();
                        sb.append("(").append(timeLeft).append(")");
                        sb.append(getString(R.string.register_resendcode));
                        mBtnGetCode.setText(sb.toString());
                        uiHandler.sendEmptyMessageDelayed(MSG_TIME_TICK, 1000);
                    }else{
                        mBtnGetCode.setText(R.string.register_resendcode);
                        mBtnGetCode.setEnabled(true);
                    }
                }
                break;
            }
        }
    }

}
