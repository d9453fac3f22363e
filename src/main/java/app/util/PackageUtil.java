/*
 * Stateless static helpers over PackageManager and ConnectivityManager. isPackageInstalled and
 * launchApp use the application from QsHelper, while getSignatureSha1 and getNetworkType use a
 * Context from the caller. Lookups that fail turn into false, "" or NETWORK_NONE.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.garletix.qsbase.common.utils.QsHelper;

import java.security.MessageDigest;

/**
 * 其他应用：是否装了、打开它；本应用签名的 SHA1；当前网络类型。
 */
public class PackageUtil {

    /**
     * The three values are distinct, so a caller can compare a result with == to tell the states
     * apart.
     */
    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_MOBILE = 2;
    public static final int NETWORK_WIFI = 4;

    public static boolean isPackageInstalled(String packageName) {
        try {
            // Flags 0 asks for the bare package entry; only NameNotFoundException is caught, so it
            // alone means not installed.
            QsHelper.getApplication().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Opens the app of that package; false when it is not installed. */
    public static boolean launchApp(String packageName) {
        Context context = QsHelper.getApplication();
        // A null intent means the package is missing or has no launcher activity, and either case
        // returns false.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) return false;
        // The context is the application, not an activity, and Android requires NEW_TASK to start
        // an activity from such a context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

    /** The SHA1 of this app's signing certificate, as upper-case hex pairs joined by ':'; "" when unknown. */
    public static String getSignatureSha1(Context context) {
        try {
            // Uses the older GET_SIGNATURES lookup, and only the first certificate below is
            // hashed.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            if (signatures == null || signatures.length == 0) return "";
            byte[] digest = MessageDigest.getInstance("SHA1").digest(signatures[0].toByteArray());
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                if (sb.length() > 0) sb.append(':');
                // %02X on a byte prints it unsigned, so -1 gives "FF", not a sign; 20 digest bytes
                // give 20 pairs joined by 19 colons.
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (Exception e) {
            // Any failure, including a missing SHA1 provider, yields "" rather than an exception.
            return "";
        }
    }

    /** NETWORK_NONE, NETWORK_MOBILE or NETWORK_WIFI. */
    public static int getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A null network or one that is not yet connected both count as none.
        if (info == null || !info.isConnected()) return NETWORK_NONE;
        // Any connected type other than Wi-Fi, such as Ethernet, is reported as NETWORK_MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NETWORK_WIFI : NETWORK_MOBILE;
    }
}
