/*
 * Edits the profile sex. It supplies the screen title and sends the trimmed value through
 * PersonalLogic.changeGender, while the base class handles checking, the button lock and the
 * result.
 */
package com.prinerex.function.personal;

import com.prinerex.R;

import app.personal.PersonalCallback;
import app.personal.PersonalLogic;

/** Changes the profile's sex (PersonalLogic.changeGender). */
public class EditInfoChangeSexActivity extends EditInfoChangeActivity {

    @Override
    protected int titleId() {
        return R.string.persinal_change_sex_title;
    }

    @Override
    protected void save(int userId, String value, PersonalCallback callback) {
        PersonalLogic.getInstance().changeGender(userId, value, callback);
    }
}
