package com.prinerex.personalfont;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.prinerex.FontApplication;
import com.prinerex.FontServerConstants;
import com.prinerex.bean.ArticleRecommendCategoryList;
import com.prinerex.bean.ArticleRecommendItem;
import com.prinerex.bean.DeletePersonalFontRequestResponse;
import com.prinerex.bean.HttpRequestResult;
import com.prinerex.bean.PersonalFontLibStyleList;
import com.prinerex.bean.PersonalFontLibTabList;
import com.prinerex.bean.PersonalFontMyCreatedFontsItemList;
import com.prinerex.TaskExecutor;

import java.util.ArrayList;

import app.util2.HttpClient;
import common.pair.StringPair;

/**
 * Requests of the font library, the recommended articles and the user's created fonts to the
 * server's personal font service. Each runs on a worker; its answer (the JSON read into the bean)
 * reaches the listener on the main thread.
 */
public class FontPageRequester {
    static final String URL_BASE            = FontServerConstants.URL_SERVER_ + "ziku/";
    static final String URL_FONT_LIST       = URL_BASE + "g_ziku_list.ashx";
    static final String URL_FONT_STYLES     = URL_BASE + "g_style_list.ashx";
    static final String URL_FONT_DOWNLOADED = URL_BASE + "s_download.ashx";
    static final String URL_CREATED_FONTS   = URL_BASE + "g_my_ziku.ashx";
    static final String URL_DELETE_FONT     = URL_BASE + "delete_ziku.ashx";
    static final String URL_ARTICLE_TYPES   = URL_BASE + "g_article_category.ashx";
    static final String URL_ARTICLES        = URL_BASE + "g_article_list.ashx";

    private static final FontPageRequester INSTANCE = new FontPageRequester();
    private static final Handler           MAIN     = new Handler(Looper.getMainLooper());
    private static final Gson              GSON     = new Gson();
    private static final String            PREFS    = "personalfont_requests";

    /** An answer of a request: the bean, or null when the request or its reading failed. */
    interface Answer<T> {
        void onAnswer(T result);
    }

    public static FontPageRequester getInstance() {
        return INSTANCE;
    }

    /**
     * Posts the form (name, value, name, value...) to the url and reads the answer into type, on a
     * worker; the answer is told on the main thread.
     */
    static <T> void post(final String url, final Object[] form, final Class<T> type, final Answer<T> answer) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final T result = postNow(url, form, type);
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        answer.onAnswer(result);
                    }
                });
            }
        });
    }

    static <T> T postNow(String url, Object[] form, Class<T> type) {
        ArrayList<StringPair> params = new ArrayList<StringPair>();
        for (int i = 0; i + 1 < form.length; i += 2) {
            if (form[i + 1] == null) continue;
            StringPair p = new StringPair();
            p.first = String.valueOf(form[i]);
            p.second = String.valueOf(form[i + 1]);
            params.add(p);
        }
        HttpRequestResult r = HttpClient.getInstance().request(url, params, true);
        if (r == null || r.responseCode != 200 || r.result == null) return null;
        try {
            return GSON.fromJson(r.result, type);
        } catch (Exception e) {
            return null;
        }
    }

    /** The last good answer of a request kept as JSON, for when the server can't be reached. */
    static void keep(String key, Object value) {
        FontApplication.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, GSON.toJson(value)).apply();
    }

    static <T> T kept(String key, Class<T> type) {
        String json = FontApplication.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, null);
        return json == null ? null : GSON.fromJson(json, type);
    }

    /** One page of the font library of a style (category), hot (tag 1) or new (tag 2). */
    public void requestFontPage(String categoryId, String userId, String accountId, String tagType, String pageIndex,
                                final boolean isRefresh, final boolean dataMode, final FontPageListener listener) {
        post(URL_FONT_LIST, new Object[]{"style_id", categoryId, "user_id", userId, "account_id", accountId,
                "tag_type", tagType, "page_index", pageIndex}, PersonalFontLibTabList.class, new Answer<PersonalFontLibTabList>() {
            @Override
            public void onAnswer(PersonalFontLibTabList result) {
                listener.onPageLoaded(result != null, result, isRefresh, dataMode);
            }
        });
    }

    /**
     * The font styles of the library. A good answer is kept; when the server can't answer, the
     * kept one is told instead. isCacheLoaded tells that a list (new or kept) is there.
     */
    public void requestStyles(boolean useCache, final PersonalFontLibStyleCallback callback) {
        post(URL_FONT_STYLES, new Object[]{}, PersonalFontLibStyleList.class, new Answer<PersonalFontLibStyleList>() {
            @Override
            public void onAnswer(PersonalFontLibStyleList result) {
                if (result != null) {
                    keep("styles", result);
                    callback.onResult(true, result, true);
                    return;
                }
                PersonalFontLibStyleList cached = kept("styles", PersonalFontLibStyleList.class);
                callback.onResult(cached != null, cached, cached != null);
            }
        });
    }

    /** Tells the server that the user downloads the font (its download count). */
    public void requestPages(String account, int fontId) {
        post(URL_FONT_DOWNLOADED, new Object[]{"account", account, "ziku_id", fontId}, Object.class, new Answer<Object>() {
            @Override
            public void onAnswer(Object result) {
            }
        });
    }

    /** The fonts the user created. */
    public void requestCreatedFonts(int userId, final boolean reset, final ServerResponseListener listener) {
        post(URL_CREATED_FONTS, new Object[]{"user_id", userId}, PersonalFontMyCreatedFontsItemList.class,
                new Answer<PersonalFontMyCreatedFontsItemList>() {
                    @Override
                    public void onAnswer(PersonalFontMyCreatedFontsItemList result) {
                        listener.onListResult(result != null, result, reset);
                    }
                });
    }

    public void requestDeleteFont(String userId, String fontId, final ServerResponseListener listener) {
        post(URL_DELETE_FONT, new Object[]{"user_id", userId, "ziku_id", fontId}, DeletePersonalFontRequestResponse.class,
                new Answer<DeletePersonalFontRequestResponse>() {
                    @Override
                    public void onAnswer(DeletePersonalFontRequestResponse result) {
                        listener.onDeleteResult(result != null, result);
                    }
                });
    }

    /** The categories of recommended articles; a good answer is kept and told when the server can't answer. */
    public void request(boolean useCache, final ArticleRecommendCallback callback) {
        post(URL_ARTICLE_TYPES, new Object[]{}, ArticleRecommendCategoryList.class, new Answer<ArticleRecommendCategoryList>() {
            @Override
            public void onAnswer(ArticleRecommendCategoryList result) {
                if (result != null) keep("article_types", result);
                else result = kept("article_types", ArticleRecommendCategoryList.class);
                callback.onResult(result != null, result, result != null);
            }
        });
    }

    /** One page of the recommended articles of a category. */
    public void requestArticles(String categoryId, String pageIndex, final boolean isRefresh, final RecommendListener listener) {
        post(URL_ARTICLES, new Object[]{"category_id", categoryId, "page_index", pageIndex}, ArticleRecommendItem.class,
                new Answer<ArticleRecommendItem>() {
                    @Override
                    public void onAnswer(ArticleRecommendItem result) {
                        listener.onResult(result != null, result, isRefresh);
                    }
                });
    }
}
