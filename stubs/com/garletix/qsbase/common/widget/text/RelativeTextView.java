// Stand-in for QsBase's RelativeTextView (no registry serves QsBase): the project's layouts and
// bindings use it as a text view for prices and labels, and call only TextView members on it.
package com.garletix.qsbase.common.widget.text;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class RelativeTextView extends AppCompatTextView {
    public RelativeTextView(Context context) {
        super(context);
    }

    public RelativeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RelativeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
