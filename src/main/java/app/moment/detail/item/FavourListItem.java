/*
 * Binds one row of a moment's favour list. bindData shows the user's name, circle-cropped avatar
 * and relative time, or an empty-state text when collect_id is "-1". bindViewByQsPlugin looks up
 * the views and attaches a throttling FavourClickListener to the main row layout. That listener
 * calls onViewClick, which opens the user's home page.
 */
package app.moment.detail.item;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.http.model.resp.ModelMomentFavours;
import com.prinerex.user.UserHomeActivity;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.OnClick;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;

import app.util2.TimeUtil;

/**
 * 点赞ListItem
 */
public class FavourListItem extends QsListAdapterItem<ModelMomentFavours.ModelMomentFavourInfo> {
    // model
    public ModelMomentFavours.ModelMomentFavourInfo favourInfo;
    // view
    @Bind(R.id.photo) public ImageView photoView;
    @Bind(R.id.name) public TextView nameView;
    @Bind(R.id.time) public TextView timeView;
    @Bind(R.id.text_favour_null) public TextView emptyTextView;
    @Bind(R.id.layout_favour_info) public RelativeLayout infoLayout;

    public void bindData(ModelMomentFavours.ModelMomentFavourInfo info, int position, int position1) {
        favourInfo = info;
        if ("-1".equals(info.collect_id)) {
            // INVISIBLE keeps the info layout's space while the empty text takes the row.
            infoLayout.setVisibility(View.INVISIBLE);
            emptyTextView.setVisibility(View.VISIBLE);
        } else {
            infoLayout.setVisibility(View.VISIBLE);
            emptyTextView.setVisibility(View.GONE);
            nameView.setText("" + favourInfo.user_name);
            QsHelper.getImageHelper().placeholder(R.drawable.bg_onlineimg_default_userportrait).circleCrop().load(favourInfo.user_img_url).into(photoView);
            // date must parse as a long. Otherwise the error is printed and timeView is
            // cleared.
            try {
                long time = Long.parseLong(favourInfo.date);
                timeView.setText(String.format(TimeUtil.formatTimeAgo(time)));
            } catch (Exception e) {
                e.printStackTrace();
                timeView.setText("");
            }
        }
    }

    public void init(View convertView) {
        super.init(convertView);
    }


    public int getItemLayout() {
        return R.layout.item_bookdetail_favour;
    }

    /**
     * Reached through FavourClickListener as well as the annotation; only layout_itemfavour_main
     * is handled.
     */
    @OnClick(R.id.layout_itemfavour_main)
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.layout_itemfavour_main:
                // A row that was never bound, or that was bound to the "-1" entry, has no user to
                // open, so the click is ignored.
                if(favourInfo==null || "-1".equals(favourInfo.collect_id)) return;
                Bundle b=new Bundle();
                b.putString("bundle_key_user_id",favourInfo.user_id);
                QsHelper.intent2Activity(UserHomeActivity.class,b);
                break;
        }
    }

    @Override
    public void bindViewByQsPlugin(View view) {
        super.bindViewByQsPlugin(view);
        // A null view leaves the fields as set by super and attaches no listener.
        if (view == null) return;
        View photo = view.findViewById(R.id.photo);
        if (photo != null) photoView = (ImageView) photo;
        View name = view.findViewById(R.id.name);
        if (name != null) nameView = (TextView) name;
        View time = view.findViewById(R.id.time);
        if (time != null) timeView = (TextView) time;
        View emptyText = view.findViewById(R.id.text_favour_null);
        if (emptyText != null) emptyTextView = (TextView) emptyText;
        View main = view.findViewById(R.id.layout_itemfavour_main);
        if (main != null) {
            RelativeLayout mainLayout = (RelativeLayout) main;
        }
        View info = view.findViewById(R.id.layout_favour_info);
        if (info != null) infoLayout = (RelativeLayout) info;
        // Only the main row layout gets the listener; the photo and name have none of their own
        // here.
        FavourClickListener listener = new FavourClickListener(this);
        if (main != null) main.setOnClickListener(listener);
    }
}
