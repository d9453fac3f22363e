/*
 * A base screen for editing one profile field. onCreate fills the editor from the "tag" extra. The
 * save button trims and checks the text, then calls the subclass's save with the logged-in user's
 * id. The shared PersonalCallback funnels every change answer into saved, which posts to the UI
 * thread and re-enables the button. It then either returns the content with RESULT_OK under
 * resultKey or shows the server's message. Subclasses supply titleId and save, and may override
 * resultKey. The two EditText fields are set in onCreate, so subclasses must call super.onCreate
 * before touching them.
 */
package com.prinerex.function.personal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.bean.RequestResponse;
import com.prinerex.old.UserSession;
import com.prinerex.view.ToastUtil;

import app.personal.PersonalCallback;

/**
 * The screens that change one field of the profile from {@link EditInfoMainActivity}: the field's value
 * ("tag") is shown for editing, saved through {@link app.personal.PersonalLogic}, and handed back as
 * {@link EditInfoMainActivity#TAG_NEW_LABEL} with RESULT_OK.
 */
abstract class EditInfoChangeActivity extends Activity implements View.OnClickListener {
    protected EditText mEditValue;
    /**
     * The base class only looks this field up; EditInfoChangePwdActivity makes it visible and
     * sends its text as the old password.
     */
    protected EditText mEditOld;

    /** The title of the screen. */
    protected abstract int titleId();

    /** Sends the new value; the callback's answer ends the screen. */
    protected abstract void save(int userId, String value, PersonalCallback callback);

    /** The extra the new value goes back under. */
    protected String resultKey() {
        return EditInfoMainActivity.TAG_NEW_LABEL;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editinfo_change);
        ((TextView) findViewById(R.id.tv_actionbar_title)).setText(titleId());
        mEditValue = (EditText) findViewById(R.id.edit_editinfo_change);
        mEditOld = (EditText) findViewById(R.id.edit_editinfo_change_old);
        String old = getIntent().getStringExtra("tag");
        // The literal string "null" is treated like a missing extra, so a field that was never set
        // opens empty instead of showing the word null.
        if (old != null && !"null".equals(old)) mEditValue.setText(old);
        findViewById(R.id.vg_actionbar_left).setOnClickListener(this);
        findViewById(R.id.btn_editinfo_change_save).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The back area finishes without calling setResult, so the caller gets RESULT_CANCELED and
        // no value.
        if (v.getId() == R.id.vg_actionbar_left) {
            finish();
            return;
        }
        final String value = mEditValue.getText().toString().trim();
        // Whitespace-only input becomes empty after trim and is refused with a toast before any
        // request is made.
        if (TextUtils.isEmpty(value)) {
            ToastUtil.show(this, R.string.persinal_change_value_null, ToastUtil.DURATION_SHORT);
            return;
        }
        // The save button stays disabled until saved runs on either path, so repeated taps cannot
        // start a second request while one is pending.
        v.setEnabled(false);
        // This one callback implements every change answer and forwards each to saved, so a
        // subclass may call whichever PersonalLogic change method it needs.
        save(UserSession.getInstance().getUserId(), value, new PersonalCallback() {
            @Override
            public void onSignatureChanged(boolean success, RequestResponse result, String content) {
                saved(success, result, content);
            }

            @Override
            public void onGenderChanged(boolean success, RequestResponse result, String content) {
                saved(success, result, content);
            }

            @Override
            public void onPasswordChanged(boolean success, RequestResponse result, String content) {
                saved(success, result, content);
            }

            @Override
            public void onNameChanged(boolean success, RequestResponse result, String content) {
                saved(success, result, content);
            }

            @Override
            public void onNickNameChanged(boolean success, RequestResponse result, String content) {
                saved(success, result, content);
            }

            @Override
            public void onEmailChanged(boolean success, RequestResponse result, String content) {
                saved(success, result, content);
            }

            @Override
            public void onAddressChanged(boolean success, RequestResponse result, String content) {
                saved(success, result, content);
            }
        });
    }

    private void saved(final boolean success, final RequestResponse result, final String content) {
        // saved touches views and finishes the activity, so the work is posted to the UI thread
        // whatever thread delivers the callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                findViewById(R.id.btn_editinfo_change_save).setEnabled(true);
                // Both the callback's success flag and the server's isSuccess must hold; a null
                // result counts as a failure.
                if (success && result != null && result.isSuccess()) {
                    setResult(RESULT_OK, new Intent().putExtra(resultKey(), content));
                    finish();
                } else {
                    // The server's info message is preferred; the generic failure string is used
                    // when there is no result or the message is empty.
                    ToastUtil.show(EditInfoChangeActivity.this, result != null && !TextUtils.isEmpty(result.info) ? result.info
                            : getString(R.string.persinal_change_failed), ToastUtil.DURATION_SHORT);
                }
            }
        });
    }
}
