/*
 * Renders a community feed card with a cover image, description, round avatar and user name.
 * adjustImageHeight sizes the cover from a pic_size query parameter in the image URL, before the
 * image loads start. bindViewByQsPlugin attaches one shared MomentClickListener to the card
 * container and the avatar. onViewClick then uses the detail saved by onBindItemData to open
 * either the poster's UserHomeActivity or the MomentDetailActivity.
 */
package app.ui.item2;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.http.model.resp.ModelMomentInfo;
import com.prinerex.moment.detail.MomentDetailActivity;
import com.prinerex.user.UserHomeActivity;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.OnClick;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.mvp.adapter.QsRecycleAdapterItem;

import app.util.AppUtils;

/**
 * 社区热门 item
 */
public class MomentItem extends QsRecycleAdapterItem<ModelMomentInfo.ModelMomentInfoDetail> {
    /**
     * Half of the screen width left after subtracting two 16 dp margins and one 10 dp gap; with a
     * 1080 px screen where those convert to 48 and 30 px, (1080 - 96 - 30) / 2 = 477.
     */
    public int imageWidth = (AppUtils.getScreenWidth() - AppUtils.dp2px(16.0F) * 2 - AppUtils.dp2px(10.0F)) / 2;

    @Bind(R.id.iv_book)    public ImageView coverImage;
    @Bind(R.id.tv_book_name)    public TextView  bookName;
    @Bind(R.id.iv_user_header)    public ImageView userHeader;
    @Bind(R.id.tv_user_name)    public TextView  userName;

    /**
     * Null until onBindItemData runs; onViewClick returns early while it is null.
     */
    public ModelMomentInfo.ModelMomentInfoDetail detail;

    public MomentItem(LayoutInflater inflater, ViewGroup parent){super(inflater, parent);}

    @Override public int itemViewLayoutId(){return R.layout.item_community_hot;}

    @Override public void onBindItemData(ModelMomentInfo.ModelMomentInfoDetail item, int position, int totalCount){
        detail = item;

        // Height is set from the URL's size hint rather than the loaded bitmap, so it is applied
        // before the loads begin.
        adjustImageHeight(item);
        QsHelper.getImageHelper().load(item.s_pic).into(coverImage);
        QsHelper.getImageHelper().load(item.user_img).circleCrop().into(userHeader);
        bookName.setText(item.s_desc);
        userName.setText(item.user_name);
    }

    public final void adjustImageHeight(ModelMomentInfo.ModelMomentInfoDetail item){
        // With no cover URL the image collapses to height 0 and the description may wrap; with
        // one, the description is kept to a single line.
        if(TextUtils.isEmpty(item.s_pic)){
            coverImage.getLayoutParams().height = 0;
            bookName.setSingleLine(false);
            return;
        } else{
            bookName.setSingleLine(true);
        }
        // pic_size is given as "width_height"
        String picSize = Uri.parse(item.s_pic).getQueryParameter("pic_size");
        // With no pic_size parameter the cover falls back to a square of imageWidth.
        if(TextUtils.isEmpty(picSize)){
            int newH = imageWidth;
            coverImage.getLayoutParams().height = newH;
            return;
        }
        // String.split drops trailing empty parts, so "600_" yields one part and "600_900_1"
        // yields three; both fall back to a square.
        String[] split = picSize.split("_");
        if(split.length != 2){
            int newH = imageWidth;
            coverImage.getLayoutParams().height = newH;
            return;
        }
        int width = AppUtils.parseIntSafe(split[0]);
        int height = AppUtils.parseIntSafe(split[1]);
        // Rejecting non-positive values also keeps the division below from dividing by zero.
        if(width <= 0 || height <= 0){
            int newH = imageWidth;
            coverImage.getLayoutParams().height = newH;
            return;
        }
        // Keeps the source aspect ratio with integer division: with imageWidth 477, "600_900"
        // gives 477 * 900 / 600 = 715, while "100_500" gives 2385, which is capped to 1431.
        int newH = imageWidth * height / width;
        if(newH > imageWidth * 3) newH = imageWidth * 3;//最大高度限制

        coverImage.getLayoutParams().height = newH;
        L.i(initTag(), "setImageHeight......original size(" + width + "," + height + "),  resize(" + imageWidth + "," + newH + "), desc:" + item.s_desc + ", url:" + item.s_pic);
    }

    @Override @OnClick({R.id.vg_container, R.id.iv_user_header}) public void onViewClick(View v){
        switch(v.getId()) {
            case R.id.iv_user_header:
                // A tap before any data is bound does nothing.
                if(detail == null) return;
                Bundle userBundle = new Bundle();
                userBundle.putString("bundle_key_user_id", detail.user_id);
                QsHelper.intent2Activity(UserHomeActivity.class, userBundle);
                break;
            case R.id.vg_container:
                if(detail == null) return;
                Bundle bundle = new Bundle();
                // The detail screen is keyed by dynamic_id under "moment_id", while the avatar
                // path passes user_id under "bundle_key_user_id".
                bundle.putString("moment_id", detail.dynamic_id);
                QsHelper.intent2Activity(MomentDetailActivity.class, bundle);
                break;
        }

    }

    @Override public void bindViewByQsPlugin(View itemView){
        super.bindViewByQsPlugin(itemView);
        if(itemView == null) return;

        View iv_book = itemView.findViewById(R.id.iv_book);
        if(iv_book != null) coverImage = (ImageView) iv_book;
        View tv_book_name = itemView.findViewById(R.id.tv_book_name);
        if(tv_book_name != null) bookName = (TextView) tv_book_name;
        View iv_user_header = itemView.findViewById(R.id.iv_user_header);
        if(iv_user_header != null) userHeader = (ImageView) iv_user_header;
        View tv_user_name = itemView.findViewById(R.id.tv_user_name);
        if(tv_user_name != null) userName = (TextView) tv_user_name;
        // One listener serves both views, so tapping the avatar and then the card within 500 ms
        // drops the second tap.
        MomentClickListener onClickListener = new MomentClickListener(this);
        View vg_container = itemView.findViewById(R.id.vg_container);
        if(vg_container != null) vg_container.setOnClickListener(onClickListener);
        if(iv_user_header != null) iv_user_header.setOnClickListener(onClickListener);
    }
}
