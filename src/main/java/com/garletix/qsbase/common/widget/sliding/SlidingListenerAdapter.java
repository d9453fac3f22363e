/*
 * Gives empty default bodies for onSliding and the open and close callbacks, so a subclass
 * overrides only the ones it needs.
 */
package com.garletix.qsbase.common.widget.sliding;

/**
 * 滑动监听回调适配器
 */
public class SlidingListenerAdapter implements SlidingListener {

    @Override
    public void onSliding(float percent, float translation, boolean isList) {

    }

    public void onClose() {

    }

    public void onOpen() {

    }
}
