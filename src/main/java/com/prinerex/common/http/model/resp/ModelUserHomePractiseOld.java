/*
 * Wraps a user home summary under info: levels and counts as strings, the novice-guide flag and
 * the current challenge. The challenge holds task text and levels, ranks that default to 1 and 2,
 * and two lists of child task entries. Each entry has a lock state, star count and score. The
 * helpers read and write the string flags on this object only.
 */
package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;
import com.garletix.qsbase.common.model.QsModel;

import app.util.AppUtils;

import java.io.Serializable;
import java.util.List;

public class ModelUserHomePractiseOld extends BaseModel {
    public ModelUserHomeInfo info;

    public static class ModelUserHomeInfo extends QsModel {
        public String user_level;
        public String font_count;
        public String practice_count;
        public String coin_num;
        public String fin_novice_guide;
        public ModelUserHomeInfoChallenge curr_challenge;
        public String android_diamond_num;
        public String user_new_emblems;


        public String total_count;
        public String practotal_count;
        public String pracday_count;

        /**
         * Only the exact string 0 asks for the guide. After disableNoviceGuide writes 1, this
         * returns false.
         */
        public boolean shouldNoviceGuide() {
            return "0".equals(fin_novice_guide);
        }

        public void disableNoviceGuide() {
            fin_novice_guide = "1";
        }
    }

    public static class ModelUserHomeInfoChallenge extends QsModel implements Serializable {
        public String task_id;
        public String task_cate_id;
        public String task_name;
        public String task_desc;
        public String bg_pic;
        public String cover_pic;
        public String curr_level;
        public String level_num;
        public String average_score;
        public String rank_percent;
        public String task_logo_url;
        public int curr_rank = 1;
        public int max_rank = 2;

        public String task_cate_name;
        public List<ChildTaskScoreInfo> children;
        public List<ChildTaskScoreInfo> pracrecords;

        public boolean hasContent(int courseType) {
                return true;
        }
    }

    public static class ChildTaskScoreInfo extends QsModel implements Serializable {
        public String level_pic = "http://img3.imgtn.bdimg.com/it/u=3978789976,2468764785&fm=26&gp=0.jpg";
        public String level_id;
        public String unlock_state;
        public String max_star;
        public String level_name;
        public int max_score;
        public int font_count;

        public boolean isUnlocked() {
            return "1".equals(unlock_state);
        }

        /**
         * Parses the string max_star through AppUtils.parseIntSafe, so the star count comes from
         * that field rather than from a separate int.
         */
        public int getStarCount(){
            return AppUtils.parseIntSafe(max_star);
        }

        /**
         * Writes the inverse of the flag as a string, so setLockedState(false) stores 1 and makes
         * isUnlocked return true.
         */
        public void setLockedState(boolean isLocked) {
            this.unlock_state = isLocked ? "0" : "1";
        }
    }
}
