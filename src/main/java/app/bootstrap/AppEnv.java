/*
 * Computes two app-wide constants once, when the class is first loaded: the value
 * PackageUtil.getSignatureSha1 returns for the application, and the application's package name,
 * both taken through QsHelper.getApplication().
 */
package app.bootstrap;

import android.os.Build;

import com.garletix.qsbase.common.utils.QsHelper;

import app.util.AppUtils;
import app.util.PackageUtil;

public class AppEnv {

    public static final String channel = PackageUtil.getSignatureSha1(QsHelper.getApplication());
    public static final String packageName = QsHelper.getApplication().getPackageName();  //当前的包名

    static {
        AppUtils.getMetaData("UMENG_CHANNEL", "Acme");
        String release = Build.VERSION.RELEASE;
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
    }
}
