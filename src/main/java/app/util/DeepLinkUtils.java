/*
 * Turns links and banner taps into screen launches. parseUri is the central router: urls in any
 * other scheme are handed to openWebUrl. App-scheme urls must carry one of two accepted hosts and
 * are dispatched on their path, most of them requiring an id query parameter. handleBannerClick
 * does the same for server banners keyed by a type code, and the build and isAppScheme helpers
 * create or test app-scheme strings. Each launch goes either through QsHelper.intent2Activity with
 * a Bundle or through a QsRoute builder started from the current activity.
 */
package app.util;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.prinerex.bookdetail.BookDetailActivity;
import com.prinerex.bookgroup.BookGroupDetailActivity;
import com.prinerex.common.http.model.resp.ModelBanner;
import com.prinerex.creation.SirCertificationActivity;
import com.prinerex.function.events.EventInfoActivity;
import com.prinerex.home.HomePages;
import com.prinerex.inscription.InscriptionDetailActivity;
import com.prinerex.inscription.InscriptionListActivity;
import com.prinerex.openvideo.OpenVideoDetailWebViewActivity;
import com.prinerex.practice.FontBookDetailActivity;
import com.prinerex.user.UserHomeActivity;
import com.prinerex.web.WebViewActivity;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.plugin.route.QsRoute;

import app.core.common.event.CommunityEvent;

public class DeepLinkUtils {

    public static String buildSchemeUrl(String path) {
        // path is appended as is, so it must start with "/", e.g. "/book/detail".
        return "xzxs://com.prinerex" + path;
    }

    public static String buildUrlWithId(String path, String id) {
        // The id is appended without escaping, so it must not contain characters such as & or #;
        // id "42" yields a url ending in "?id=42".
        return buildSchemeUrl(path) + "?id=" + id;
    }

    public static void openWebUrl(String url, String shareUrl) {
        // The prefix check lets both http and https through and silently drops anything else,
        // including null.
        if (url == null || !url.startsWith("http")) return;

        Bundle extras = new Bundle();
        extras.putString("bundle_key_url", url);
        extras.putString("bundle_key_share_url", shareUrl);
        QsHelper.intent2Activity(WebViewActivity.class, extras);
    }

    public static void handleBannerClick(ModelBanner.BannerInfo bannerInfo) {
        if (bannerInfo == null) return;
        L.i("DeepLinkUtils", "parseBannerClick......" + bannerInfo.toString());
        // The type code is a string; unlisted codes such as "5" or "7" fall through and open
        // nothing.
        switch (bannerInfo.type) {
            case "1":
                //活动
                Bundle bundle = new Bundle();
                // detail_id becomes an int here; a non-numeric id turns into 0 through
                // parseIntSafe.
                bundle.putInt("eventId", AppUtils.parseIntSafe(bannerInfo.detail_id));
                QsHelper.intent2Activity(EventInfoActivity.class, bundle);
                break;
            case "2":
                //网页
                Bundle webBundle = new Bundle();
                // For web banners, detail_id is the page url itself and also serves as the share
                // url, with the banner picture as the share image.
                webBundle.putString("bundle_key_url", bannerInfo.detail_id);
                webBundle.putString("bundle_key_share_url", bannerInfo.detail_id);
                webBundle.putString("bundle_key_share_image", bannerInfo.pic_url);
                QsHelper.intent2Activity(WebViewActivity.class, webBundle);
                break;
            case "3":
                //用户
                Bundle userBundle = new Bundle();
                userBundle.putString("bundle_key_user_id", bannerInfo.detail_id);
                QsHelper.intent2Activity(UserHomeActivity.class, userBundle);
                break;
            case "4":
                //书籍
                Bundle bookBundle = new Bundle();
                bookBundle.putString("book_id", bannerInfo.detail_id);
                QsHelper.intent2Activity(BookDetailActivity.class, bookBundle);
                break;
            case "6":
                //套书
                Bundle buyBookGroupBundle = new Bundle();
                buyBookGroupBundle.putString("book_group_id", bannerInfo.detail_id);
                QsHelper.intent2Activity(BookGroupDetailActivity.class, buyBookGroupBundle);
                break;
            case "8":
                //公开课
                OpenVideoDetailWebViewActivity.start(bannerInfo.detail_id);
                break;
            // The banner title is passed along as the list's name.
            case "9":
                //帖列表
                QsRoute.withClass(InscriptionListActivity.class)
                        .putString("id", bannerInfo.detail_id)
                        .putString("name", bannerInfo.title)
                        .start(QsHelper.getScreenHelper().currentActivity());
                break;
            case "10":
                //帖详情
                QsRoute.withClass(InscriptionDetailActivity.class)
                        .putString("id", bannerInfo.detail_id)
                        .start(QsHelper.getScreenHelper().currentActivity());
                break;
        }
    }

