package app.util2;

import com.prinerex.util.NetworkUtil;

import android.content.Context;
import android.os.Build;

import java.util.Locale;

/**
 * 关于系统相关的帮助类
 */
public class DeviceInfo {

    /**
     * @param context 上下文
     * @return 设备ID
     */
    public static String getDeviceId(Context context) {
        return NetworkUtil.getDeviceId(context);
    }

    /**
     * 获取 Locale
     *
     * @return 返回类型: zh-CN zh-TW en-US fr-FR
     */
    public static String getLocale(Context context) {
        // Language and country are joined with a hyphen, so a locale with no country gives "en-".
        Locale locale = context.getResources().getConfiguration().locale;
        return locale.getLanguage() + "-" + locale.getCountry();
    }

    /**
     * 设备型号
     *
     * @return 品牌加型号，型号已含品牌时只返回型号
     */
    public static String getDeviceModel() {
        // Prefixing "" turns a null MODEL or BRAND into "null", so contains never throws. For
        // example, brand "Xiaomi" with model "Xiaomi 6" returns the model alone.
        String model = Build.MODEL;
        if (("" + model).contains("" + Build.BRAND)) {
            return "" + model;
        }
        return Build.BRAND + " " + model;
    }

    /**
     * 设备信息
     *
     * @return 设备附加信息
     */
    public static String getBuildInfo() {
        return "Product: " + Build.PRODUCT + ", CPU_ABI: " + Build.CPU_ABI + ", MODEL: " + Build.MODEL + ", SDK: " + Build.VERSION.SDK_INT
                + ", BRAND: " + Build.BRAND + ", MANUFACTURER: " + Build.MANUFACTURER + ", USER: " + Build.USER;
    }

    /**
     * 系统类型
     *
     * @return 格式 ADR5.0.2
     */
    /** The seed of a request's signature (as RequestSigner takes one), in hexadecimal. */
    public static String getSignKey() {
        StringBuilder sb = new StringBuilder();
        for (byte b : app.util.SignKeyProvider.getSignKey()) sb.append(String.format("%02x", b));
        return sb.toString();
    }

    public static String getOsVersion() {
        return "ADR" + Build.VERSION.RELEASE;
    }
}
