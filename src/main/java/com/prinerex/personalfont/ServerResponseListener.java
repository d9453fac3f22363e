/*
 * Both answers have empty bodies, so a subclass overrides only the answer it waits for and the
 * other is ignored.
 */
package com.prinerex.personalfont;

import com.prinerex.bean.DeletePersonalFontRequestResponse;
import com.prinerex.bean.PersonalFontMyCreatedFontsItemList;

/**
 * Answers of the created-fonts requests (FontPageRequester).
 */
public abstract class ServerResponseListener {
    public void onListResult(boolean success, PersonalFontMyCreatedFontsItemList list, boolean reset) {
    }

    public void onDeleteResult(boolean success, DeletePersonalFontRequestResponse response) {
    }
}
