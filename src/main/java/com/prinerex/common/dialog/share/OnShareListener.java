package com.prinerex.common.dialog.share;

/**
 * Told which channel the user picked in the share dialog.
 */
public interface OnShareListener {
    void onShare(ShareBuilder.ShareChannel channel);
}
