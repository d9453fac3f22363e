/*
 * A response that lists music items in info, each with an id, a name and a date, all strings.
 */
package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;

import java.util.List;

public class ModelMusicList extends BaseModel {
    public static class ModelMusicInfo {
        public String music_id;
        public String music_name;
        public String date;
    }
    public List<ModelMusicInfo> info;
}
