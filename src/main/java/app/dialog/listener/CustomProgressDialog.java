/*
 * Gives QsProgressDialog a custom layout, routes message text into that layout's TextView, and
 * asks for a delayed show.
 */
package app.dialog.listener;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prinerex.R;
import com.garletix.qsbase.common.widget.dialog.QsProgressDialog;

public class CustomProgressDialog extends QsProgressDialog {
    public TextView messageView;

    @Override public View onCreateContentView(LayoutInflater inflater, ViewGroup container) {
        // With attachToRoot true, inflate returns the container, so the message lookup searches
        // the container's whole subtree.
        View view = inflater.inflate(R.layout.progress_custom, container, true);
        messageView = (TextView) view.findViewById(android.R.id.message);
        return view;
    }

    @Override public void onSetMessage(CharSequence message) {
        // This relies on onCreateContentView having run first, since that is where messageView is
        // set.
        messageView.setText(message);
    }

    @Override public long getDelayedShowingTime() {
        return 300; // dialog显示延迟时间
    }
}
