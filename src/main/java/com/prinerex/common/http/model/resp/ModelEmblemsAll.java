package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;

import java.util.List;

public class ModelEmblemsAll extends BaseModel {
    /**
     * An emblem at one level: owned (is_owned 1) or not, and its state: 1 earned, 0 not yet, which
     * shows as an unknown emblem. resId and emblemTypeIndex are filled by the screen.
     */
    public static class ModelEmblem {
        public String emblem_type;
        public String emblem_level;
        public String emblem_name;
        public String emblem_desc;
        public String owned_time;
        public String is_owned;
        public String emblem_state;
        public int resId;
        public int emblemTypeIndex;

        public boolean isOwned() {
            return "1".equals(is_owned);
        }

        public boolean isUnknown() {
            return !"1".equals(emblem_state);
        }
    }

    /** A kind of emblem, with its levels. */
    public static class ModelEmblemType {
        public String emblem_type;
        public List<ModelEmblem> emblem_levels;
    }

    /** The user's achievement level: its value, points so far and needed, and the share of emblems gathered. */
    public static class Level {
        public String curr_val;
        public String curr_exp_points;
        public String max_limit_exp_points;
        public String emblem_rate;
    }

    public Info info;

    public static class Info {
        public List<ModelEmblemType> emblems;
        public List<ModelEmblemType> need_pop;
        public List<ModelEmblem> best_show;
        public Level level;
    }
}
