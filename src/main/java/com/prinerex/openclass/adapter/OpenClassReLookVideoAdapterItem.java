/*
 * Renders one video message in a replay list: the sender's avatar and name, and a poster image
 * inside a clickable container sized from the poster url's pic_size parameter. init converts the
 * 120dp width and 5dp corner radius to pixels before any bind. bindData stores the message in
 * mData, sizes the container and loads the images. bindViewByQsPlugin finds the views and gives
 * the container a ReLookVideoClickListener. When the stored message has a url, onViewClick stops
 * AudioPlayerManager and opens a VideoPlayingDialog with the message id, a download path under
 * FilePaths.downloadDir grouped by lesson id, and the video url.
 */
package com.prinerex.openclass.adapter;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.dialog.VideoPlayingDialog;
import com.prinerex.common.http.model.resp.ModelOpenClassReLookList;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.OnClick;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;

import app.core.FilePaths;
import app.util.AppUtils;
import app.core.openclass.listener.ReLookVideoClickListener;
import app.core.openclass.audio.AudioPlayerManager;

public class OpenClassReLookVideoAdapterItem extends QsListAdapterItem<ModelOpenClassReLookList.MsgModel> {
    public int imageWidth;
    public int corner;

    /**
     * Message from the last bind; onViewClick checks it for null, so a click before the first bind
     * does nothing.
     */
    public ModelOpenClassReLookList.MsgModel mData;
    @Bind(R.id.iv_user_header) public ImageView iv_user_header;
    @Bind(R.id.vg_video) public View vg_video;
    @Bind(R.id.iv_video) public ImageView iv_video;
    @Bind(R.id.tv_user_name) public TextView tv_user_name;

    /**
     * Lesson id from the constructor, used only as the folder name in the download path.
     */
    public final String mLessonId;

    public OpenClassReLookVideoAdapterItem(String lessonId) {
        mLessonId = lessonId;
    }

    @Override public void init(View convertView) {
        super.init(convertView);
        imageWidth = AppUtils.dp2px(120.0F);
        corner = AppUtils.dp2px(5.0F);
    }

    @Override
    @OnClick({R.id.vg_video}) public void onViewClick(View view) {
        if (view.getId() == R.id.vg_video) {
            if (mData != null && !TextUtils.isEmpty(mData.url)) {
                // Stops the shared AudioPlayerManager first, so playing audio does not overlap the
                // video.
                AudioPlayerManager.getInstance().stop();
                VideoPlayingDialog videoDialog = new VideoPlayingDialog();
                Bundle b = new Bundle();
                b.putString("bk_download_id", mData.msg_id);
                // Example: lesson "L1" and msg_id "m9" give FilePaths.downloadDir + "L1/m9", so
                // one lesson's videos share one folder.
                b.putString("bk_download_path", FilePaths.downloadDir + mLessonId + "/" + mData.msg_id);
                b.putString("bk_download_url", mData.url);
                videoDialog.setArguments(b);
                videoDialog.show(getActivity());
            }
        }
    }

    @Override public void bindData(ModelOpenClassReLookList.MsgModel data, int position, int viewType) {
        mData = data;
        // The size goes to the container vg_video, not iv_video, and comes from the poster url
        // rather than the video url.
        setImageViewSize(vg_video, data.poster);
        QsHelper.getImageHelper().load(data.poster, true).roundedCorners(corner).into(iv_video);
        QsHelper.getImageHelper().load(data.user_img_url).circleCrop().into(iv_user_header);
        tv_user_name.setText(data.user_name);
    }

    @Override public int getItemLayout() {
        return R.layout.item_open_class_re_look_video;
    }

    /**
     * Sizes the view from the url's "pic_size" query parameter ("width_height").
     */
    private void setImageViewSize(View imageView, String url) {
        int w = 100;
        int h = 100;
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            String sw = uri.getQueryParameter("pic_size");
            if (!TextUtils.isEmpty(sw)) {
                String[] wh = sw.split("_");
                if (wh.length == 2) {
                    w = AppUtils.parseInt(wh[0]);
                    h = AppUtils.parseInt(wh[1]);
                    if (w <= 0 || h <= 0) {
                        w = 100;
                        h = 100;
                    }
                }
            }
        }
        // No 5000-pixel cap here, unlike the picture item: with imageWidth 360 and
        // pic_size=100_2000, the height becomes 360 / 100 * 2000 = 7200.
        int imageHeight = (int) (((float) imageWidth * 1 / w) * h);
        imageView.getLayoutParams().width = imageWidth;
        imageView.getLayoutParams().height = imageHeight;
    }


    @Override public void bindViewByQsPlugin(View itemView) {
        super.bindViewByQsPlugin(itemView);
        View v;
        v = itemView.findViewById(R.id.iv_user_header);
        if (v != null) {
            this.iv_user_header = (ImageView) v;
        }
        v = itemView.findViewById(R.id.iv_video);
        if (v != null) {
            this.iv_video = (ImageView) v;
        }
        // Kept in its own variable so the click listener goes on the same view found here, and
        // only when the layout has it.
        View videoView = itemView.findViewById(R.id.vg_video);
        if (videoView != null) {
            this.vg_video = videoView;
        }
        v = itemView.findViewById(R.id.tv_user_name);
        if (v != null) {
            this.tv_user_name = (TextView) v;
        }
        View.OnClickListener pkListener = new ReLookVideoClickListener(this);
        if (videoView != null) {
            videoView.setOnClickListener(pkListener);
        }
    }

}
