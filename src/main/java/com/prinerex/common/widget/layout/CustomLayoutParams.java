/*
 * Contract for child layout params that carry a non-null parsed LayoutInfo.
 */
package com.prinerex.common.widget.layout;

import androidx.annotation.NonNull;

import ui.masklayout.LayoutInfo;

public interface CustomLayoutParams {

    @NonNull
    LayoutInfo getLayoutInfo();

}
