/*
 * Callback contract taking a sliding fraction, a translation and a list flag.
 */
package com.garletix.qsbase.common.widget.sliding;

public interface SlidingListener {
    void onSliding(float percent, float translation, boolean isList);
}
