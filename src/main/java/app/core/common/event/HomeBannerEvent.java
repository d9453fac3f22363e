/*
 * Holds the Uri the home screen should open, set at construction.
 */
package app.core.common.event;

import android.net.Uri;

/**
 * 首页要打开一个deeplink。
 */
public class HomeBannerEvent {
    public Uri uri;

    public HomeBannerEvent(Uri uri) {
        this.uri = uri;
    }
}
