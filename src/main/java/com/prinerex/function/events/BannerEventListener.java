package com.prinerex.function.events;

import com.prinerex.bean.Banners;

/**
 * Result of EventLoader.loadBanners, called from its worker thread. The method is empty: a screen
 * overrides it.
 */
public class BannerEventListener {
    public void onBannersLoaded(boolean success, Banners banners) {
    }
}
