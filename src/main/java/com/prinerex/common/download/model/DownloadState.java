/*
 * Stages a BaseDownloadModel's download can be in: initial, running, complete or failed.
 */
package com.prinerex.common.download.model;

public enum DownloadState {
    DOWNLOAD_COMPLETE,
    DOWNLOAD_ING,
    DOWNLOAD_INIT,
    DOWNLOAD_ERROR;

}
