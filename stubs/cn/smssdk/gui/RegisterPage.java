// Stand-in for SMSSDK's verification page (cn.smssdk.gui.RegisterPage): a dialog with the phone
// number, a button that sends a code through SMSSDK and a field for the code; once SMSSDK accepts
// the code, the callback gets RESULT_COMPLETE with {"country", "phone"} and the page closes.
package cn.smssdk.gui;

import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

public class RegisterPage {
    /**
     * This stub fixes the country to 86, while the SMSSDK page lets the user pick a country.
     */
    private static final String COUNTRY = "86";
    private EventHandler callback;

    public void setRegisterCallback(EventHandler callback) {
        this.callback = callback;
    }

    public void show(final Context context, boolean phoneEditable, String title, String phone) {
        final Dialog dialog = new Dialog(context);
        dialog.setTitle(title);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText phoneEdit = new EditText(context);
        phoneEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        phoneEdit.setHint("手机号");
        phoneEdit.setText(phone);
        phoneEdit.setEnabled(phoneEditable);
        Button getCode = new Button(context);
        getCode.setText("获取验证码");
        final EditText codeEdit = new EditText(context);
        codeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        codeEdit.setHint("验证码");
        Button submit = new Button(context);
        submit.setText("提交");
        layout.addView(phoneEdit);
        layout.addView(getCode);
        layout.addView(codeEdit);
        layout.addView(submit);
        dialog.setContentView(layout);

        final EventHandler pageHandler = new EventHandler() {
            @Override
            public void afterEvent(int event, int result, Object data) {
                if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE && result == SMSSDK.RESULT_COMPLETE) {
                    dialog.dismiss();
                    if (callback != null) {
                        callback.afterEvent(event, result, data);
                    }
                } else if (result != SMSSDK.RESULT_COMPLETE) {
                    Toast.makeText(context, event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE
                            ? "验证码错误" : "验证码发送失败", Toast.LENGTH_SHORT).show();
                }
            }
        };
        SMSSDK.registerEventHandler(pageHandler);
        dialog.setOnDismissListener(d -> SMSSDK.unregisterEventHandler(pageHandler));
        getCode.setOnClickListener(v -> SMSSDK.getVerificationCode(COUNTRY, phoneEdit.getText().toString().trim(), null));
        submit.setOnClickListener(v -> SMSSDK.submitVerificationCode(COUNTRY,
                phoneEdit.getText().toString().trim(), codeEdit.getText().toString().trim()));
        dialog.show();
    }
}
