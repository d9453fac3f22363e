/*
 * A response that gives one music item under info: its id, its name and the URL of its zip.
 */
package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;

public class ModelMusicDownloadInfo extends BaseModel {
    public Info info;

    public static class Info {
        public String music_id;
        public String music_name;
        public String zip_url;
    }
}
