/*
 * Edits the profile nickname. It supplies the screen title and sends the trimmed value through
 * PersonalLogic.changeNickName, while the base class handles checking, the button lock and the
 * returned result.
 */
package com.prinerex.function.personal;

import com.prinerex.R;

import app.personal.PersonalCallback;
import app.personal.PersonalLogic;

/** Changes the profile's nickname (PersonalLogic.changeNickName). */
public class EditInfoChangeNickNameActivity extends EditInfoChangeActivity {

    @Override
    protected int titleId() {
        return R.string.persinal_change_nickname_title;
    }

    @Override
    protected void save(int userId, String value, PersonalCallback callback) {
        PersonalLogic.getInstance().changeNickName(userId, value, callback);
    }
}
