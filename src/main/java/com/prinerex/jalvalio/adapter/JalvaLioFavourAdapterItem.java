/*
 * Binds one row in a list of users who favoured an item, showing avatar, name and time, and opens
 * that user's home screen on tap. A row whose collect_id is "-1" is a placeholder that shows only
 * the no-favours text. bindData stores the item in mData so that onViewClick can read the user id
 * and ignore taps on placeholders.
 */
package com.prinerex.jalvalio.adapter;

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

public class JalvaLioFavourAdapterItem extends QsListAdapterItem<ModelDetailFavours.FavourModel> {
    @Bind(R.id.layout_itemfavour_main) public RelativeLayout       layout_itemfavour_main;
    @Bind(R.id.text_favour_null) public TextView                   text_favour_null;
    @Bind(R.id.photo) public ImageView                             photo;
    @Bind(R.id.name) public TextView                               name;
    @Bind(R.id.time) public TextView                               time;
    @Bind(R.id.layout_favour_info) public RelativeLayout           layout_favour_info;

    public ModelDetailFavours.FavourModel mData;

    @Override
    public void init(View rootView) {
        super.init(rootView);
    }

    @Override
    public void bindData(ModelDetailFavours.FavourModel itemData, int poistion, int viewType) {
        this.mData = itemData;
        // The placeholder hides the details with INVISIBLE, which keeps their space, and returns
        // before any name, photo or time is set.
        if (("-1").equals(itemData.collect_id)) {
            layout_favour_info.setVisibility(View.INVISIBLE);
            text_favour_null.setVisibility(View.VISIBLE);
            return;
        }
        layout_favour_info.setVisibility(View.VISIBLE);
        text_favour_null.setVisibility(View.GONE);
        // Concatenating "" makes a null user_name show as the text "null" instead of passing null
        // to setText.
        name.setText(itemData.user_name + "");
        QsHelper.getImageHelper().placeholder(R.drawable.bg_onlineimg_default_userportrait)
                .circleCrop().load(itemData.user_img_url).into(photo);
        try {
            // A non-numeric collect_date, or a '%' in the formatted time passed to String.format
            // without arguments, throws. Either is caught, and the time view is cleared.
            time.setText(String.format(TimeUtil.formatTime(Long.parseLong(itemData.collect_date))));
        } catch (Exception e) {
            e.printStackTrace();
            time.setText("");
        }
    }

    @OnClick({R.id.layout_itemfavour_main})
    @Override
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.layout_itemfavour_main:
                // Unbound rows and placeholder rows are ignored. Otherwise the user id goes under
                // the bundle_key_user_id key, which is the same key the comment row uses to open a
                // user's home screen.
                if (mData != null && !"-1".equals(mData.collect_id)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("bundle_key_user_id", mData.user_id);
                    QsHelper.intent2Activity(UserHomeActivity.class, bundle);
                }
                break;
        }
    }

    @Override
    public int getItemLayout() {
        return R.layout.item_bookdetail_favour;
    }
}
