/*
 * Shows one video message in a list row: the sender's avatar and name, plus a cover image in a
 * container sized from the cover URL. bindData stores the message in msgModel and fills the row.
 * bindViewByQsPlugin finds the views and attaches a throttling ReLookVideoClickListener to the
 * container. That listener calls onViewClick, which stops audio playback and opens a
 * VideoPlayingDialog with the message's id, URL and a local download path under downloadDir.
 */
package app.ui.item2;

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

import app.common.AppPaths;
import app.util.AppUtils;
import app.core.openclass.audio.AudioPlayerManager;

public class ReLookVideoItem extends QsListAdapterItem<ModelOpenClassReLookList.MsgModel> {
    @Bind(R.id.iv_user_header) public ImageView userHeader;
    @Bind(R.id.tv_user_name) public TextView userName;
    @Bind(R.id.vg_video) public View videoContainer;
    @Bind(R.id.iv_video) public ImageView videoCover;
    /**
     * This holds the last bound message. It stays null until bindData runs, and onViewClick
     * returns early while it is null.
     */
    public ModelOpenClassReLookList.MsgModel msgModel;
    public int itemWidth;
    public int cornerRadius;
    /**
     * This is the sub-folder under AppPaths.videoPath where each video's download path is built,
     * as the folder followed by a slash and the msg_id.
     */
    public final String downloadDir;

    public ReLookVideoItem(String downloadDir) {
        this.downloadDir = downloadDir;
    }

    @Override public int getItemLayout() {
        return R.layout.item_open_class_re_look_video;
    }

    @Override public void init(View view) {
        super.init(view);
        itemWidth = AppUtils.dp2px(120.0F);
        cornerRadius = AppUtils.dp2px(5.0F);
    }

    @Override public void bindData(ModelOpenClassReLookList.MsgModel data, int position, int totalCount) {
        this.msgModel = data;
        // The container, not the cover image, is sized, so the cover fills whatever box the
        // poster's pic_size gives.
        adjustVideoSize(videoContainer, data.poster);
        QsHelper.getImageHelper().load(data.poster,true).roundedCorners(cornerRadius).into(videoCover);
        QsHelper.getImageHelper().load(data.user_img_url).circleCrop().into(userHeader);
        userName.setText(data.user_name);
    }

    public final void adjustVideoSize(View pictureView, String videoCoverUrl) {
        // A missing, badly formed or non-positive pic_size leaves a 100 by 100 square.
        int picWidth = 100;
        int picHeight = 100;
        if (!TextUtils.isEmpty(videoCoverUrl)) {
            Uri videoCoverUri = Uri.parse(videoCoverUrl);
            String param = videoCoverUri.getQueryParameter("pic_size");
            if (!TextUtils.isEmpty(param)) {
                String[] widthHeight = param.split("_");
                if (widthHeight.length == 2) {
                    picWidth = AppUtils.parseIntSafe(widthHeight[0]);
                    picHeight = AppUtils.parseIntSafe(widthHeight[1]);
                    if (picWidth <= 0 || picHeight <= 0) {
                        picWidth = 100;
                        picHeight = 100;
                    }
                }
            }
        }
        int imageWidth = itemWidth;
        // Height follows the poster's aspect ratio at the fixed width, with no upper cap. For
        // example, with itemWidth 360 and pic_size "640_360", the height is 360 / 640 * 360 = 202.
        int imageHeight = (int) (1.0f * imageWidth / picWidth * picHeight);
        pictureView.getLayoutParams().width = imageWidth;
        pictureView.getLayoutParams().height = imageHeight;
    }

    @Override
    @OnClick(R.id.vg_video)
    public void onViewClick(View view) {
        int id = view.getId();
        if (id == R.id.vg_video) {
            // A click that comes before bindData, or on a message with an empty URL, does nothing.
            if (msgModel==null||TextUtils.isEmpty(msgModel.url)) {
                return;
            }
            // Any audio that is playing is stopped first, so it does not play over the video.
            AudioPlayerManager.getInstance().stop();
            VideoPlayingDialog videoPlayingDialog = new VideoPlayingDialog();
            Bundle arguments = new Bundle();
            arguments.putString("bk_download_id", msgModel.msg_id);
            // The path is made from the video folder, downloadDir and msg_id. Two messages with
            // the same msg_id in the same downloadDir therefore share one file path.
            arguments.putString("bk_download_path", AppPaths.videoPath + downloadDir + "/" + msgModel.msg_id);
            arguments.putString("bk_download_url", msgModel.url);
            videoPlayingDialog.setArguments(arguments);
            videoPlayingDialog.show(getActivity());
        }
    }

    @Override public void bindViewByQsPlugin(View view) {
        super.bindViewByQsPlugin(view);
        if (view == null) {
            return;
        }
        View header = view.findViewById(R.id.iv_user_header);
        if (header != null) {
            userHeader = (ImageView) header;
        }
        View name = view.findViewById(R.id.tv_user_name);
        if (name != null) {
            userName = (TextView) name;
        }
        View cover = view.findViewById(R.id.iv_video);
        if (cover != null) {
            videoCover = (ImageView) cover;
        }
        View container = view.findViewById(R.id.vg_video);
        if (container != null) {
            videoContainer = container;
        }
        // A new listener, with its own click timer, is made on each call. It is attached only when
        // the container exists.
        ReLookVideoClickListener clickListener = new ReLookVideoClickListener(this);
        if (container != null) {
            container.setOnClickListener(clickListener);
        }
    }
}
