/*
 * Adds the fields for creating a copy to BaseModelReq. Every field is a String except incr_rate,
 * an int, so values such as score and star_num travel as text.
 */
package com.prinerex.common.http.model.req;

import com.prinerex.common.http.model.BaseModelReq;

public class ModelBookCopyCreateReq extends BaseModelReq {
    public String font_id;
    public String score;
    public String file_name;
    public String new_count;
    public String combo;
    public String copy_type;
    public String level_id;
    public String coin_num;
    public String star_num;
    public String img_path;
    public String char_scores;
    public String level_strokes_num;
    public String is_novice_guide;
    public String game_mode;
    public String is_play_again;
    public int incr_rate;
}
