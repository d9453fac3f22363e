package com.prinerex.personalfont;

import com.prinerex.bean.CreatePersonalFontRequestResponse;
import com.prinerex.bean.PersonalFontCreateAliyunUploadPath;
import com.prinerex.bean.PersonalFontCreateGetAliyunTokenResult;
import com.prinerex.bean.PersonalFontCreatePostAliyunUploadInfoResult;
import com.prinerex.bean.PersonalFontCreateStyleList;
import com.prinerex.bean.PersonalFontLibStyleList;
import com.prinerex.util.NetworkUtil;
import com.prinerex.FontApplication;

/**
 * Requests of the font creation to the server's personal font service: the styles to choose from,
 * creating a font, and uploading it (OSS token, upload paths, the font's information). Answers
 * reach the callback on the main thread.
 */
public class StyleListLoader {
    static final String URL_STYLES       = FontPageRequester.URL_BASE + "g_create_styles.ashx";
    static final String URL_CREATE       = FontPageRequester.URL_BASE + "s_create_ziku.ashx";
    static final String URL_OSS_TOKEN    = FontPageRequester.URL_BASE + "g_oss_token.ashx";
    static final String URL_UPLOAD_PATH  = FontPageRequester.URL_BASE + "g_upload_path.ashx";
    static final String URL_SUBMIT_INFO  = FontPageRequester.URL_BASE + "s_ziku_info.ashx";

    private static final StyleListLoader INSTANCE = new StyleListLoader();

    public static StyleListLoader getInstance() {
        return INSTANCE;
    }

    private static boolean online() {
        return NetworkUtil.isNetworkAvailable(FontApplication.getInstance());
    }

    /** The styles of the font library (as FontPageRequester.requestStyles); fromCache tells a kept list. */
    public void load(boolean useCache, final StyleListCallback callback) {
        FontPageRequester.getInstance().requestStyles(useCache, new PersonalFontLibStyleCallback() {
            @Override
            public void onResult(boolean success, PersonalFontLibStyleList styleList, boolean isCacheLoaded) {
                callback.onStyleListResult(success, styleList, isCacheLoaded);
            }
        });
    }

    /** The styles a new font can be created in; the whole list comes at once (isEnd). */
    public void loadStyles(boolean useCache, final FontCreateCallback callback) {
        FontPageRequester.post(URL_STYLES, new Object[]{}, PersonalFontCreateStyleList.class,
                new FontPageRequester.Answer<PersonalFontCreateStyleList>() {
                    @Override
                    public void onAnswer(PersonalFontCreateStyleList result) {
                        if (result != null) FontPageRequester.keep("create_styles", result);
                        else result = FontPageRequester.kept("create_styles", PersonalFontCreateStyleList.class);
                        callback.onStyleListLoaded(result != null, result, true);
                    }
                });
    }

    /** Creates a font of the user with its name, brush width and type, style and press type. */
    public void createFont(String name, int userId, String brushWidth, String brushType, String style, String pressType,
                           final FontCreateCallback callback) {
        FontPageRequester.post(URL_CREATE, new Object[]{"ziku_name", name, "user_id", userId, "brush_width", brushWidth,
                        "brush_type", brushType, "style_id", style, "mode", pressType}, CreatePersonalFontRequestResponse.class,
                new FontPageRequester.Answer<CreatePersonalFontRequestResponse>() {
                    @Override
                    public void onAnswer(CreatePersonalFontRequestResponse result) {
                        callback.onCreateResult(result != null, result);
                    }
                });
    }

    /** The token for uploading the font's files to OSS. */
    public void requestAliyunToken(final FontCreateCallback callback) {
        FontPageRequester.post(URL_OSS_TOKEN, new Object[]{}, PersonalFontCreateGetAliyunTokenResult.class,
                new FontPageRequester.Answer<PersonalFontCreateGetAliyunTokenResult>() {
                    @Override
                    public void onAnswer(PersonalFontCreateGetAliyunTokenResult result) {
                        callback.onResult(result != null, result);
                    }
                });
    }

    /** Where in the bucket the font's packages go. */
    public void requestUploadPath(int userId, String fontId, boolean useCache, final FontCreateCallback callback) {
        final boolean hasNetwork = online();
        FontPageRequester.post(URL_UPLOAD_PATH, new Object[]{"user_id", userId, "ziku_id", fontId},
                PersonalFontCreateAliyunUploadPath.class, new FontPageRequester.Answer<PersonalFontCreateAliyunUploadPath>() {
                    @Override
                    public void onAnswer(PersonalFontCreateAliyunUploadPath result) {
                        callback.onResult(result != null, result, hasNetwork);
                    }
                });
    }

    /** Tells the server about the uploaded font: its name, recognised characters and counts. */
    public void submitFontInfo(int userId, String fontId, String fontName, String chars, Integer completeCount,
                               int trainingCount, boolean useCache, final FontCreateCallback callback) {
        final boolean hasNetwork = online();
        FontPageRequester.post(URL_SUBMIT_INFO, new Object[]{"user_id", userId, "ziku_id", fontId, "ziku_name", fontName,
                        "chars", chars, "complete_count", completeCount, "training_count", trainingCount},
                PersonalFontCreatePostAliyunUploadInfoResult.class,
                new FontPageRequester.Answer<PersonalFontCreatePostAliyunUploadInfoResult>() {
                    @Override
                    public void onAnswer(PersonalFontCreatePostAliyunUploadInfoResult result) {
                        callback.onResult(result != null, result, hasNetwork);
                    }
                });
    }
}
