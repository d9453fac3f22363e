package com.prinerex.common.dialog.share;

public interface OnShareListener {
    public static class ShareChannel {
    }
    void onShare(ShareChannel arg0);
}
