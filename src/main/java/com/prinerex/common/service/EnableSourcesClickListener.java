package com.prinerex.common.service;

import android.content.DialogInterface;

/**
 * "Enable": opens the unknown-sources setting, then installs once it is granted.
 */
public class EnableSourcesClickListener implements DialogInterface.OnClickListener {
    private final InstallPermissionTipTask task;

    public EnableSourcesClickListener(InstallPermissionTipTask task) {
        this.task = task;
    }

    @Override public void onClick(DialogInterface dialog, int which) {
        task.service.goRequestPermissionView(task.file);
    }
}
