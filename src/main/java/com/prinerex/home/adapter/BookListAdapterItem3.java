/*
 * Binds one book card in a recycler adapter. The card is sized to half of the screen width left
 * after the side margins and the gap between columns. onBindItemData stores the item, sets the
 * image height from a pic_size query parameter in the picture URL, and then shows either the cover
 * or a deleted notice. A click on the container opens the book detail screen for screen-written
 * books or the moment detail screen for paper-written books. Both screens receive font_id.
 */
package com.prinerex.home.adapter;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.bookdetail.BookDetailActivity;
import com.prinerex.common.http.model.resp.ModelBookInfo;
import com.prinerex.moment.detail.MomentDetailActivity;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.OnClick;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.mvp.adapter.QsRecycleAdapterItem;

import app.util.AppUtils;
import base.core.home.listener.BookListItem3ClickListener;

public class BookListAdapterItem3 extends QsRecycleAdapterItem<ModelBookInfo> {

    @Bind(R.id.tv_book_name) public TextView tv_book_name;
    @Bind(R.id.iv_book) public ImageView iv_book;
    @Bind(R.id.tv_exception) public TextView tv_exception;

    public ModelBookInfo mData;
    /**
     * This is the screen width minus two 16dp margins and one 10dp gap, halved. Example: on a
     * 1080px screen where dp2px(16) is 48 and dp2px(10) is 30, the result is (1080 - 96 - 30) / 2
     * = 477.
     */
    public final int imageW = (AppUtils.getScreenWidth() - AppUtils.dp2px(16.0F) * 2 - AppUtils.dp2px(10.0F)) / 2;

    public BookListAdapterItem3(LayoutInflater inflater, ViewGroup parent) {
        super(inflater, parent);
    }

    @Override public void onBindItemData(ModelBookInfo bean, int index, int adapterCount) {
        mData = bean;
        // A null item leaves mData null, so clicks do nothing. The views keep whatever the
        // previous bind put in them.
        if (mData == null) return;
        setImageHeight(mData.pic_url);
        tv_book_name.setText(mData.fontdesc);

        // For deleted states the cover is hidden entirely and only the notice shows. Every other
        // state shows the cover and loads it without rounding.
        if ("2".equals(bean.book_state)) {
            iv_book.setVisibility(View.GONE);
            tv_exception.setVisibility(View.VISIBLE);
            tv_exception.setText(R.string.str_deleted_by_auther);
        } else if ("3".equals(bean.book_state)) {
            iv_book.setVisibility(View.GONE);
            tv_exception.setVisibility(View.VISIBLE);
            tv_exception.setText(R.string.str_deleted_by_report);
        } else {
            iv_book.setVisibility(View.VISIBLE);
            tv_exception.setVisibility(View.GONE);
            QsHelper.getImageHelper().load(bean.pic_url).into(iv_book);
        }
    }


    @Override public int itemViewLayoutId() {
        return R.layout.item_book_group_detail_list;
    }

    @Override public void bindViewByQsPlugin(View parent) {
        super.bindViewByQsPlugin(parent);
        View exceptionView = parent.findViewById(R.id.tv_exception);
        if (exceptionView != null) {
            tv_exception = (TextView) (exceptionView);
        }
        View bookView = parent.findViewById(R.id.iv_book);
        if (bookView != null) {
            iv_book = (ImageView) (bookView);
        }
        View bookNameView = parent.findViewById(R.id.tv_book_name);
        if (bookNameView != null) {
            tv_book_name = (TextView) (bookNameView);
        }
        BookListItem3ClickListener clickListener = new BookListItem3ClickListener(this);
        View containerView = parent.findViewById(R.id.vg_container);
        if (containerView != null) {
            containerView.setOnClickListener(clickListener);
        }
    }

    /**
     * An item that is neither screen-written nor paper-written opens nothing.
     */
    @Override @OnClick(R.id.vg_container) public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.vg_container:
                if (mData != null) {
                    Bundle bundle = new Bundle();
                    if (mData.isScreenWriteBook()) {
                        bundle.putString("book_id", mData.font_id);
                        QsHelper.intent2Activity(BookDetailActivity.class, bundle);
                    } else if (mData.isPaperWriteBook()) {
                        bundle.putString("moment_id", mData.font_id);
                        QsHelper.intent2Activity(MomentDetailActivity.class, bundle);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * The height is read from a "pic_size" query parameter of the form W_H and scaled to width
     * imageW. The result is capped at twice imageW. Example: with imageW 477 and pic_size=600_900,
     * the height is 477 * 900 / 600 = 715, which is under the cap of 954.
     */
    private void setImageHeight(String url) {
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            String sizes = uri.getQueryParameter("pic_size");
            if (sizes != null) {
                String[] split = sizes.split("_");
                // A value without exactly one underscore, or one whose parts do not parse to
                // positive numbers, falls through to the default.
                if (split.length == 2) {
                    int w = AppUtils.parseInt(split[0]);
                    int h = AppUtils.parseInt(split[1]);
                    if (w > 0 && h > 0) {
                        int resetH = (imageW * h / w);
                        if (resetH > imageW * 2) resetH = imageW * 2;//限制最大高度
                        // This changes the existing LayoutParams object in place instead of
                        // assigning a new one.
                        iv_book.getLayoutParams().height = resetH;
                        L.i(initTag(), "setImageHeight......original size(" + w + "," + h + "),  resize(" + imageW + "," + resetH + "), url:" + url);
                        return;
                    }
                }
            }
        }
        // When there is no URL, no parameter, or a malformed size, the image becomes a square of
        // imageW.
        iv_book.getLayoutParams().height = imageW;
    }
}
