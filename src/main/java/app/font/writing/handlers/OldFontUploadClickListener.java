/*
 * Forwards view clicks to the old-font upload activity's onViewClick, ignoring any click less than
 * 500 ms after the previously accepted one.
 */
package app.font.writing.handlers;

import android.view.View;

import com.prinerex.function.writing.FontUploadActivityOldFont;

public class OldFontUploadClickListener implements View.OnClickListener {
    public FontUploadActivityOldFont activity;
    public long lastClickTime;

    public OldFontUploadClickListener(FontUploadActivityOldFont activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        // The first click passes since lastClickTime starts at 0; clicks at 2000 and 2499 ms
        // accept only the first.
        if ((currentTime - lastClickTime) < 500) return;
        lastClickTime = currentTime;
        activity.onViewClick(v);
    }
}
