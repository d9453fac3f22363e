package com.prinerex.personalfont;

import com.prinerex.bean.CreatePersonalFontRequestResponse;
import com.prinerex.bean.PersonalFontCreateAliyunUploadPath;
import com.prinerex.bean.PersonalFontCreateGetAliyunTokenResult;
import com.prinerex.bean.PersonalFontCreatePostAliyunUploadInfoResult;
import com.prinerex.bean.PersonalFontCreateStyleList;

/**
 * Answers of the font-creation requests (StyleListLoader); each screen overrides the ones it asks.
 */
public abstract class FontCreateCallback {
    public void onCreateResult(boolean result, CreatePersonalFontRequestResponse response) {
    }

    public void onStyleListLoaded(boolean success, PersonalFontCreateStyleList styleList, boolean isEnd) {
    }

    public void onResult(boolean success, PersonalFontCreateGetAliyunTokenResult result) {
    }

    public void onResult(boolean success, PersonalFontCreateAliyunUploadPath result, boolean hasNetwork) {
    }

    public void onResult(boolean success, PersonalFontCreatePostAliyunUploadInfoResult result, boolean hasNetwork) {
    }
}
