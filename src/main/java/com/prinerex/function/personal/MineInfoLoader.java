package com.prinerex.function.personal;

import com.prinerex.bean.AccountInfo;
import com.prinerex.bean.PersinalInfo;
import com.prinerex.bean.RequestResponse;

import app.personal.PersonalCallback;
import app.personal.PersonalLogic;

/**
 * Loads the logged-in user's account details and profile and uploads a new portrait, through the requests
 * of {@link LogicPersonal} and {@link PersonalLogic}, and tells a {@link MineInfoListener}.
 */
public class MineInfoLoader {
    private static MineInfoLoader instance;

    private MineInfoLoader() {
    }

    public static synchronized MineInfoLoader getInstance() {
        if (instance == null) instance = new MineInfoLoader();
        return instance;
    }

    /** The account details of targetId as userId sees them. */
    public void loadInfo(int userId, int targetId, final boolean fromCache, final MineInfoListener listener) {
        LogicPersonal.getInstance().getUserInfo(userId, targetId, new LogicPersonalInterface() {
            @Override
            public void getUserInfoFinished(boolean connectionResult, AccountInfo accountInfo) {
                if (listener != null) listener.onMineInfoLoaded(connectionResult, accountInfo, fromCache);
            }
        });
    }

    public void loadUserInfo(int userId, int targetId, boolean fromCache, MineInfoListener listener) {
        loadInfo(userId, targetId, fromCache, listener);
    }

    public void loadMineInfo(int userId, int targetId, boolean fromCache, MineInfoListener listener) {
        loadInfo(userId, targetId, fromCache, listener);
    }

    /** The profile fields of userId. */
    public void load(int userId, final MineInfoListener listener) {
        PersonalLogic.getInstance().getPersonalInfo(userId, new PersonalCallback() {
            @Override
            public void onPersonalInfoLoaded(boolean success, PersinalInfo info) {
                if (listener != null) listener.onInfoResult(success, info);
            }
        });
    }

    /** Uploads img (the encoded picture) as userId's portrait. */
    public void upload(int userId, String img, final MineInfoListener listener) {
        PersonalLogic.getInstance().uploadUserPortrait(userId, img, new PersonalCallback() {
            @Override
            public void onPortraitUploaded(boolean success, RequestResponse result) {
                if (listener != null) listener.onUploadResult(success, result);
            }
        });
    }
}
