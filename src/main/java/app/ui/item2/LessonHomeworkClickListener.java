/*
 * Forwards each click to the owning LessonHomeworkItem's onViewClick, unless it comes less than
 * 500 ms after the last click that was let through.
 */
package app.ui.item2;

import android.view.View;

public class LessonHomeworkClickListener implements View.OnClickListener {
    public long              lastClickTime;
    public LessonHomeworkItem owner;

    public LessonHomeworkClickListener(LessonHomeworkItem owner){
        this.owner = owner;
    }

    @Override public void onClick(View v){
        long currentTimestamp = System.currentTimeMillis();
        // Only accepted clicks update lastClickTime: with clicks at 1000, 1300 and 1600 ms, the
        // 1300 one is dropped and 1600 passes.
        if((currentTimestamp - this.lastClickTime) < 500) return;
        this.lastClickTime = currentTimestamp;
        owner.onViewClick(v);
    }
}
