/*
 * Edits the profile tag. It supplies the screen title and sends the trimmed value through
 * PersonalLogic.changeSignature, while the base class handles checking, the button lock and the
 * result.
 */
package com.prinerex.function.personal;

import com.prinerex.R;

import app.personal.PersonalCallback;
import app.personal.PersonalLogic;

/** Changes the profile's tag (PersonalLogic.changeSignature). */
public class EditInfoChangeTagActivity extends EditInfoChangeActivity {

    @Override
    protected int titleId() {
        return R.string.persinal_change_tag_title;
    }

    @Override
    protected void save(int userId, String value, PersonalCallback callback) {
        PersonalLogic.getInstance().changeSignature(userId, value, callback);
    }
}
