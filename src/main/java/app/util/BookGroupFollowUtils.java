/*
 * Keeps a per-user map from book group id to follow id, stored as a JSON string in
 * UserConfig.bookGroupFollowInfo. loadFollowInfo parses that string into a model, and saveFollow
 * and mergeFollowInfo each reload it, change the map, serialize it back and commit. saveFollow
 * also posts a FollowChangedEvent, while mergeFollowInfo posts none. migrateLegacyFollowInfo scans
 * the "font_config" preferences and passes any matching entries to mergeFollowInfo. The methods
 * that write do nothing while no user is logged in.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;

import app.core.common.event.FollowChangedEvent;
import com.prinerex.common.model.ModelBookGroupFollowInfo;
import com.prinerex.common.model.UserConfig;
import com.google.gson.Gson;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;

import java.util.HashMap;
import java.util.Map;

public class BookGroupFollowUtils {

    /**
     * The result and its followMap are never null, so callers can put into the map without checks;
     * the null check after parsing covers a parse that yields no object.
     */
    public static ModelBookGroupFollowInfo loadFollowInfo() {
        ModelBookGroupFollowInfo followInfo;
        if(TextUtils.isEmpty(UserConfig.getInstance().bookGroupFollowInfo)){
            followInfo = new ModelBookGroupFollowInfo();
        }else {
            followInfo = new Gson().fromJson(UserConfig.getInstance().bookGroupFollowInfo, ModelBookGroupFollowInfo.class);
        }
        if (followInfo == null) {
            followInfo = new ModelBookGroupFollowInfo();
        }
        if (followInfo.followMap == null) {
            followInfo.followMap = new HashMap<>();
        }
        return followInfo;
    }

    /**
     * Copies follow ids from legacy "font_config" keys of the form "uid-fontset-bookGroupId" into
     * the current store. Only the logged-in user's keys are taken. Legacy entries stay in place,
     * so every call checks them again; groups already stored keep their current follow id.
     */
    public static void migrateLegacyFollowInfo(){
        if (!UserConfig.isLogin()) return;
        String uid = UserConfig.getInstance().getUserId();
        Map<String, ?> all = QsHelper.getApplication().getSharedPreferences("font_config", Context.MODE_PRIVATE).getAll();
        if(all.isEmpty()){
            return;
        }
        ModelBookGroupFollowInfo legacyInfo = new ModelBookGroupFollowInfo();
        legacyInfo.followMap = new HashMap<>();
        ModelBookGroupFollowInfo currentInfo = loadFollowInfo();
        for (String key : all.keySet()) {
            if(key!=null && key.contains("-fontset-")) {
                // Splitting on "-" gives, for "42-fontset-7", the parts "42", "fontset" and "7",
                // so group "7" is taken. A uid or group id that itself contains "-" gives more
                // than three parts and is skipped.
                String[] keys = key.split("-");
                if (keys.length == 3 && uid!=null && uid.equals(keys[0]) && !currentInfo.followMap.containsKey(keys[2])) {
                    // String.valueOf turns any stored preference type into text, so a Long 1001
                    // becomes "1001".
                    String followServerId = String.valueOf(all.get(key));
                    L.i("FollowBookGroupUnReadInfoUtils", "读取老的用户关注作品集列表的id.....  bookGroupId:" + keys[2] + "  followId:" + followServerId);
                    legacyInfo.followMap.put( keys[2],followServerId);
                }
            }
        }
        // The store is rewritten only when at least one new group was found.
        if(!legacyInfo.followMap.isEmpty()){
            mergeFollowInfo(legacyInfo);
        }
    }

    public static void saveFollow(String bookGroupId,String followServerId){
        // Empty ids and logged-out calls are ignored without any signal to the caller.
        if(!UserConfig.isLogin() || TextUtils.isEmpty(bookGroupId) || TextUtils.isEmpty(followServerId)){
            return;
        }
        // The store is reloaded on every call, so entries written by earlier calls are kept and
        // only this group's id is replaced.
        ModelBookGroupFollowInfo followInfo = loadFollowInfo();
        followInfo.followMap.put(bookGroupId,followServerId);
        Gson gson = new Gson();
        UserConfig.getInstance().bookGroupFollowInfo = gson.toJson(followInfo);
        UserConfig.getInstance().commit();
        // The event is posted after commit, so listeners that read the store see the new id.
        QsHelper.eventPost(new FollowChangedEvent(bookGroupId));
    }



    public static void mergeFollowInfo(ModelBookGroupFollowInfo info){
        if(!UserConfig.isLogin() || info==null || info.followMap==null || info.followMap.isEmpty()){
            return;
        }
        ModelBookGroupFollowInfo followInfo = loadFollowInfo();
        // putAll lets incoming ids overwrite existing ones for the same group.
        followInfo.followMap.putAll(info.followMap);
        Gson gson = new Gson();
        UserConfig.getInstance().bookGroupFollowInfo = gson.toJson(followInfo);
        UserConfig.getInstance().commit();
    }

}
