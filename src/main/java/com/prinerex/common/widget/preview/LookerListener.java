/*
 * Callback for a view being clicked and for its zooming starting and ending.
 */
package com.prinerex.common.widget.preview;

import android.view.View;

public interface LookerListener {
    void onClick(View view);

    void onViewStartedZooming(View view);

    void onViewEndedZooming(View view);
}