    public static boolean parseUri(Uri uri) {
        if (uri == null) {
            L.e("DeepLinkUtils", "parseUri....... uri = null");
            return false;
        }

        L.i("DeepLinkUtils", "parseUri....... uri:" + uri.toString());
        String path = null;
        String Schema = null;
        String host = null;
        String id = null;
        // A failure while reading the parts leaves the later values null; a null scheme sends the
        // uri down the web branch below.
        try {
            Schema = uri.getScheme();
            host = uri.getHost();
            path = uri.getPath();
            id = uri.getQueryParameter("id");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Every non-app scheme returns true, even when openWebUrl drops it: a mailto: link opens
        // nothing but still counts as handled.
        if (!"xzxs".equals(Schema)) {
            openWebUrl(uri.toString(), uri.toString());
            return true;
        }

        // Either accepted host routes the same way through the path switch below.
        if (!"com.prinerex".equals(host) && !"com.font2".equals(host)) {
            L.e("DeepLinkUtils", "parseUri....... host not matching");
            return false;
        }
        if (path == null || path.length() == 0) {
            L.e("DeepLinkUtils", "parseUri....... path is empty");
            return false;
        }

        switch (path) {
            case "/web":
                if (TextUtils.isEmpty(id)) return false;
                String url = uri.toString();
                int idStart = url.indexOf(id);
                url = idStart >= 0 ? url.substring(idStart) : id;
                L.e("DeepLinkUtils", "parseUri....... id=" + url);
                openWebUrl(url, url);
                return true;
            // Each id-based path returns false when the id is missing, so the caller knows nothing
            // was opened.
            case "/book/detail":
                if (TextUtils.isEmpty(id)) return false;
                QsRoute.withClass(BookDetailActivity.class)
                        .putString("book_id", id)
                        .start(QsHelper.getScreenHelper().currentActivity());
                return true;
            case "/book/set":
                if (TextUtils.isEmpty(id)) return false;
                QsRoute.withClass(BookGroupDetailActivity.class)
                        .putString("book_group_id", id)
                        .start(QsHelper.getScreenHelper().currentActivity());
                return true;
            case "/inscription/list":
                if (TextUtils.isEmpty(id)) return false;
                String name = uri.getQueryParameter("name");
                QsRoute.withClass(InscriptionListActivity.class)
                        .putString("id", id)
                        .putString("name", name)
                        .start(QsHelper.getScreenHelper().currentActivity());
                return true;
            case "/inscription/detail":
                if (TextUtils.isEmpty(id)) return false;
                QsRoute.withClass(InscriptionDetailActivity.class)
                        .putString("id", id)
                        .start(QsHelper.getScreenHelper().currentActivity());
                return true;
            case "/activity/detail":
                if (TextUtils.isEmpty(id)) return false;
                QsRoute.withClass(EventInfoActivity.class)
                        .putString("eventId", id)
                        .start(QsHelper.getScreenHelper().currentActivity());
                return true;
            // This path and /home/openclasstab need no id.
            case "/mr/certification":
                QsHelper.intent2Activity(SirCertificationActivity.class);
                return true;
            case "/openclass/detail":
                // Accepted and reported as handled, but it opens nothing.
                return true;
            case "/openclassvideo/detail":
                if (TextUtils.isEmpty(id)) return false;
                OpenVideoDetailWebViewActivity.start(id);
                return true;
            case "/home/openclasstab":
                // Posts an event carrying the open-class page instead of starting an activity.
                QsHelper.eventPost(new CommunityEvent(HomePages.OPEN_CLASS));
                return true;
            case "/fontbook/detail":
                if (TextUtils.isEmpty(id)) return false;
                QsRoute.withClass(FontBookDetailActivity.class)
                        .putString("bundle_key_font_book_id", id)
                        .start(QsHelper.getScreenHelper().currentActivity());
                return true;
        }
        // Unknown paths on an accepted host return false.
        return false;
    }

    public static boolean parseUriString(String uri) {
        // Null is caught here so it is logged and reported as unhandled rather than passed to
        // Uri.parse.
        if (uri == null) {
            L.e("DeepLinkUtils", "parseUri....... uri = null");
            return false;
        }
        return parseUri(Uri.parse(uri));
    }

    public static boolean isAppScheme(String uri) {
        if (TextUtils.isEmpty(uri)) return false;
        Uri parseUri = Uri.parse(uri);
        // Checks only the scheme; unlike parseUri, it does not look at the host.
        return "xzxs".equals(parseUri.getScheme());
    }
}
