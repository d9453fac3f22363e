/*
 * List row bound to a ModelBookInfo. bindData remembers the row position, loads the cover and a
 * circle-cropped avatar through the image helper, then sets the writer name and date text. For the
 * local type, each image uses its local path when that is non-empty and the remote URL otherwise;
 * every other type uses the remote URLs. A tap on the opera view reports the position stored by
 * the last bindData.
 */
package com.prinerex.home.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.dialog.SimpleClickListener;
import com.prinerex.common.http.model.resp.ModelBookInfo;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.OnClick;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;

/**
 * One work of a font-book list: its picture, writer and date, and a button that hands the row's
 * position to the listener. Type 1 lists local works, whose pictures are read from their local
 * paths when those are set.
 */
public class FontBookListAdapterItem extends QsListAdapterItem<ModelBookInfo> {
    /**
     * Only this value makes bindData prefer local paths; any other type value uses remote URLs.
     */
    public static final int TYPE_LOCAL = 1;

    @Bind(R.id.iv_book_pic)    public ImageView bookPic;
    @Bind(R.id.iv_user_head)   public ImageView userHead;
    @Bind(R.id.tv_user_name)   public TextView  userName;
    @Bind(R.id.tv_date)        public TextView  dateText;

    private final SimpleClickListener listener;
    private final int                 type;
    /**
     * Refreshed on each bind so that a click reports the row currently shown.
     */
    private int                       position;

    public FontBookListAdapterItem(SimpleClickListener listener, int type) {
        this.listener = listener;
        this.type = type;
    }

    @Override public int getItemLayout() {
        return R.layout.item_font_book_list;
    }

    @Override public void bindData(ModelBookInfo data, int position, int total) {
        this.position = position;
        boolean local = type == TYPE_LOCAL;
        // For example, a local row with an empty pic_url_local falls back to pic_url.
        String pic = local && !TextUtils.isEmpty(data.pic_url_local) ? data.pic_url_local : data.pic_url;
        String head = local && !TextUtils.isEmpty(data.user_img_url_local) ? data.user_img_url_local : data.user_img_url;
        QsHelper.getImageHelper().load(pic).into(bookPic);
        QsHelper.getImageHelper().load(head).circleCrop().into(userHead);
        userName.setText(data.user_name);
        dateText.setText(data.date);
    }

    @OnClick(R.id.iv_opera) @Override public void onViewClick(View v) {
        // With no listener the tap does nothing.
        if (listener != null) listener.onItemClick(position);
    }
}
