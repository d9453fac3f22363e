package com.prinerex.common.gameLoader;

import com.prinerex.common.widget.game.GameBaseData;

/**
 * What GameLoaderManager tells the screens that wait for a level: each call names the level.
 */
public interface GameLoaderCallback {
    void onStart(String levelId, String picUrl);

    void onProgress(String levelId, int progress);

    void onFailed(String levelId, String failedMsg);

    void onSuccess(String levelId, GameBaseData gameBaseData);
}
