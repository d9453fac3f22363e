package com.prinerex.inscription.view;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * A list laid out from right to left, as the pages of a stele are read.
 */
public class LinearLayoutManagerRTL extends LinearLayoutManager {

    public LinearLayoutManagerRTL(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override protected boolean isLayoutRTL() {
        return true;
    }
}
