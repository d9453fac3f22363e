/*
 * Edits the profile address. It supplies the screen title and sends the trimmed value through
 * PersonalLogic.changeAddress, while the base class handles checking, the button lock and the
 * result.
 */
package com.prinerex.function.personal;

import com.prinerex.R;

import app.personal.PersonalCallback;
import app.personal.PersonalLogic;

/** Changes the profile's addr (PersonalLogic.changeAddress). */
public class EditInfoChangeAddrActivity extends EditInfoChangeActivity {

    @Override
    protected int titleId() {
        return R.string.persinal_change_addr_title;
    }

    @Override
    protected void save(int userId, String value, PersonalCallback callback) {
        PersonalLogic.getInstance().changeAddress(userId, value, callback);
    }
}
