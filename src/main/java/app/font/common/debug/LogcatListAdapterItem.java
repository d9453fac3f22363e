/*
 * Creates a plain 12 sp TextView for each row. On each bind it colours the text by the entry's
 * level and sets the entry's data as the text, so bindData relies on onCreateItemView having set
 * textView first.
 */
package app.font.common.debug;

import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garletix.qsbase.mvvm.adapter.MvListAdapterItem;

/**
 * A row of the debug panel's logcat list: the entry's text, red for errors and warnings.
 */
public class LogcatListAdapterItem extends MvListAdapterItem<LogcatEntry> {
    private TextView textView;

    @Override
    public View onCreateItemView(LayoutInflater inflater, ViewGroup parent) {
        textView = new TextView(parent.getContext());
        textView.setTextSize(12);
        return textView;
    }

    @Override
    public void bindData(LogcatEntry data, int position, int totalCount) {
        // WARN, ERROR and ASSERT are all at or above Log.WARN, so all three show red; lower levels
        // show dark grey.
        textView.setTextColor(data.level >= Log.WARN ? Color.RED : Color.DKGRAY);
        textView.setText(data.data);
    }
}
