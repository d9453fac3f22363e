package app.util;

import com.prinerex.common.model.AppConfig;
import com.garletix.qsbase.common.utils.QsHelper;

public class ServerUrls {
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
        if (isTestHost()) {
            return getDevApiHost();
        } else {
            return getProdApiHost();
        }
    }

    public static String getPayHost() {
        if (isTestHost()) {
            return "http://192.168.248.218" + ":12211";
        } else {
            return "https://pay.example";
        }
    }

    public static String getMrwriteHost() {
        if (isTestHost()) {
            return "http://staging.example" + "/mrwrite_aliyun";
        } else {
            return "https://app-api.example" + "/mrwrite";
        }
    }

    public static String getImageHost(boolean upload) {
        if (upload) {
            if (isTestHost()) {
                return "https://dev-images.example";
            } else {
                return "https://images.example";
            }
        } else {
            if (isTestHost()) {
                return "https://dev-images.example";
            } else {
                return "https://cdn.example";
            }
        }
    }

    public static String getPrivacyPolicyUrl() {
        return "https://help.example/app/privacy_policy.html";
    }

}
