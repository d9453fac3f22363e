package com.prinerex.common.dialog.share;

import cn.sharesdk.framework.Platform;

/**
 * The kind of content handed to a share platform, with the share type code the platform takes.
 */
public enum ShareType {
    TYPE_IMAGE(Platform.SHARE_IMAGE),
    TYPE_WEB_PAGE(Platform.SHARE_WEBPAGE),
    TYPE_APPS(7),
    TYPE_OPEN_APP(11);

    private final int type;

    ShareType(int type) {
        this.type = type;
    }

    public final int getType() {
        return type;
    }
}
