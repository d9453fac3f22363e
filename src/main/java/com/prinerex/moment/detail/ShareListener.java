/*
 * MomentDetailActivity passes this to requestShare as the OnShareListener that is told which share
 * channel was picked, and onShare branches on that channel value.
 */
package com.prinerex.moment.detail;

import com.prinerex.common.dialog.share.OnShareListener;
import com.prinerex.common.dialog.share.ShareBuilder;

public class ShareListener implements OnShareListener {

    public ShareListener(MomentDetailActivity activity) {
    }

    @Override
    public void onShare(ShareBuilder.ShareChannel shareChannel) {
        switch (shareChannel) {
            case TYPE_WECHAT:
                break;
            case TYPE_FRIEND_CIRCLE:
                break;
            case TYPE_QQ_FRIEND:
                break;
            case TYPE_QQ_SPACE:
                break;
            case TYPE_WEIBO:
                break;
            default:
                break;
        }
    }
}
