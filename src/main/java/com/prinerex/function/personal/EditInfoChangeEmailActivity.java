/*
 * Edits the profile email. It supplies the screen title and sends the trimmed value through
 * PersonalLogic.changeEmail, while the base class handles checking, the button lock and the
 * result.
 */
package com.prinerex.function.personal;

import com.prinerex.R;

import app.personal.PersonalCallback;
import app.personal.PersonalLogic;

/** Changes the profile's email (PersonalLogic.changeEmail). */
public class EditInfoChangeEmailActivity extends EditInfoChangeActivity {

    @Override
    protected int titleId() {
        return R.string.persinal_change_email_title;
    }

    @Override
    protected void save(int userId, String value, PersonalCallback callback) {
        PersonalLogic.getInstance().changeEmail(userId, value, callback);
    }
}
