/*
 * A dialog button handler that passes the task's activity and file to the task's service.
 */
package com.prinerex.common.service;

import android.content.DialogInterface;

/**
 * "Install by hand": tells where the downloaded package lies.
 */
public class ManualInstallClickListener implements DialogInterface.OnClickListener {
    /**
     * The task's service, activity and file are read on each click, not when the listener is
     * built.
     */
    private final InstallPermissionTipTask task;

    public ManualInstallClickListener(InstallPermissionTipTask task) {
        this.task = task;
    }

    @Override public void onClick(DialogInterface dialog, int which) {
        task.service.showHandInstallDialog(task.activity, task.file);
    }
}
