/*
 * Forwards clicks to GameSuccessActivity.onViewClick, ignoring any click that comes less than 500
 * ms after the last accepted one; lastClickTime starts at 0, so the first click passes.
 */
package i.d.game;

import com.prinerex.game.GameSuccessActivity;

public class GameSuccessClickListener implements android.view.View.OnClickListener{

    public GameSuccessActivity activity;

    public GameSuccessClickListener(GameSuccessActivity activity) {
        this.activity = activity;
    }

    public long lastClickTime;

    @Override public void onClick(android.view.View v) {
        long nowTime=System.currentTimeMillis();
        if(nowTime - lastClickTime < 500){
            return;
        }
        lastClickTime = nowTime;
        activity.onViewClick(v);
    }
}
