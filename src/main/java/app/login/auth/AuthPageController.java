package app.login.auth;

import android.content.Context;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The one-tap login page of the ChuangLan SDK: initialised by AppInitUtils, opened by the start
 * screen, which gets the token, a cancel or a failure.
 */
public class AuthPageController {
    public static final int CODE_SUCCESS = 1000;
    public static final int CODE_CANCEL  = 1011;

    private static final AuthPageController INSTANCE = new AuthPageController();
    private String appId;

    public static AuthPageController getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, InitListener listener) {
        this.appId = appId;
        OneKeyLoginManager.getInstance().init(context, appId, listener);
    }

    public String getAppId() {
        return appId;
    }

    /**
     * A page that can't open is a failure; a result of the page is a token (1000), a cancel
     * (1011) or a failure.
     */
    public void openLoginAuth(final AuthResultListener listener) {
        OneKeyLoginManager.getInstance().openLoginAuth(false, new OpenLoginAuthListener() {
            @Override public void getOpenLoginAuthStatus(int code, String result) {
                if (code != CODE_SUCCESS) listener.onFailed(code, result);
            }
        }, new OneKeyLoginListener() {
            @Override public void getOneKeyLoginStatus(int code, String result) {
                if (code == CODE_SUCCESS) {
                    try {
                        listener.onToken(new JSONObject(result).optString("token"));
                    } catch (JSONException e) {
                        listener.onFailed(code, result);
                    }
                } else if (code == CODE_CANCEL) {
                    listener.onCancel();
                } else {
                    listener.onFailed(code, result);
                }
            }
        });
    }

    public void finishAuthActivity() {
        OneKeyLoginManager.getInstance().finishAuthActivity();
    }

    public interface AuthResultListener {
        void onToken(String token);

        void onCancel();

        void onFailed(int code, String result);
    }
}
