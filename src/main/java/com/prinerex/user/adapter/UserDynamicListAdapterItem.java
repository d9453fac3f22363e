/*
 * Renders one entry of a user's activity feed from a ModelMomentInfoDetail and opens the matching
 * detail screen on tap. data_type drives both parts: bindData picks the wording of the user and
 * book lines from it, and onViewClick picks the target activity and bundle key. Every target
 * receives dynamic_id. bindData keeps the entry in mData for the click handler, and
 * bindViewByQsPlugin resolves the views and wires one listener to the avatar and the container.
 */
package com.prinerex.user.adapter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.bookdetail.BookDetailActivity;
import com.prinerex.bookgroup.BookGroupDetailActivity;
import com.prinerex.common.http.model.resp.ModelMomentInfo;
import com.prinerex.moment.detail.MomentDetailActivity;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.OnClick;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;

import app.common.user.listener.UserDynamicItemClickListener;
import app.common.util.TimeFormatHelper;

public class UserDynamicListAdapterItem extends QsListAdapterItem<ModelMomentInfo.ModelMomentInfoDetail> {
    public ModelMomentInfo.ModelMomentInfoDetail mData;

    @Bind(R.id.iv_book) public ImageView iv_book;
    @Bind(R.id.iv_share) public ImageView iv_share;
    @Bind(R.id.tv_time) public TextView  tv_time;
    @Bind(R.id.tv_user) public TextView  tv_user;
    @Bind(R.id.iv_user_header) public ImageView iv_user_header;
    @Bind(R.id.tv_book) public TextView  tv_book;
    @Bind(R.id.view_line_top) public View view_line_top;

    @Override
    public int getItemLayout() {
        return R.layout.item_book_list_big;
    }

    @Override
    public void bindData(ModelMomentInfo.ModelMomentInfoDetail data, int k, int l) {
        mData = data;
        // The share icon is hidden on every bind.
        iv_share.setVisibility(View.GONE);
        // Only k == 0 shows the top divider; every other k hides it.
        view_line_top.setVisibility(k == 0 ? View.VISIBLE : View.GONE);

        // Both branches set visibility and single-line mode, so a row bound earlier with a picture
        // doesn't keep those settings for an entry without one. Without a picture the book text
        // may wrap.
        if (TextUtils.isEmpty(data.s_pic)) {
            iv_book.setVisibility(View.GONE);
            tv_book.setSingleLine(false);
        } else {
            tv_book.setSingleLine(true);
            iv_book.setVisibility(View.VISIBLE);
            QsHelper.getImageHelper().load(data.s_pic).into(iv_book);
        }
        QsHelper.getImageHelper().load(data.user_img).circleCrop().into(iv_user_header);
        // data_type "4" and "5" add the liked suffix. "3" adds a suffix to the user name and a
        // collection suffix to s_desc. Any other value, including null, shows the plain name and
        // description.
        if ("4".equals(data.data_type) || "5".equals(data.data_type)) {
            tv_user.setText(String.valueOf(data.user_name + "　赞了"));
            tv_book.setText(data.s_desc);
        } else if ("3".equals(data.data_type)) {
            tv_user.setText(String.valueOf(data.user_name + "　发起"));
            tv_book.setText(String.valueOf(data.s_desc + "　作品集"));
        } else {
            tv_user.setText(data.user_name);
            tv_book.setText(data.s_desc);
        }
        tv_time.setText(TimeFormatHelper.formatTime(data.date));
    }

    @OnClick({R.id.iv_user_header, R.id.vg_container})

    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.vg_container:
                // A null or empty data_type returns before a bundle is built. Values other than
                // "1" to "5" fall through the inner switch and open nothing.
                if (mData == null || TextUtils.isEmpty(mData.data_type)) return;
                Bundle bundle = new Bundle();
                // "1" and "4" open BookDetailActivity with "book_id", "2" and "5" open
                // MomentDetailActivity with "moment_id", and "3" opens BookGroupDetailActivity
                // with "book_group_id". Example: data_type "5" with dynamic_id "42" opens the
                // moment screen with moment_id "42".
                switch (mData.data_type) {
                    case "1":
                    case "4":
                        bundle.putString("book_id", mData.dynamic_id);
                        QsHelper.intent2Activity(BookDetailActivity.class, bundle);
                        break;
                    case "2":
                    case "5":
                        bundle.putString("moment_id", mData.dynamic_id);
                        QsHelper.intent2Activity(MomentDetailActivity.class, bundle);
                        break;
                    case "3":
                        bundle.putString("book_group_id", mData.dynamic_id);
                        QsHelper.intent2Activity(BookGroupDetailActivity.class, bundle);
                        break;
                }
                break;
        }
    }

    @Override
    public void bindViewByQsPlugin(View view) {
        super.bindViewByQsPlugin(view);
        View imageViewBook = view.findViewById(R.id.iv_book);
        if (imageViewBook != null) {
            iv_book = (ImageView) imageViewBook;
        }
        View viewLineTop = view.findViewById(R.id.view_line_top);
        if (viewLineTop != null) {
            // view_line_top is declared as a plain View, so no cast is needed.
            view_line_top = viewLineTop;
        }
        View imageViewShare = view.findViewById(R.id.iv_share);
        if (imageViewShare != null) {
            iv_share = (ImageView) imageViewShare;
        }
        View textViewTime = view.findViewById(R.id.tv_time);
        if (textViewTime != null) {
            tv_time = (TextView) textViewTime;
        }
        View textViewUser = view.findViewById(R.id.tv_user);
        if (textViewUser != null) {
            tv_user = (TextView) textViewUser;
        }
        View imageViewUserHeader = view.findViewById(R.id.iv_user_header);
        if (imageViewUserHeader != null) {
            iv_user_header = (ImageView) imageViewUserHeader;
        }
        View textViewBook = view.findViewById(R.id.tv_book);
        if (textViewBook != null) {
            tv_book = (TextView) textViewBook;
        }

        // One listener instance is shared by the avatar and the container.
        UserDynamicItemClickListener listener = new UserDynamicItemClickListener(this);
        if (imageViewUserHeader != null) {
            imageViewUserHeader.setOnClickListener(listener);
        }
        View viewContainer = view.findViewById(R.id.vg_container);
        if (viewContainer != null) {
            viewContainer.setOnClickListener(listener);
        }
    }
}
