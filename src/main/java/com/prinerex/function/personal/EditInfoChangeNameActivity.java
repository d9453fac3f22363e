/*
 * Edits the profile name. It supplies the screen title and sends the trimmed value through
 * PersonalLogic.changeName, while the base class handles checking, the button lock and the result.
 */
package com.prinerex.function.personal;

import com.prinerex.R;

import app.personal.PersonalCallback;
import app.personal.PersonalLogic;

/** Changes the profile's name (PersonalLogic.changeName). */
public class EditInfoChangeNameActivity extends EditInfoChangeActivity {

    @Override
    protected int titleId() {
        return R.string.persinal_change_name_title;
    }

    @Override
    protected void save(int userId, String value, PersonalCallback callback) {
        PersonalLogic.getInstance().changeName(userId, value, callback);
    }
}
