package com.prinerex.common.http.model.resp;

import java.util.List;

public class ModelMusicList {
    public static class ModelMusicInfo {
    }
    public List<ModelMusicInfo> info;
}
