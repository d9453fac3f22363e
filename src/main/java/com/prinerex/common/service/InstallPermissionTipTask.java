/*
 * Runs on the UI thread when AppUpdateService finds the unknown-sources install permission off,
 * showing a dialog that offers manual install or going to enable the permission; each button
 * listener receives this task, giving it the service, activity and file.
 */
package com.prinerex.common.service;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import java.io.File;

public class InstallPermissionTipTask implements Runnable {

    public final Activity     activity;
    public final File         file;
    public final AppUpdateService service;

    public InstallPermissionTipTask(AppUpdateService service, Activity activity, File file) {
        this.service = service;
        this.activity = activity;
        this.file = file;
    }

    @Override public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("安装提示");
        builder.setMessage("安装应用需要打开未知来源权限，请去设置中开启权限");
        builder.setNegativeButton("手动安装", new ManualInstallClickListener(this));
        builder.setPositiveButton("去开启", new EnableSourcesClickListener(this));
        builder.show();
    }
}
