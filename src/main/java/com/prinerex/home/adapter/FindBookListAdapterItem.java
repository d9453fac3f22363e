/*
 * Binds one recommended book into a list row showing a cover, the book text, the poster's name and
 * avatar, and a line built from two counters. bindViewByQsPlugin looks up the views and attaches a
 * shared click listener. bindData stores the book in mData and fills the row. onViewClick reads
 * mData to open the book's detail screen or the poster's home page.
 */
package com.prinerex.home.adapter;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.bookdetail.BookDetailActivity;
import com.prinerex.common.http.model.resp.ModelBookInfo;
import com.prinerex.common.utils.EventUploadUtils;
import com.prinerex.user.UserHomeActivity;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.OnClick;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;

import app.core.home.adapter.FindBookClickListener;

public class FindBookListAdapterItem extends QsListAdapterItem<ModelBookInfo> {
    @Bind(R.id.iv_user_header) public ImageView iv_user_header;
    @Bind(R.id.tv_user_name) public TextView tv_user_name;
    @Bind(R.id.iv_book) public ImageView iv_book;
    @Bind(R.id.tv_book) public TextView tv_book;
    @Bind(R.id.tv_desc) public TextView tv_desc;
    /**
     * Set by bindData and read by onViewClick. It is null before the first bind, so clicks are
     * ignored until then.
     */
    public ModelBookInfo mData;

    @Override
    public void bindViewByQsPlugin(View view) {
        super.bindViewByQsPlugin(view);
        // Kept in a local variable so the same avatar view can receive the click listener at the
        // end of this method.
        View userHeader = view.findViewById(R.id.iv_user_header);
        if (userHeader != null) iv_user_header = (ImageView) userHeader;
        View viewBind = view.findViewById(R.id.tv_user_name);
        if (viewBind != null) tv_user_name = (TextView) viewBind;
        viewBind = view.findViewById(R.id.iv_book);
        if (viewBind != null) iv_book = (ImageView) viewBind;
        viewBind = view.findViewById(R.id.tv_book);
        if (viewBind != null) tv_book = (TextView) viewBind;
        viewBind = view.findViewById(R.id.tv_desc);
        if (viewBind != null) tv_desc = (TextView) viewBind;
        // A single listener, built around this item, serves both the row container and the avatar.
        FindBookClickListener clickListener = new FindBookClickListener(this);
        View container = view.findViewById(R.id.vg_container);
        if (container != null) container.setOnClickListener(clickListener);
        if (userHeader != null) userHeader.setOnClickListener(clickListener);
    }

    @Override
    @OnClick({R.id.vg_container, R.id.iv_user_header})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.vg_container:
                // Opens the book detail screen with book_id, then reports the click as an
                // analytics event. The event is sent only when mData is present.
                if (mData == null) return;
                Bundle bundle = new Bundle();
                bundle.putString("book_id", mData.book_id);
                QsHelper.intent2Activity(BookDetailActivity.class, bundle);
                EventUploadUtils.upload(EventUploadUtils.EventType.发现_本周热门字帖点击);
                return;
            case R.id.iv_user_header:
                if (mData == null) return;
                Bundle bundle2 = new Bundle();
                bundle2.putString("bundle_key_user_id", mData.user_id);
                QsHelper.intent2Activity(UserHomeActivity.class, bundle2);
                return;
        }
    }

    @Override
    public int getItemLayout() {
        return R.layout.item_find_recommend_list;
    }

    @Override
    public void bindData(ModelBookInfo data, int position, int itemCount) {
        mData = data;
        // The cover is drawn with rounded corners of 10, and the avatar is drawn as a circle.
        QsHelper.getImageHelper().load(data.pic_url).roundedCorners(10).into(iv_book);
        QsHelper.getImageHelper().load(data.user_img_url).circleCrop().into(iv_user_header);
        tv_book.setText(data.book_text);
        tv_user_name.setText(data.user_name);
        // Fills the format resource with collected_count as its first argument and copy_count as
        // its second.
        tv_desc.setText(QsHelper.getString(R.string.book_zan_copy_replace, data.collected_count, data.copy_count));
    }
}
