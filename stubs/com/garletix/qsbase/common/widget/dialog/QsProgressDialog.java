// Stand-in for the QsBase framework (no registry serves it): the loading dialog that the screens'
// loading() shows, with its message; its content shows only after getDelayedShowingTime().
package com.garletix.qsbase.common.widget.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class QsProgressDialog extends QsDialogFragment {
    private CharSequence message;
    private TextView     defaultMessageView;

    public CharSequence getMessage() {
        return message;
    }

    public void setMessage(CharSequence message) {
        this.message = message;
        if (getView() != null) onSetMessage(message);
    }

    /**
     * Shows the message in the dialog's view; called once the view exists.
     */
    public void onSetMessage(CharSequence message) {
        if (defaultMessageView != null) {
            defaultMessageView.setText(message);
            defaultMessageView.setVisibility(message == null || message.length() == 0 ? View.GONE : View.VISIBLE);
        }
    }

    public long getDelayedShowingTime() {
        return 0;
    }

    @Override public View onCreateContentView(LayoutInflater inflater, ViewGroup container) {
        View view = super.onCreateContentView(inflater, container);
        if (view != null) return view;
        LinearLayout layout = new LinearLayout(inflater.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.addView(new ProgressBar(inflater.getContext()));
        defaultMessageView = new TextView(inflater.getContext());
        layout.addView(defaultMessageView);
        return layout;
    }

    @Override public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout frame = new FrameLayout(inflater.getContext());
        View view = onCreateContentView(inflater, frame);
        if (view != null && view != frame && view.getParent() == null) frame.addView(view);
        bindViewByQsPlugin(frame);
        return frame;
    }

    @Override public void onViewCreated(@NonNull final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (message != null) onSetMessage(message);
        long delay = getDelayedShowingTime();
        if (delay > 0) {
            view.setVisibility(View.INVISIBLE);
            view.postDelayed(new Runnable() {
                @Override public void run() {
                    view.setVisibility(View.VISIBLE);
                }
            }, delay);
        }
    }
}
