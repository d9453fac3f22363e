/*
 * Renders one favourite row in the book detail list: the collecting user's name, round avatar and
 * formatted time. A collect_id of "-1" marks a placeholder row, which shows the empty text in
 * place of the info layout. bindViewByQsPlugin assigns the view fields and attaches a
 * FavourItemClickListener to the whole row. A row click opens that user's home page with user_id,
 * but only for a bound, non-placeholder row.
 */
package com.prinerex.bookdetail.adapter;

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

import app.font.util.TimeFormatHelper;
import app.font.bookdetail.adapter.FavourItemClickListener;

public class BookDetailFavourAdapterItem extends QsListAdapterItem<ModelDetailFavours.FavourModel> {

    @Bind(R.id.name)                  public TextView       name;
    @Bind(R.id.photo)                 public ImageView      photo;
    @Bind(R.id.time)                  public TextView       time;

    @Bind(R.id.text_favour_null)      public TextView       text_favour_null;  //收藏数据为空
    @Bind(R.id.layout_favour_info)    public RelativeLayout layout_favour_info;  //收藏信息
    @Bind(R.id.layout_itemfavour_main)public RelativeLayout layout_itemfavour_main;


    /**
     * Set by bindData and read on row clicks.
     */
    public ModelDetailFavours.FavourModel mData;

    @Override
    public void init(View rootView) {
        super.init(rootView);
    }

    @Override
    @OnClick({R.id.layout_itemfavour_main})
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.layout_itemfavour_main:
                // Clicks before any bind, or on a placeholder row, are ignored.
                if(null!=mData && !"-1".equals(mData.collect_id)){
                    Bundle bundle = new Bundle();
                    bundle.putString("bundle_key_user_id", mData.user_id);
                    QsHelper.intent2Activity(UserHomeActivity.class,bundle);
                }

                break;
        }
    }


    @Override
    public void bindData(ModelDetailFavours.FavourModel data, int itemType, int position) {
        this.mData = data;

        // INVISIBLE keeps the info layout's space, so a placeholder row keeps the height of a
        // normal row.
        if("-1".equals(data.collect_id)){
            layout_favour_info.setVisibility(View.INVISIBLE);
            text_favour_null.setVisibility(View.VISIBLE);
        }else{
            layout_favour_info.setVisibility(View.VISIBLE);
            text_favour_null.setVisibility(View.GONE);
            // Concatenating with an empty string turns a null user_name into the text "null".
            name.setText("" + data.user_name);

            QsHelper.getImageHelper().placeholder(R.drawable.bg_onlineimg_default_userportrait).circleCrop().load(data.user_img_url).into(photo);

            // A non-numeric date or a formatting failure is swallowed, and time is cleared.
            try {
                time.setText(String.format(TimeFormatHelper.formatTime(Long.parseLong(data.date))));
            } catch (Exception e) {
                e.printStackTrace();
                time.setText("");
            }
        }
    }

    @Override
    public void bindViewByQsPlugin(View view) {
        super.bindViewByQsPlugin(view);
        View temp;
        temp=view.findViewById(R.id.time);if(temp!=null){this.time = (TextView)temp;}
        temp=view.findViewById(R.id.layout_itemfavour_main);if(temp!=null){this.layout_itemfavour_main = (RelativeLayout) temp;}
        // temp is reused for the lookups below, so the row container is kept here for attaching
        // the click listener.
        View mainView = temp;
        temp=view.findViewById(R.id.photo);if(temp!=null){this.photo = (ImageView) temp;}
        temp=view.findViewById(R.id.name);if(temp!=null){this.name = (TextView)temp;}
        temp=view.findViewById(R.id.layout_favour_info);if(temp!=null){this.layout_favour_info = (RelativeLayout) temp;}
        temp=view.findViewById(R.id.text_favour_null);if(temp!=null){this.text_favour_null = (TextView)temp;}

        // Only the row container gets the listener, so taps on its children reach it only if those
        // children do not handle clicks themselves.
        FavourItemClickListener listener = new FavourItemClickListener(this);
        if(mainView!=null){mainView.setOnClickListener(listener);}
    }

    @Override
    public int getItemLayout() {
        return R.layout.item_bookdetail_favour;
    }

}
