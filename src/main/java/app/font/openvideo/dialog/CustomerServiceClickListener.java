/*
 * Forwards each click on the dialog's views to the dialog's onViewClick with the clicked view;
 * nothing is debounced, and host is assigned once, in the constructor.
 */
package app.font.openvideo.dialog;

import android.view.View;
import com.prinerex.openvideo.dialog.CustomerServiceDialog;

/**
 * Hands the clicks of CustomerServiceDialog's views to its onViewClick.
 */
public class CustomerServiceClickListener implements View.OnClickListener {
    public CustomerServiceDialog host;

    public CustomerServiceClickListener(CustomerServiceDialog host) {
        this.host = host;
    }

    @Override public void onClick(View v) {
        host.onViewClick(v);
    }
}
