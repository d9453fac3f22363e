package app.util;

import com.prinerex.common.model.AppConfig;
import com.garletix.qsbase.common.utils.QsHelper;

public class ServerUrls {
    /** The one setting: a base such as http://127.0.0.1:8080 that every host of the app is pointed at. */
    public static final String OVERRIDE_PROPERTY = "prinerex.server";

    /** The url with its scheme and host replaced by the override base, when the setting is given. */
    public static String at(String url) {
        String base = System.getProperty(OVERRIDE_PROPERTY);
        return base == null || url == null ? url : url.replaceFirst("^[a-zA-Z]+://[^/]+", base);
    }

    public static String getDevApiHost() {
        return "http://192.168.248.233:12212";
    }

    public static String getProdApiHost() {
        return "https://app-api.example";
    }


    public static boolean isTestHost() {
        return QsHelper.isDebug() && AppConfig.getInstance().offlineHostType == 0;
    }

    public static String getApiHost() {
        return at(isTestHost() ? getDevApiHost() : getProdApiHost());
    }

    public static String getPayHost() {
        if (isTestHost()) {
            return at("http://192.168.248.218" + ":12211");
        } else {
            return at("https://pay.example");
        }
    }

    public static String getMrwriteHost() {
        if (isTestHost()) {
            return at("http://staging.example" + "/mrwrite_aliyun");
        } else {
            return at("https://app-api.example" + "/mrwrite");
        }
    }

    public static String getImageHost(boolean upload) {
        if (upload) {
            if (isTestHost()) {
                return at("https://dev-images.example");
            } else {
                return at("https://images.example");
            }
        } else {
            if (isTestHost()) {
                return at("https://dev-images.example");
            } else {
                return at("https://cdn.example");
            }
        }
    }

    public static String getPrivacyPolicyUrl() {
        return at("https://help.example/app/privacy_policy.html");
    }

    /** The host of the /mobile.php requests, which carry no host flag of their own. */
    public static String getDefaultHost() {
        return getMrwriteHost();
    }

    public static String getServerHost() {
        return getMrwriteHost();
    }

}
