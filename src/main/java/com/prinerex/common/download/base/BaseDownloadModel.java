package com.prinerex.common.download.base;

import com.prinerex.common.download.model.DownloadState;

public interface BaseDownloadModel {
    void setDownloadState(DownloadState arg0);
    void getDownloadState();
    void setTempZipSize(long arg0);
}
