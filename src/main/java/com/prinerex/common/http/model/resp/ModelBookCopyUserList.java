package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;

import java.util.List;

/**
 * Ranking reply with the copies list, where each CopiesModel has an int score and combo. The
 * top-level fields give the asking user's own order, score, combo, stars and copy id; of these,
 * only user_order is an int.
 */
public class ModelBookCopyUserList extends BaseModel {
    public List<CopiesModel> copies;
    /** One copy in a ranking: who wrote it, its score, combo and stars. */
    public static class CopiesModel {
        public String copy_id;
        public String user_id;
        public String user_name;
        public String user_img_url;
        public int score;
        public int combo;
        public String star_num;
    }
    public int user_order;
    public String user_score;
    public String full_marks;
    public String user_combo;
    public String star_num;
    public String user_copyid;
}
