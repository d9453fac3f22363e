package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;

import java.util.List;

/**
 * The user's achievements (Users/all_emblems): the level, the emblems by type with their levels, the
 * emblems shown best and the ones to pop up as newly earned.
 */
public class ModelEmblemsAll extends BaseModel {
    public Info info;

    public static class Info {
        public List<ModelEmblemType> emblems;
        public List<ModelEmblem>     best_show;
        public List<ModelEmblemType> need_pop;
        public Level                 level;
    }

    public static class Level {
        public String curr_val;
        public String curr_exp_points;
        public String max_limit_exp_points;
        public String emblem_rate;
    }

    /** One kind of emblem and its levels. */
    public static class ModelEmblemType {
        public String            emblem_type;
        public List<ModelEmblem> emblem_levels;
    }

    /** One level of an emblem. resId and emblemTypeIndex are set by the app (its image, its type's place). */
    public static class ModelEmblem {
        public String emblem_type;
        public String emblem_level;
        public String emblem_name;
        public String emblem_desc;
        public String owned_time;
        public String is_owned;
        public String emblem_state;
        public int    resId;
        public int    emblemTypeIndex;

        public boolean isOwned() {
            return "1".equals(is_owned);
        }

        /** The emblem is not open yet (emblem_state "0"): it shows as unknown. */
        public boolean isUnknown() {
            return "0".equals(emblem_state);
        }
    }
}
