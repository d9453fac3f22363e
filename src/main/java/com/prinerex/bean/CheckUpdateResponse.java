package com.prinerex.bean;

/**
 * The server's answer to the update check: whether a newer version exists, whether it must be
 * installed before the app can be used, and where to download it.
 */
public class CheckUpdateResponse {
    public String  url;
    private boolean hasNewVersion;
    private boolean mustUpdateToNewVersion;

    public boolean hasNewVersion() {
        return hasNewVersion;
    }

    public boolean mustUpdateToNewVersion() {
        return mustUpdateToNewVersion;
    }
}
