/*
 * Shows one picture message in a list row: the sender's round avatar, their name, and a picture
 * whose on-screen box is sized before the image loads. init creates a LookerHelper builder
 * attached to the picture view and converts the fixed width and corner radius to pixels, so it has
 * to run before bindData. bindData sizes the box from the URL's pic_size query parameter, hands
 * the URL to the builder and loads both images. bindViewByQsPlugin fills the view fields by id
 * lookup.
 */
package app.ui.item2;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.prinerex.R;
import com.prinerex.common.http.model.resp.ModelOpenClassReLookList;
import com.garletix.annotation.bind.Bind;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;

import app.image.LookerHelper;
import app.util.AppUtils;

public class ReLookPictureItem extends QsListAdapterItem<ModelOpenClassReLookList.MsgModel> {
    public int itemWidth;
    public int cornerRadius;
    public LookerHelper.Builder pictureHelper;

    @Bind(R.id.iv_user_header) public ImageView userHeader;
    @Bind(R.id.tv_user_name) public TextView    userName;
    @Bind(R.id.iv_picture) public ImageView pictureView;

    @Override public int getItemLayout() {
        return R.layout.item_open_class_re_look_picture;
    }

    @Override public void init(@NonNull View view) {
        super.init(view);
        // The builder is created once per row and re-pointed at each new URL in bindData, so
        // bindData must not run before init.
        pictureHelper = LookerHelper.newBuilder(getActivity());
        pictureHelper.attachOnMain(pictureView);
        // Every picture is drawn 120dp wide, and its height is derived from this width.
        itemWidth = AppUtils.dp2px(120.0F);
        cornerRadius = AppUtils.dp2px(5.0F);
    }

    @Override public void bindData(ModelOpenClassReLookList.MsgModel data, int position, int cellType) {
        // The layout params are set before the load starts, so the view already has its final size
        // when the image arrives.
        adjustPictureSize(pictureView, data.url);
        pictureHelper.withSources(data.url);
        QsHelper.getImageHelper().load(data.url, true).roundedCorners(cornerRadius).into(pictureView);
        QsHelper.getImageHelper().load(data.user_img_url).circleCrop().into(userHeader);
        userName.setText(data.user_name);
    }

    public final void adjustPictureSize(ImageView pictureView, String pictureUrl) {
        // Width and height stay at 100 and 100, a square, when the URL is empty, has no pic_size,
        // or pic_size does not split into exactly two parts.
        int picWidth = 100;
        int picHeight = 100;
        if (!TextUtils.isEmpty(pictureUrl)) {
            Uri pictureUri = Uri.parse(pictureUrl);
            String param = pictureUri.getQueryParameter("pic_size");
            if (!TextUtils.isEmpty(param)) {
                String[] widthHeight = param.split("_");
                if (widthHeight.length == 2) {
                    picWidth = AppUtils.parseIntSafe(widthHeight[0]);
                    picHeight = AppUtils.parseIntSafe(widthHeight[1]);
                    // If either parsed side is zero or negative, both sides fall back to 100. This
                    // keeps the division below from using a zero width.
                    if (picWidth <= 0 || picHeight <= 0) {
                        picWidth = 100;
                        picHeight = 100;
                    }
                }
            }
        }
        int imageWidth = itemWidth;
        // Height keeps the source aspect ratio at the fixed width. For example, with itemWidth 360
        // and pic_size "300_600", the height is 360 / 300 * 600 = 720.
        int imageHeight = (int) (1.0f * imageWidth / picWidth * picHeight);

        // 控制最大幅度为五千，超过的根据比例进行缩小
        int maxSize = 5000;
        // Both sides are divided by the same factor, so the ratio is kept. For example, with
        // itemWidth 360 and pic_size "10_500", the height is 18000, the factor is 3.6, and the box
        // becomes 100 by 5000.
        if (imageHeight > maxSize) {
            float cx = 1.0f * imageHeight / maxSize;
            pictureView.getLayoutParams().width = (int) (imageWidth / cx);
            pictureView.getLayoutParams().height = (int) (imageHeight / cx);
        } else {
            pictureView.getLayoutParams().width = imageWidth;
            pictureView.getLayoutParams().height = imageHeight;
        }
    }

    @Override public void bindViewByQsPlugin(View view) {
        super.bindViewByQsPlugin(view);
        // Fields keep their earlier values when the root is null or an id is not found in the
        // layout.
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
        View picture = view.findViewById(R.id.iv_picture);
        if (picture != null) {
            pictureView = (ImageView) picture;
        }
    }
}
