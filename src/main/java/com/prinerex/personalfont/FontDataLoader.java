package com.prinerex.personalfont;

import com.google.gson.Gson;
import com.prinerex.bean.CheckFontOnlineResult;
import com.prinerex.bean.FontLibDetailInfo;
import com.prinerex.bean.WantInfo;

/**
 * Requests of one font of the library to the server's personal font service: its details, whether
 * its file is still online, and "I want it" for a font not finished yet. Answers reach the callback
 * on the main thread.
 */
public class FontDataLoader {
    static final String URL_DETAIL = FontPageRequester.URL_BASE + "g_ziku_detail.ashx";
    static final String URL_CHECK  = FontPageRequester.URL_BASE + "c_ziku_online.ashx";
    static final String URL_WANT   = FontPageRequester.URL_BASE + "s_want_ziku.ashx";

    private static final FontDataLoader INSTANCE = new FontDataLoader();

    public static FontDataLoader getInstance() {
        return INSTANCE;
    }

    /** The details of a font; showInPlace tells the screen to fill its views with them. */
    public void loadFontLib(String userId, int fontId, final boolean showInPlace, final FontLibCallback callback) {
        FontPageRequester.post(URL_DETAIL, new Object[]{"user_id", userId, "ziku_id", fontId}, FontLibDetailInfo.class,
                new FontPageRequester.Answer<FontLibDetailInfo>() {
                    @Override
                    public void onAnswer(FontLibDetailInfo result) {
                        callback.onResult(result != null, result, showInPlace);
                    }
                });
    }

    /** Whether the font file of that name is still served. */
    public void loadCheckFont(String fontFileName, boolean useCache, final FontLibCallback callback) {
        FontPageRequester.post(URL_CHECK, new Object[]{"font_name", fontFileName}, CheckFontOnlineResult.class,
                new FontPageRequester.Answer<CheckFontOnlineResult>() {
                    @Override
                    public void onAnswer(CheckFontOnlineResult result) {
                        callback.onCheckResult(result != null, result);
                    }
                });
    }

    /** The user wants the font; the answer's result "0" means it was taken. */
    public void wantFont(String userId, int fontId, final FontLibCallback callback) {
        FontPageRequester.post(URL_WANT, new Object[]{"user_id", userId, "ziku_id", fontId}, WantInfo.class,
                new FontPageRequester.Answer<WantInfo>() {
                    @Override
                    public void onAnswer(WantInfo result) {
                        // No answer reads as a refusal (result "1").
                        callback.onResult(result != null, result != null ? result : new Gson().fromJson("{\"result\":\"1\"}", WantInfo.class));
                    }
                });
    }
}
