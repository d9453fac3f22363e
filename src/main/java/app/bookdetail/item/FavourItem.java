/*
 * Renders one row of a book's favourite list and opens the collector's home page on tap.
 * bindViewByQsPlugin finds the row's views and attaches a debouncing listener to the main layout,
 * and bindData stores the model and fills the row. A row whose collect_id is "-1" is a placeholder
 * for an empty list: it shows only a tip and ignores taps.
 */
package app.bookdetail.item;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.http.model.resp.ModelDetailFavours;
import com.prinerex.user.UserHomeActivity;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.OnClick;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;

import app.util2.TimeUtil;

public class FavourItem extends QsListAdapterItem<ModelDetailFavours.FavourModel> {
    @Bind(R.id.photo) public ImageView       photoView;     //头像
    @Bind(R.id.name) public TextView         nameView;      //用户名
    @Bind(R.id.time) public TextView         timeView;      //时间
    @Bind(R.id.text_favour_null) public TextView         nullTipView;      //无收藏
    @Bind(R.id.layout_favour_info) public RelativeLayout infoLayout;

    /**
     * The last model given to bindData; it is null until then, which onViewClick checks.
     */
    public ModelDetailFavours.FavourModel favour;

    @Override
    public int getItemLayout() {
        return R.layout.item_bookdetail_favour;
    }

    @Override
    public void bindData(ModelDetailFavours.FavourModel favour, int position, int itemCount) {
        this.favour = favour;
        // Placeholder row: INVISIBLE hides the info layout while keeping its space, and the empty
        // tip shows.
        if ("-1".equals(favour.collect_id)) {
            infoLayout.setVisibility(View.INVISIBLE);
            nullTipView.setVisibility(View.VISIBLE);
        } else {
            infoLayout.setVisibility(View.VISIBLE);
            nullTipView.setVisibility(View.GONE);
            // Appending "" turns a null user_name into the text "null" rather than failing.
            nameView.setText(favour.user_name + "");
            // The avatar is circle-cropped, with the default portrait shown while it loads.
            QsHelper.getImageHelper().placeholder(R.drawable.bg_onlineimg_default_userportrait).circleCrop().load(favour.user_img_url).into(photoView);
            try {
                // collect_date must parse as a long; a failure is caught and clears the time text.
                timeView.setText(String.format(TimeUtil.formatTimeAgo(Long.parseLong(favour.collect_date))));
            } catch (Exception e) {
                e.printStackTrace();
                timeView.setText("");
            }
        }
    }

    @Override
    public void init(View convertView) {
        super.init(convertView);
    }

    @OnClick({R.id.layout_itemfavour_main})
    @Override
    public void onViewClick(View v) {
        // Opens the home page only for the main layout, only after bindData, and never for the
        // placeholder row; e.g. collect_id "-1" does nothing.
        if (v.getId() == R.id.layout_itemfavour_main && favour != null && !"-1".equals(favour.collect_id)) {
            Bundle bundle = new Bundle();
            bundle.putString("bundle_key_user_id", favour.user_id);
            QsHelper.intent2Activity(UserHomeActivity.class, bundle);
        }
    }

    /**
     * Reassigns each view field only when its id is found, keeping the earlier value otherwise; a
     * null convertView returns before any listener is attached.
     */
    @Override
    public void bindViewByQsPlugin(View convertView) {
        super.bindViewByQsPlugin(convertView);
        if (convertView == null) return;

        View viewPhoto = convertView.findViewById(R.id.photo);
        if (viewPhoto != null) photoView = (ImageView) viewPhoto;

        View viewName = convertView.findViewById(R.id.name);
        if (viewName != null) nameView = (TextView) viewName;

        View viewTime = convertView.findViewById(R.id.time);
        if (viewTime != null) timeView = (TextView) viewTime;

        View viewTextFavourNull = convertView.findViewById(R.id.text_favour_null);
        if (viewTextFavourNull != null)
            nullTipView = (TextView) viewTextFavourNull;

        View viewLayoutItemfavourMain = convertView.findViewById(R.id.layout_itemfavour_main);
        if (viewLayoutItemfavourMain != null) {
            RelativeLayout layoutItemfavourMain = (RelativeLayout) viewLayoutItemfavourMain;
        }

        View viewLayoutFavourInfo = convertView.findViewById(R.id.layout_favour_info);
        if (viewLayoutFavourInfo != null)
            infoLayout = (RelativeLayout) viewLayoutFavourInfo;
        // The listener goes on the main layout only; without that layout no tap is forwarded.
        FavourClickListener clickListener = new FavourClickListener(this);
        if (viewLayoutItemfavourMain != null)
            viewLayoutItemfavourMain.setOnClickListener(clickListener);
    }
}
