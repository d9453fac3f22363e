/*
 * A callback that receives a DrawParams object whenever drawing parameters change.
 */
package com.prinerex.common.handwrite.extra;

import app.handwrite.brush.DrawParams;

public interface OnParamsChangedListener {

    void onChanged(DrawParams params);

}
