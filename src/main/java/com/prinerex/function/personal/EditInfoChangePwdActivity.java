/*
 * A password screen built on the base editor. It reveals the old-password field, clears and masks
 * the new-password field, and returns its result under TAG_PWD instead of TAG_NEW_LABEL.
 */
package com.prinerex.function.personal;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;

import com.prinerex.R;
import com.prinerex.old.CurrentUserInfoContainer;

import app.personal.PersonalCallback;
import app.personal.PersonalLogic;

/** Changes the password: the old one and the new one (PersonalLogic.changePassword). */
public class EditInfoChangePwdActivity extends EditInfoChangeActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mEditOld.setVisibility(View.VISIBLE);
        // The editor is cleared so that whatever arrived in the "tag" extra is never shown as the
        // new password.
        mEditValue.setText("");
        mEditValue.setHint(R.string.words_hint_new_password);
        mEditValue.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    @Override
    protected int titleId() {
        return R.string.persinal_change_pwd_title;
    }

    @Override
    protected String resultKey() {
        return EditInfoMainActivity.TAG_PWD;
    }

    @Override
    protected void save(int userId, String value, PersonalCallback callback) {
        // This sends the login name rather than userId, together with the untrimmed old password
        // and the trimmed new one.
        PersonalLogic.getInstance().changePassword(CurrentUserInfoContainer.getInstance().getLoginName(),
                mEditOld.getText().toString(), value, callback);
    }
}
