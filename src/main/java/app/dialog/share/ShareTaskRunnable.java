/*
 * Defers one share request: the constructor captures the builder, platform, share type, parameters
 * and channel, and safeRun passes them unchanged to builder.applyShare.
 */
package app.dialog.share;

import cn.sharesdk.framework.Platform;

import com.prinerex.common.dialog.share.ShareBuilder;
import com.prinerex.common.dialog.share.ShareType;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class ShareTaskRunnable extends SafeRunnable {
    public ShareBuilder builder;
    public Platform platform;
    public ShareType shareType;
    public Platform.ShareParams shareParams;
    public ShareBuilder.ShareChannel channel;

    public ShareTaskRunnable(ShareBuilder builder, Platform platform, ShareType shareType, Platform.ShareParams shareParams, ShareBuilder.ShareChannel channel) {
        this.builder = builder;
        this.platform = platform;
        this.shareType = shareType;
        this.shareParams = shareParams;
        this.channel = channel;
    }

    @Override
    public void safeRun() throws Exception {
        // The public fields are read only here, so changing any of them after construction but
        // before the task runs alters that share.
        builder.applyShare(platform, shareType, shareParams, channel);
    }
}
