/*
 * Forwards the share dialog's video-share channel choice to the fragment held in the detail
 * activity's package-private mBookDetailFragment field.
 */
package com.prinerex.bookdetail;

import com.prinerex.common.dialog.share.ShareBuilder;
import com.prinerex.view.OperaDlgFontDetail;

public class VideoShareListener implements OperaDlgFontDetail.OperaDlgFontDetailListener {

    public final BookDetailActivity activity;

    public VideoShareListener(BookDetailActivity activity) {
        this.activity = activity;
    }

    @Override public void onVideoShare(ShareBuilder.ShareChannel shareChannel) {
        activity.mBookDetailFragment.shareVideo(shareChannel);
    }
}
