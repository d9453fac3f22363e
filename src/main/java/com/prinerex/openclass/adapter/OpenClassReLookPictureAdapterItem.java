/*
 * Renders one picture message in a replay list: the sender's circle-cropped avatar, the sender's
 * name, and the picture with rounded corners, sized from dimensions encoded in its url. init
 * converts the fixed 120dp width and 5dp corner radius to pixels. bindData and setImageViewSize
 * depend on those values, so init must run before binding. bindData sizes the picture view, makes
 * a new PictureLoader builder bound to the picture view with the url added, and loads both images
 * through QsHelper's image helper. bindViewByQsPlugin looks up the three views by id, skipping any
 * the layout lacks.
 */
package com.prinerex.openclass.adapter;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.http.model.resp.ModelOpenClassReLookList;
import com.garletix.annotation.bind.Bind;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;

import app.util.AppUtils;
import app.core.common.widget.picture.PictureLoader;

public class OpenClassReLookPictureAdapterItem extends QsListAdapterItem<ModelOpenClassReLookList.MsgModel> {
    /**
     * Pixel width each picture is laid out at before the 5000 cap may shrink it; zero until init
     * runs.
     */
    public int imageWidth;
    public int corner;
    @Bind(R.id.iv_user_header) public ImageView iv_user_header;
    @Bind(R.id.iv_picture) public ImageView iv_picture;
    @Bind(R.id.tv_user_name) public TextView tv_user_name;
    /**
     * Replaced with a new builder on each bindData, which then adds the current url to it.
     */
    public PictureLoader.Builder builder;

    @Override public void init(View convertView) {
        super.init(convertView);
        this.builder = PictureLoader.with(QsHelper.getScreenHelper().currentActivity());
        this.builder.bindImageView(iv_picture);

        imageWidth = AppUtils.dp2px(120.0F);
        corner = AppUtils.dp2px(5.0F);
    }

    @Override public void bindData(ModelOpenClassReLookList.MsgModel data, int position, int viewType) {

        setImageViewSize(iv_picture, data.url);
        builder = PictureLoader.with(QsHelper.getScreenHelper().currentActivity());
        builder.bindImageView(iv_picture);
        builder.addUrl(data.url);
        QsHelper.getImageHelper().load(data.url, true).roundedCorners(corner).into(iv_picture);
        QsHelper.getImageHelper().load(data.user_img_url).circleCrop().into(iv_user_header);
        tv_user_name.setText(data.user_name);
    }

    @Override public int getItemLayout() {
        return R.layout.item_open_class_re_look_picture;
    }

    /**
     * Sizes the view from the url's "pic_size" query parameter ("width_height"),
     * keeping the height at most 5000 by scaling both sides down.
     */
    private void setImageViewSize(ImageView imageView, String url) {
        // These defaults give a square view when the url is empty, has no pic_size, has other than
        // exactly two parts, or has a non-positive side.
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
        // Keeps the source aspect ratio at imageWidth: with imageWidth 360 and pic_size=400_800,
        // the height is 360 / 400 * 800 = 720.
        int imageHeight = (int) (((float) imageWidth * 1 / w) * h);
        if (imageHeight > 5000) {
            // Example: a computed height of 10000 gives scale 2, so the view becomes imageWidth /
            // 2 wide and 5000 tall, with the aspect ratio unchanged.
            float scale = 1f * imageHeight / 5000;
            imageView.getLayoutParams().width = (int) (imageWidth / scale);
            imageView.getLayoutParams().height = (int) (imageHeight / scale);
        } else {

            imageView.getLayoutParams().width = imageWidth;
            imageView.getLayoutParams().height = imageHeight;
        }
    }


    @Override public void bindViewByQsPlugin(View itemView) {
        super.bindViewByQsPlugin(itemView);
        View v;
        v = itemView.findViewById(R.id.iv_user_header);
        if (v != null) {
            this.iv_user_header = (ImageView) v;
        }
        v = itemView.findViewById(R.id.iv_picture);
        if (v != null) {
            this.iv_picture = (ImageView) v;
        }
        v = itemView.findViewById(R.id.tv_user_name);
        if (v != null) {
            this.tv_user_name = (TextView) v;
        }
    }
}
