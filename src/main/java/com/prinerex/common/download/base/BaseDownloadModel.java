package com.prinerex.common.download.base;

import com.prinerex.common.download.model.DownloadState;

/**
 * A downloadable item kept in the download database: its id, where it comes from and goes to, and
 * how far its download has got.
 */
public interface BaseDownloadModel {
    String getId();

    String getDownloadUrl();

    String getZipPath();

    String getUnzipDir();

    long getTempZipSize();

    void setTempZipSize(long size);

    long getTotalZipSize();

    void setTotalZipSize(long size);

    DownloadState getDownloadState();

    void setDownloadState(DownloadState state);

    void setDownloadTime(long downloadTime);

    int getDownloadProgress();
}
