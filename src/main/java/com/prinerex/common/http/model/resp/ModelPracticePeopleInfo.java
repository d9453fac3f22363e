/*
 * One user in a practice list, with score, picture, name and page count.
 */
package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;

public class ModelPracticePeopleInfo extends BaseModel {
    public String average_score;
    public String user_id;
    public String user_img;
    public String user_name;
    public int page_count;
    public int rankingIndex;

    /**
     * This field is private and has no setter, so isComplete returns false unless the field is
     * filled by reflection.
     */
    private boolean complete;

    public boolean isComplete() {
        return complete;
    }
}
