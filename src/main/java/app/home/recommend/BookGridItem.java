/*
 * Binds one book to a grid cell in a recycler list. The cover is sized to half the usable screen
 * width, with its height following the image's pic_size ratio. The cell then either loads the
 * cover or shows a deletion notice, depending on book_state. bindViewByQsPlugin looks up the views
 * and wires the container to a BookGridClickListener. That listener drops rapid repeat taps before
 * onViewClick opens a detail screen chosen by the book's kind.
 */
package app.home.recommend;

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

public class BookGridItem extends QsRecycleAdapterItem<ModelBookInfo> {

    @Bind(R.id.iv_book)     public ImageView coverImage;
    @Bind(R.id.tv_book_name)public TextView  nameText;
    @Bind(R.id.tv_exception)public TextView  exceptionText;

    /**
     * Fixed at construction; every height computed in setImageHeight is derived from it.
     */
    public final int        itemWidth;
    public       ModelBookInfo book;

    public BookGridItem(LayoutInflater inflater, ViewGroup parent) {
        super(inflater, parent);
        // Two columns: the screen width less 16 dp on each side and a 10 dp gap, halved. For
        // example, with 1080 px and dp2px giving 48 and 30, this is (1080 - 96 - 30) / 2 = 477.
        itemWidth = (AppUtils.getScreenWidth() - AppUtils.dp2px(16f) * 2 - AppUtils.dp2px(10f)) / 2;
    }

    @Override public int itemViewLayoutId() {
        return R.layout.item_book_group_detail_list;
    }

    @Override public void onBindItemData(ModelBookInfo data, int position, int total) {
        book = data;

        // A null item leaves every view exactly as the previous binding left it.
        if (book != null) {
            setImageHeight(book.pic_url);
            nameText.setText(book.fontdesc);
            if ("2".equals(book.book_state)) {// 2-作者删除 3-被举报隐藏
                coverImage.setVisibility(View.GONE);
                exceptionText.setVisibility(View.VISIBLE);
                exceptionText.setText(R.string.str_deleted_by_auther);
            } else if ("3".equals(book.book_state)) {
                coverImage.setVisibility(View.GONE);
                exceptionText.setVisibility(View.VISIBLE);
                exceptionText.setText(R.string.str_deleted_by_report);
            } else {
                // Any other state, null included, shows the cover and hides the notice. Both are
                // reset because a reused cell may still show the notice from an earlier book.
                coverImage.setVisibility(View.VISIBLE);
                exceptionText.setVisibility(View.GONE);
                QsHelper.getImageHelper().load(book.pic_url).into(coverImage);
            }
        }
    }

    /**
     * Reads pic_size from the URL query, expected as width_height. Any missing, malformed or
     * non-positive size falls back to a square cover of itemWidth.
     */
    public final void setImageHeight(String url) {
        boolean isSetSuccess = false;
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            String picSize = uri.getQueryParameter("pic_size");
            if (picSize != null) {
                String[] strings = picSize.split("_");
                if (strings.length == 2) {
                    int picWidth = AppUtils.parseIntSafe(strings[0]);
                    int picHeight = AppUtils.parseIntSafe(strings[1]);
                    // Both parts must be positive, which also keeps the division below from
                    // dividing by zero.
                    if (picWidth > 0 && picHeight > 0) {
                        // Keeps the image's aspect ratio. For example, itemWidth 477 and pic_size
                        // 600_800 give 477 * 800 / 600 = 636.
                        int height = itemWidth * picHeight / picWidth;
                        // Caps tall images at twice the width. A pic_size of 300_1000 would give
                        // 1590, which is cut to 954.
                        if (height > itemWidth * 2) {
                            height = itemWidth * 2;
                        }
                        coverImage.getLayoutParams().height = height;
                        L.i(initTag(), "setImageHeight......original size(" + picWidth + "," + picHeight + "),  resize(" + itemWidth + "," + height + "), url:" + url);
                        isSetSuccess = true;
                    }
                }
            }
        }
        // Square fallback for an empty URL, no pic_size, a value not splitting into exactly two
        // parts, or a non-positive part.
        if (!isSetSuccess) {
            coverImage.getLayoutParams().height = itemWidth;
        }
    }

    @OnClick(R.id.vg_container)
    @Override public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.vg_container:
                if (book != null) {
                    Bundle bundle = new Bundle();
                    if (book.isScreenWriteBook()) {
                        bundle.putString("book_id", book.font_id);
                        QsHelper.intent2Activity(BookDetailActivity.class, bundle);
                    } else if (book.isPaperWriteBook()) {
                        bundle.putString("moment_id", book.font_id);
                        QsHelper.intent2Activity(MomentDetailActivity.class, bundle);
                    }
                }
                break;
        }
    }
	
	/**
	 * Resolves each bound view by id, keeping the current field when a view is missing, then wires
	 * the container to one listener.
	 */
	@Override
	public void bindViewByQsPlugin(View mRootView) {
        super.bindViewByQsPlugin(mRootView);
        // With a null root, only the superclass call has run.
        if (mRootView == null) return;
        // BEGIN_INCLUDE(QsPlugin_bindViews)
        View T1 = mRootView.findViewById(R.id.iv_book);
        if (T1 != null) coverImage = (ImageView) T1;
        T1 = mRootView.findViewById(R.id.tv_book_name);
        if (T1 != null) nameText = (TextView) T1;
        T1 = mRootView.findViewById(R.id.tv_exception);
        if (T1 != null) exceptionText = (TextView) T1;
        // END_INCLUDE(QsPlugin_bindViews)

        // BEGIN_INCLUDE(QsPlugin_bindClicks)
		BookGridClickListener listener = new BookGridClickListener(this);
		
        // Taps go through BookGridClickListener, so one within 500 ms of an accepted tap never
        // reaches onViewClick.
        T1 = mRootView.findViewById(R.id.vg_container);
        if (T1 != null) {
            T1.setOnClickListener(listener);
        }
        // END_INCLUDE(QsPlugin_bindClicks)
    }
}
