package com.prinerex.view;

import android.app.AlertDialog;
import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;

import com.prinerex.R;
import com.prinerex.common.dialog.share.CommonShareDialog;
import com.prinerex.common.dialog.share.OnShareListener;
import com.prinerex.common.dialog.share.ShareBuilder;
import com.prinerex.common.dialog.share.ShareType;

/**
 * 作品分享: shares the picture of a book or a copy through the common share dialog. When the work
 * has a replay, it first asks whether to share the picture or the writing video; a channel chosen
 * for the video goes to the listener, which makes the video.
 */
public class OperaDlgFontDetail {
    public interface OperaDlgFontDetailListener {
        void onVideoShare(ShareBuilder.ShareChannel shareChannel);
    }

    private final FragmentActivity           mActivity;
    private final String                     mPicUrl;
    private final String                     mUserName;
    private final String                     mText;
    private final boolean                    mHasReplay;
    private final OperaDlgFontDetailListener mListener;

    /**
     * isBook, the id, the avatar and the four counts describe the work; the share itself needs the
     * picture, the author's name and the text.
     */
    public OperaDlgFontDetail(FragmentActivity activity, boolean isBook, String id, String picUrl, String userImgUrl, String userName,
                              String text, int favourCount, int commentCount, int copyCount, int shareCount, boolean hasReplay,
                              OperaDlgFontDetailListener listener) {
        mActivity = activity;
        mPicUrl = picUrl;
        mUserName = userName;
        mText = text;
        mHasReplay = hasReplay;
        mListener = listener;
    }

    public void show() {
        if (!mHasReplay) {
            sharePicture();
            return;
        }
        new AlertDialog.Builder(mActivity)
                .setTitle(R.string.opera_share_title)
                .setItems(new CharSequence[]{mActivity.getString(R.string.opera_share_picture), mActivity.getString(R.string.opera_share_video)},
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == 0) sharePicture();
                                else shareVideo();
                            }
                        })
                .show();
    }

    private void sharePicture() {
        ShareBuilder builder = CommonShareDialog.createBuilder();
        builder.setShareType(ShareType.TYPE_IMAGE);
        builder.setTitle(mUserName);
        builder.setText(mText);
        builder.setImageUrl(mPicUrl);
        builder.show(mActivity);
    }

    private void shareVideo() {
        ShareBuilder builder = CommonShareDialog.createBuilder();
        builder.setShareType(ShareType.TYPE_OPEN_APP);
        builder.setListener(new OnShareListener() {
            @Override
            public void onShare(ShareBuilder.ShareChannel channel) {
                if (mListener != null) mListener.onVideoShare(channel);
            }
        });
        builder.show(mActivity);
    }
}
