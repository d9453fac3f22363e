package com.prinerex.service;

import android.content.Intent;

import com.prinerex.common.service.AppUpdateService;

/**
 * The app update download as the older screens start it: they hand the package's address as
 * "urldownload" (and the notification's title as "titleId"); the download itself is
 * AppUpdateService's.
 */
public class UpdateService extends AppUpdateService {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && !intent.hasExtra("app_update_download_url")) {
            intent.putExtra("app_update_download_url", intent.getStringExtra("urldownload"));
        }
        return super.onStartCommand(intent, flags, startId);
    }
}
