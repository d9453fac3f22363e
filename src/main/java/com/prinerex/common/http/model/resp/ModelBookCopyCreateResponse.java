/*
 * Reply to a copy creation: the new copy_id, its file name and path, an int score and a challenge
 * share URL.
 */
package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;

public class ModelBookCopyCreateResponse extends BaseModel {
    public String file_name;
    public String path;
    public String copy_id;
    public int score;
    public String copyTempPicPath;
    public String rowIndex;
    public String copy_count;
    public String challenge_share_url;

}
