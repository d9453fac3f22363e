/*
 * A progress bar that, from Android M (API 23) on, replaces its indeterminate drawable with the
 * app's loadingrefersh_higher drawable and switches to indeterminate mode; below M it keeps
 * whatever drawable the theme or layout gives it. Both constructors store the context and run the
 * same setup.
 */
package com.prinerex.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.prinerex.FontApplication;
import com.prinerex.R;

public class ProgressBarLoadingPullRefresh extends ProgressBar {
    private Context mContext;

    public ProgressBarLoadingPullRefresh(Context context) {
        super(context);
        this.mContext = context;
        initViews();
    }

    public ProgressBarLoadingPullRefresh(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initViews();
    }

    private void checkProgressbarDrawable(int drawableId,ProgressBar progressBar) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                // The drawable is loaded through the application's resources, not this view's
                // context; any failure is only printed, which leaves the default drawable in
                // place.
                progressBar.setIndeterminateDrawable(FontApplication.getInstance().getResources().getDrawable(drawableId));
                progressBar.setIndeterminate(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void initViews() {
        checkProgressbarDrawable(R.drawable.loadingrefersh_higher,this);
    }
}
