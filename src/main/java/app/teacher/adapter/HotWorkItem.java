/*
 * Shows one work entry in a recycler list cell: its picture, description, and the author's avatar
 * and name. bindViewByQsPlugin finds the views and attaches one debounced HotWorkClickListener
 * that calls back into onViewClick. onBindItemData stores the entry in workInfo, sizes the picture
 * and loads both images. Avatar taps then open the author's home and cell taps open the moment
 * detail, both reading the stored workInfo.
 */
package app.teacher.adapter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.http.model.resp.ModelWorkList;
import com.prinerex.moment.detail.MomentDetailActivity;
import com.prinerex.user.UserHomeActivity;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.OnClick;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.mvp.adapter.QsRecycleAdapterItem;

import app.util.AppUtils;

/**
 * @des Hot Item
 */

public class HotWorkItem extends QsRecycleAdapterItem<ModelWorkList.ModelWorkInfo> {
    @Bind(R.id.iv_book) public ImageView bookImage;
    @Bind(R.id.tv_book_name) public TextView bookName;
    @Bind(R.id.iv_user_header) public ImageView userHeader;
    @Bind(R.id.tv_user_name) public TextView userName;
    public int itemImageWidth;
    /**
     * Holds the entry from the latest bind and stays null until the first bind, which both click
     * paths check.
     */
    public ModelWorkList.ModelWorkInfo workInfo;

    public HotWorkItem(LayoutInflater inflater, ViewGroup parent) {
        super(inflater, parent);
        // Screen width less two 16 dp margins and a 10 dp gap, halved: at 1080 px and 3x density,
        // (1080 - 96 - 30) / 2 = 477 px.
        itemImageWidth = (AppUtils.getScreenWidth() - AppUtils.dp2px(16.0F) * 2 - AppUtils.dp2px(10.0F)) / 2;
    }

    @Override public int itemViewLayoutId() {
        return R.layout.item_community_hot;
    }

    @Override public void onBindItemData(ModelWorkList.ModelWorkInfo workInfo, int position, int dataSize) {
        this.workInfo = workInfo;
        // Every branch of setImageHeight sets both the height and the line mode, so a recycled
        // cell never keeps the previous entry's values.
        setImageHeight(workInfo.workPictureSize);
        QsHelper.getImageHelper().load(workInfo.workPicture).into(bookImage);
        QsHelper.getImageHelper().load(workInfo.userImg).circleCrop().into(userHeader);
        bookName.setText(workInfo.dynamicDesc);
        userName.setText(workInfo.userName);
    }

    /**
     * An empty size gives picture height 0 and a wrapping description. A valid "w_h" gives height
     * itemImageWidth * h / w, capped at twice the width, and anything else gives a square picture.
     * With width 477, "800_600" gives 357 and "400_1200" gives 1431, which is capped to 954.
     */
    public final void setImageHeight(String imgSize) {
        if (TextUtils.isEmpty(imgSize)) {
            bookImage.getLayoutParams().height = 0;
            bookName.setSingleLine(false);
        } else {
            bookName.setSingleLine(true);
            // size is given as "width_height"
            String[] split = imgSize.split("_");

            // A string without exactly one underscore, such as "800" or "1_2_3", does not split
            // into two parts and takes the square fallback.
            if (split.length == 2) {
                int w = AppUtils.parseIntSafe(split[0]);
                int h = AppUtils.parseIntSafe(split[1]);
                // Zero or negative parts also take the square fallback, which keeps w from being a
                // zero divisor.
                if (w > 0 && h > 0) {
                    // keep aspect ratio, height capped at twice the width
                    int targetItemImageHeight = itemImageWidth * h / w;
                    if (targetItemImageHeight > itemImageWidth * 2) {
                        targetItemImageHeight = itemImageWidth * 2;
                    }
                    ViewGroup.LayoutParams layoutParams = bookImage.getLayoutParams();
                    layoutParams.height = targetItemImageHeight;
                    L.i(initTag(), "setImageHeight......original size(" + w + "," + h + "),  resize(" + itemImageWidth + "," + targetItemImageHeight + "), url:" + workInfo.workPictureSize);
                    return;
                }
            }

            bookImage.getLayoutParams().height = itemImageWidth;
        }
    }

    @OnClick({R.id.iv_user_header, R.id.vg_container})
    @Override public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.iv_user_header:
                if (workInfo == null) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("bundle_key_user_id", workInfo.userId);
                QsHelper.intent2Activity(UserHomeActivity.class, bundle);
                break;
            case R.id.vg_container:
                openMomentDetail();
                break;
        }
    }

    /**
     * Passes the entry's dynamicId under "moment_id" and does nothing before the first bind.
     */
    public final void openMomentDetail() {
        if (workInfo == null) return;
        Bundle bundle = new Bundle();
        bundle.putString("moment_id", workInfo.dynamicId);
        QsHelper.intent2Activity(MomentDetailActivity.class, bundle);
    }

    @Override public void bindViewByQsPlugin(View view) {
        super.bindViewByQsPlugin(view);
        if (view == null) return;
        View temp = view.findViewById(R.id.iv_book);
        if (temp != null) {
            bookImage = (ImageView) temp;
        }
        temp = view.findViewById(R.id.tv_book_name);
        if (temp != null) {
            bookName = (TextView) temp;
        }
        // Held in its own variable because temp is reused and the avatar also gets the listener
        // below.
        View header = view.findViewById(R.id.iv_user_header);
        if (header != null) {
            userHeader = (ImageView) header;
        }
        temp = view.findViewById(R.id.tv_user_name);
        if (temp != null) {
            userName = (TextView) temp;
        }
        View.OnClickListener onClickListener = new HotWorkClickListener(this);
        temp = view.findViewById(R.id.vg_container);
        if (temp != null) {
            temp.setOnClickListener(onClickListener);
        }
        if (header != null) {
            header.setOnClickListener(onClickListener);
        }
    }
}
