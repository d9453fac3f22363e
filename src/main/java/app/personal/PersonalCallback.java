/*
 * Listener for PersonalLogic with an empty body in every method, so a caller overrides only the
 * events it needs. PersonalLogic calls these from inside the Runnable it gives to
 * WorkThreadRunner.
 */
package app.personal;

import android.view.View;

import com.prinerex.bean.PersinalInfo;
import com.prinerex.bean.RequestResponse;

public class PersonalCallback {
    /**
     * success is false only when the connection failed. result is null when the body was empty or
     * could not be parsed, and content echoes the value that was sent.
     */
    public void onPhoneChanged(boolean success, RequestResponse result, String content) {
    }

    public void onSignatureChanged(boolean success, final RequestResponse result, String content) {
    }

    public void onGenderChanged(boolean success, final RequestResponse result, String content) {
    }

    public void onPasswordChanged(boolean success, final RequestResponse result, String content) {
    }

    public void onNameChanged(boolean success, final RequestResponse result, String content) {
    }

    public void onNickNameChanged(boolean success, final RequestResponse result, String content) {
    }

    public void onEmailChanged(boolean success, final RequestResponse result, String content) {
    }

    public void onAddressChanged(boolean success, final RequestResponse result, String content) {
    }

    /**
     * userId receives the friend id that was passed to changeFriendship. tag and view come back
     * unchanged.
     */
    public void onFriendshipChanged(boolean success, String userId, final RequestResponse result, boolean tag, View view) {
    }

    /**
     * info can be null even when success is true, if the body was empty or did not parse.
     */
    public void onPersonalInfoLoaded(boolean success, PersinalInfo info) {
    }

    public void onFontCopyDeleted(boolean success, final RequestResponse result) {
    }

    public void onPortraitUploaded(boolean success, final RequestResponse result) {

    }

    public void onSkinUploaded(boolean success, final RequestResponse result) {
    }
}
