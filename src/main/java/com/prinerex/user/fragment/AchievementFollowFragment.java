/*
 * Lists users linked to a target user in a pull-to-refresh list of FansFollowItem rows, for a list
 * type taken from the "bundle_key_achievement_type" argument, which defaults to
 * "achievement_type_follow". The target id and type are fixed in initData and reused by refresh
 * and load-more. Tapping a row's follow button sends that row's model to the presenter's
 * requestFollowUser. A NamedFlag event sets is_friend on the matching user in a copy of the list
 * and puts the copy back.
 */
package com.prinerex.user.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.prinerex.R;
import com.prinerex.common.base.fragment.BasePullListFragment;
import com.prinerex.common.http.model.resp.ModelSearchUserList;
import com.prinerex.common.model.UserConfig;
import com.prinerex.user.presenter.AchievementFollowPresenter;
import com.garletix.annotation.event.Subscribe;
import com.garletix.annotation.presenter.Presenter;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;
import com.garletix.qsbase.mvp.presenter.QsPresenter;
import com.garletix.qsbase.plugin.event.EventHandler;
import com.garletix.qsbase.plugin.event.EventHelper;

import app.event.follow.NamedFlag;
import app.ui.event.AchievementFollowEventHandler;
import app.ui.item.FansFollowItem;

import java.util.List;

@Presenter(AchievementFollowPresenter.class) public class AchievementFollowFragment extends BasePullListFragment<AchievementFollowPresenter, ModelSearchUserList.FriendsModel> {

    private String targetUserId;
    private String type;

    @Override public QsListAdapterItem<ModelSearchUserList.FriendsModel> getListAdapterItem(int viewType) {
        return new FansFollowItem();
    }

    @Override public void initData(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Each key has its own fallback: a missing user id becomes the signed-in user, and a
            // missing type becomes "achievement_type_follow". No arguments at all gives the same
            // pair.
            targetUserId = bundle.getString("bundle_key_user_id", UserConfig.getInstance().getUserId());
            type = bundle.getString("bundle_key_achievement_type", "achievement_type_follow");
        } else {
            targetUserId = UserConfig.getInstance().getUserId();
            type = "achievement_type_follow";
        }
        getPresenter().requestFollowInfo(targetUserId, type, false);
    }

    @Subscribe
    public void onEvent(NamedFlag data) {
        L.i(initTag(), "onEvent........targetId:" + data.name + ",  isFavoured:" + data.enabled);
        // The event's name is treated as a user id, and enabled as the new follow state.
        String userId = data.name;
        // Works on a copy of the data. An empty list returns early. Only the first matching user
        // changes, and an empty name matches nobody, yet the copy is still set back.
        List<ModelSearchUserList.FriendsModel> models = copyData();
        if (models.isEmpty()) {
            return;
        }
        for (ModelSearchUserList.FriendsModel model : models) {
            if (!TextUtils.isEmpty(userId) && userId.equals(model.user_id)) {
                model.is_friend = data.enabled;
                break;
            }
        }
        setData(models);
    }

    @Override public void onLoad() {
        getPresenter().requestFollowInfo(targetUserId, type, true);
    }

    @Override public void onRefresh() {
        getPresenter().requestFollowInfo(targetUserId, type, false);
    }

    @Override public void onViewClick(@NonNull View v) {
        // The button's tag holds its row model; taps on other views, or a tag of another type, do
        // nothing.
        if (v.getId() == R.id.tv_follow_button) {
            Object tag = ((TextView) v).getTag();
            if (tag instanceof ModelSearchUserList.FriendsModel) {
                ModelSearchUserList.FriendsModel userModel = (ModelSearchUserList.FriendsModel) v.getTag();
                getPresenter().requestFollowUser(userModel);
            }
        }
    }

    @Override public void bindEventByQsPlugin() {
        EventHelper.register(this, new EventHandler[]{new AchievementFollowEventHandler(this, NamedFlag.class)});
    }

    @Override public Object createPresenter() {
        QsPresenter<AchievementFollowFragment> presenter = new AchievementFollowPresenter();
        presenter.initPresenter(this);
        return presenter;
    }

    @Override public void unbindEventByQsPlugin() {
        EventHelper.unregister(this);
    }
}
