/*
 * Builds a scrollable white list with one row for each type from 1 to 16, each labelled with the
 * slot count GlyphLayout gives for that type. Tapping a row posts a TemplateEvent whose id is the
 * type as a string and dismisses the window. show then places the window under an anchor, or
 * centres it in a parent.
 */
package app.font.bookcreator.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garletix.qsbase.common.utils.QsHelper;

import app.brush.config.GlyphLayout;
import app.core.common.event.TemplateEvent;

/**
 * The template (layout type) chooser of the book creator: one row per layout type that
 * {@link GlyphLayout} knows; a choice is posted as a {@link TemplateEvent} with the type as its id.
 */
public class TemplatePopupWindow extends PopupWindow {
    private static final int TYPE_COUNT = 16;

    public TemplatePopupWindow(Activity activity) {
        super(activity);
        float density = activity.getResources().getDisplayMetrics().density;
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        for (int type = 1; type <= TYPE_COUNT; type++) {
            // The loop variable is copied to a final local so each click lambda captures its own
            // type.
            final int chosen = type;
            TextView row = new TextView(activity);
            row.setText("模板 " + type + "（" + GlyphLayout.getInstance().getSlotCount(type) + " 字）");
            row.setTextColor(Color.DKGRAY);
            // Padding is given in dp and scaled by density: at density 2, 16 dp becomes 32 px and
            // 12 dp becomes 24 px.
            row.setPadding((int) (16 * density), (int) (12 * density), (int) (16 * density), (int) (12 * density));
            row.setOnClickListener(v -> {
                QsHelper.eventPost(new TemplateEvent(String.valueOf(chosen)));
                dismiss();
            });
            list.addView(row);
        }
        ScrollView scroll = new ScrollView(activity);
        scroll.addView(list);
        setContentView(scroll);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The height is fixed at 320 dp, so rows beyond it scroll instead of growing the window.
        setHeight((int) (320 * density));
        // Focusable plus outside-touchable lets a tap outside or the back key dismiss the window.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    /**
     * Shows the list under anchor, offset by offsetDp, inside parent's window.
     */
    public void show(View parent, View anchor, int offsetDp) {
        // Without a window token the parent is not attached to a window and showing would fail, so
        // the call returns without showing anything.
        if (parent == null || parent.getWindowToken() == null) return;
        // The offset is converted from dp to px: 8 dp at density 3 gives 24 px.
        int offset = (int) (offsetDp * parent.getResources().getDisplayMetrics().density);
        if (anchor != null) {
            showAsDropDown(anchor, 0, offset);
        } else {
            showAtLocation(parent, Gravity.CENTER, 0, offset);
        }
    }
}
