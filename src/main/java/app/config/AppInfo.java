/*
 * Holds the app's display name, fetched once through QsHelper.getString from R.string.app_name
 * when the class initializes.
 */
package app.config;

import com.prinerex.R;
import com.garletix.qsbase.common.utils.QsHelper;

public class AppInfo {

    /**
     * 应用名称
     */
    public static final String appName = QsHelper.getString(R.string.app_name);
}
