/*
 * Listens to the level tab: a selection index loads that level list into the map and the progress
 * views, and a title click opens the task list at the current task.
 */
package com.prinerex.home.fragment;

import com.prinerex.common.http.model.resp.ModelUserHomeData;
import com.prinerex.common.utils.EventUploadUtils;
import com.prinerex.common.widget.level.LevelData;
import com.prinerex.home.widget.LevelTabView;
import com.garletix.qsbase.common.log.L;

class LevelSelectionListener implements LevelTabView.OnSelectedChangedListener {
    private final GameHomeFragment fragment;
    private final ModelUserHomeData.ModelUserHomeDataInfo info;

    LevelSelectionListener(GameHomeFragment fragment, ModelUserHomeData.ModelUserHomeDataInfo info) {
        this.fragment = fragment;
        this.info = info;
    }

    @Override public void onChanged(int index) {
        if (L.isEnable()) L.i(fragment.initTag(), "onChanged......" + index);
        // Index -1 clears the map and resets the progress views, using -1 as the difficulty.
        if (index == -1) {
            fragment.contentBinding.element1.setData(null);
            fragment.updateRankInfo(null, -1);
        } else {
            LevelData data = new LevelData(info, index);
            fragment.contentBinding.element1.setData(data);
            // The progress views update only when mInfo holds a level list at that index; the
            // index also serves as the difficulty.
            if (fragment.mInfo != null && fragment.mInfo.game != null && fragment.mInfo.game.levelList != null && fragment.mInfo.game.levelList.size() > index) {
                fragment.updateRankInfo(fragment.mInfo.game.levelList.get(index), index);
            }
        }
    }

    @Override public void onTitleClicked() {
        fragment.goToAllTasks(null, null);
        EventUploadUtils.uploadEvent(EventUploadUtils.EventType.首页_当前挑战);
    }
}
