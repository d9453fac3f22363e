package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;

import java.util.List;

public class ModelMusicList extends BaseModel {
    public static class ModelMusicInfo {
    }
    public List<ModelMusicInfo> info;
}
