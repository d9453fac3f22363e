/*
 * Gates content on the installed app version and offers the user a way to upgrade.
 * isVersionAllowed compares the version a GameBaseData needs with the installed version code and
 * shows the upgrade dialog when the app is too old. Both dialogs show one button, id 10, that
 * opens the settings screen with the extra "auto_check_update" set to the string "true".
 */
package com.prinerex.common.utils;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.prinerex.common.dialog.CommonDialog;
import com.prinerex.common.dialog.SimpleClickListener;
import com.prinerex.common.widget.game.GameBaseData;
import com.prinerex.function.settings.SettingsOthersActivity;
import com.garletix.qsbase.common.utils.QsHelper;

import app.util2.CacheUtil;

public class VersionCheckUtil {

    /**
     * 校验当前的版本是否满足要求
     */
    public static boolean isVersionAllowed(GameBaseData baseData) {
        // A null baseData is rejected without showing any dialog.
        if (baseData == null) return false;
        // Only a strictly higher required version blocks: a required version of 12 with 11
        // installed shows the dialog and returns false, while 12 with 12 installed passes.
        if (baseData.version > CacheUtil.getVersionCode(QsHelper.getApplication())) {
            showUpgradeDialog();
            return false;
        }
        return true;
    }

    /**
     * 展示升级去设置界面的 dialog
     */
    public static void showUpgradeDialog() {
        CommonDialog.Builder builder = CommonDialog.createBuilder();
        builder.setTitle("提示");
        builder.setMessage("该关卡需升级到最新版本");
        builder.setThirdButton(10, "好的");
        builder.setItemClickListener(new SimpleClickListener() {
            @Override
            public void onItemClick(int id) {
                switch (id) {
                    // Id 10 matches the single button set above; clicks with any other id do
                    // nothing.
                    case 10:
                        Bundle bundle = new Bundle();
                        bundle.putString("auto_check_update", "true");
                        QsHelper.intent2Activity(SettingsOthersActivity.class, bundle);
                        break;
                }
            }
        });
        // Shown in whichever activity is current, unlike showUpgradeNoticeDialog, which takes the
        // activity from its caller.
        builder.showInCurrentActivity();
    }

    /**
     * 展示升级去设置界面的 dialog
     */
    public static void showUpgradeNoticeDialog(FragmentActivity activity) {
        // Same dialog and button handling as showUpgradeDialog, with a different message and shown
        // in the given activity.
        CommonDialog.Builder builder = CommonDialog.createBuilder();
        builder.setTitle("提示");
        builder.setMessage("检查到有新徽章，需要升级");
        builder.setThirdButton(10, "好的");
        builder.setItemClickListener(new SimpleClickListener() {
            @Override
            public void onItemClick(int id) {
                switch (id) {
                    case 10:
                        Bundle bundle = new Bundle();
                        bundle.putString("auto_check_update", "true");
                        QsHelper.intent2Activity(SettingsOthersActivity.class, bundle);
                        break;
                }
            }
        });
        builder.show(activity);
    }
}
