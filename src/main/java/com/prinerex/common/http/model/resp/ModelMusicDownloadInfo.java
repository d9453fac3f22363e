package com.prinerex.common.http.model.resp;

public class ModelMusicDownloadInfo {
    public String info;
}
