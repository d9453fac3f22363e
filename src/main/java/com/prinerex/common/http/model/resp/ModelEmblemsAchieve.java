package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;

import java.util.List;

/**
 * The user's achievement summary: the level, the emblems shown best and the emblem types with newly
 * earned levels to pop up.
 */
public class ModelEmblemsAchieve extends BaseModel {
    public Info info;

    public static class Info {
        public List<ModelEmblemsAll.ModelEmblem>     best_show;
        public ModelEmblemsAll.Level                 level;
        public List<ModelEmblemsAll.ModelEmblemType> need_pop;
    }
}
