/*
 * Binds one half-width tile of community content, showing a picture, the post text and the
 * poster's avatar and name, and opens the post or the poster's page on tap. onBindItemData stores
 * the post and sizes the picture view, then loads both images. The picture is square by default,
 * but paper-write posts use the aspect ratio from a pic_size query parameter in the picture URL.
 * Taps pass through HotItemClickDebounce to onViewClick, which reads the stored post.
 */
package app.home.recommend;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.bookdetail.BookDetailActivity;
import com.prinerex.common.http.model.resp.ModelCommunityHotListNew;
import com.prinerex.moment.detail.MomentDetailActivity;
import com.prinerex.user.UserHomeActivity;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.OnClick;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.mvp.adapter.QsRecycleAdapterItem;

import app.util.AppUtils;

public class CommunityHotItem extends QsRecycleAdapterItem<ModelCommunityHotListNew.CommunityInfo> {

    @Bind(R.id.iv_book) public ImageView bookImageView;
    @Bind(R.id.tv_book_name) public TextView bookNameView;
    @Bind(R.id.iv_user_header) public ImageView userHeaderView;
    @Bind(R.id.tv_user_name) public TextView userNameView;

    public ModelCommunityHotListNew.CommunityInfo info;

    /**
     * Width of one tile's picture: the screen width minus two 16 dp margins and one 10 dp gap,
     * halved. E.g. at 1080 px and density 3: (1080 - 96 - 30) / 2 = 477 px. Computed once per item
     * instance.
     */
    public int imageWidth = (AppUtils.getScreenWidth() - AppUtils.dp2px(16.0F) * 2 - AppUtils.dp2px(10.0F)) / 2;

    @Override public int itemViewLayoutId() {
        return R.layout.item_community_hot;
    }

    @Override public void onBindItemData(ModelCommunityHotListNew.CommunityInfo data, int position, int dataSize) {
        info = data;
        // Every branch of adjustImageHeight sets a height, so a recycled view never keeps the
        // previous post's picture height.
        adjustImageHeight(data);

        QsHelper.getImageHelper().load(data.picture).into(bookImageView);
        QsHelper.getImageHelper().load(data.userImg).circleCrop().into(userHeaderView);
        bookNameView.setText(data.desc);
        userNameView.setText(data.username);
    }

    public final void adjustImageHeight(ModelCommunityHotListNew.CommunityInfo data) {
        // No picture: a height of 0 collapses the image view and the text may wrap.
        if(TextUtils.isEmpty(data.picture)) {
            bookImageView.getLayoutParams().height = 0;
            bookNameView.setSingleLine(false);
        } else {
            bookNameView.setSingleLine(true);
            // Default is a square of imageWidth; only paper-write posts with a usable pic_size get
            // their own aspect ratio.
            int resizeHeight = imageWidth;
            if(data.isPaperWriteBook()) {
                Uri uri = Uri.parse(data.picture);
                // pic_size is read as width_height, e.g. 600_900. A missing parameter, a value not
                // split into exactly two parts, or a non-positive parsed number falls back to the
                // square height.
                String sizeStr = uri.getQueryParameter("pic_size");
                if(sizeStr != null) {
                    String[] sizes = sizeStr.split("_");
                    if(sizes.length == 2) {
                        int width = AppUtils.parseIntSafe(sizes[0]);
                        int height = AppUtils.parseIntSafe(sizes[1]);
                        if(width > 0 && height > 0) {
                            // Scales by the picture's aspect ratio and caps at twice the width;
                            // e.g. at width 477, 600_900 gives 477*900/600 = 715, while 300_1200
                            // gives 1908, capped to 954.
                            int h = imageWidth * height / width;
                            resizeHeight = h > imageWidth * 2 ? imageWidth * 2 : h;
                            bookImageView.getLayoutParams().height = resizeHeight;
                            L.i(initTag(), "setImageHeight......original size(" + width + "," + height + ")" + ", " +
                                            " resize(" + imageWidth + "," + resizeHeight + ")" + ", desc:" + data.desc +
                                            ", url:" + data.picture);
                            // Returns early because the scaled height is already applied.
                            return;
                        }
                    }
                }
            }

            bookImageView.getLayoutParams().height = resizeHeight;
        }
    }

    @OnClick({R.id.vg_container, R.id.iv_user_header}) @Override public void onViewClick(View v) {
        switch(v.getId()) {
            case R.id.vg_container:
                openDetail();
                break;

            case R.id.iv_user_header:
                // Taps before the first bind find no post and are ignored.
                if(info == null) return;

                Bundle bundle = new Bundle();
                bundle.putString("bundle_key_user_id", info.userId);
                QsHelper.intent2Activity(UserHomeActivity.class, bundle);
                break;
        }
    }

    /**
     * Reached from the container tap; a null post does nothing.
     */
    public final void openDetail() {
        if(info == null) return;

        if(info.isPaperWriteBook()) {
            Bundle b = new Bundle();
            b.putString("moment_id", info.infoId);
            QsHelper.intent2Activity(MomentDetailActivity.class, b);
        } else {
            Bundle b = new Bundle();
            b.putString("book_id", info.infoId);
            QsHelper.intent2Activity(BookDetailActivity.class, b);
        }
    }

    @Override public void bindViewByQsPlugin(View root) {
        // Views missing from the layout keep their previous field values.
        super.bindViewByQsPlugin(root);
        if (root == null) return;

        android.view.View found0 = root.findViewById(R.id.iv_book);
        if (found0 != null) bookImageView = (ImageView) found0;
        android.view.View found1 = root.findViewById(R.id.tv_book_name);
        if (found1 != null) bookNameView = (TextView) found1;
        android.view.View found2 = root.findViewById(R.id.iv_user_header);
        if (found2 != null) userHeaderView = (ImageView) found2;
        android.view.View found3 = root.findViewById(R.id.iv_copy);
        if (found3 != null) {
            ImageView iv_copy = (ImageView) found3;
        }
        android.view.View found4 = root.findViewById(R.id.tv_user_name);
        if (found4 != null) userNameView = (TextView) found4;
        // One debounce instance serves both the container and the avatar, so their taps share a
        // single 500 ms window.
        HotItemClickDebounce listener = new HotItemClickDebounce(this);
        android.view.View found5 = root.findViewById(R.id.vg_container);
        if (found5 != null) found5.setOnClickListener(listener);
        if (found2 != null) found2.setOnClickListener(listener);
    }

}
