/*
 * Shows one book record as a list row in one of two modes. Type 1 loads the cover from a local
 * file path and uses one delete-label text. Any other type, including 0 from the two-argument
 * constructor, loads the cover from a URL and uses another. The row shows the title, the user
 * name, the like and copy counts when both are present, and an avatar that prefers a local file
 * over a URL. Gestures follow the same pattern as the drafts row: a long press fades in a delete
 * panel, and the touch listener reports press starts and an open panel on release. Taps open the
 * user's home page, download the book into a copying screen, open the book detail page, or pass
 * the position to the click listener. The mode also selects which analytics event is logged.
 */
package com.prinerex.history.adapter;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.bookdetail.BookDetailActivity;
import com.prinerex.common.dialog.SimpleAdapterItemListener;
import com.prinerex.common.dialog.SimpleClickListener;
import com.prinerex.common.http.model.resp.ModelBookInfo;
import com.prinerex.common.utils.BookDownloadUtil;
import com.prinerex.common.utils.EventUploadUtils;
import com.prinerex.common.widget.copyTransform.CopyTransformData;
import com.prinerex.function.writing.CopyWritingActivity;
import com.prinerex.function.writing.CopybookChallengeActivity;
import com.prinerex.function.writing.model.CopyData;
import com.prinerex.user.UserHomeActivity;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.OnClick;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;

import java.io.File;

public class BookListAdapterItem extends QsListAdapterItem<ModelBookInfo> {

    @Bind(R.id.tv_book)
    public TextView tv_book;
    @Bind(R.id.vg_item)
    public RelativeLayout vg_item;
    @Bind(R.id.tv_user)
    public TextView tv_user;
    @Bind(R.id.tv_zan_copy)
    public TextView tv_zan_copy;
    @Bind(R.id.tv_delete)
    public TextView tv_delete;
    @Bind(R.id.lv_delete)
    public RelativeLayout lv_delete;
    @Bind(R.id.iv_user_header)
    public ImageView iv_user_header;
    @Bind(R.id.iv_book)
    public ImageView iv_book;

    /**
     * Optional: it is null-checked before it is used for delete taps.
     */
    public final SimpleClickListener simpleListener;
    /**
     * Required: it is called without a null check on every touch-down and every tap.
     */
    public final SimpleAdapterItemListener simpleAdapterItemListener;

    /**
     * Reassigned in bindData because the item is reused across rows, so the handlers always see
     * the row currently bound.
     */
    public ModelBookInfo mData;
    public int position;
    /**
     * 1 selects local-file images and the local analytics events; any other value selects remote
     * images and the recent-practice events.
     */
    public int mType;

    public BookListAdapterItem(SimpleClickListener simpleListener, SimpleAdapterItemListener simpleAdapterItemListener) {
        this(simpleListener, simpleAdapterItemListener, 0);
    }

    public BookListAdapterItem(SimpleClickListener simpleListener, SimpleAdapterItemListener simpleAdapterItemListener, int type) {
        this.simpleListener = simpleListener;
        this.simpleAdapterItemListener = simpleAdapterItemListener;
        this.mType = type;
    }

    @Override
    public int getItemLayout() {
        return R.layout.item_book_list_history;
    }

    /**
     * Suppresses the lint warning that the touch listener set below does not call performClick.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void bindData(ModelBookInfo data, int position, int lastPosition) {
        this.mData = data;
        this.position = position;
        if (mType == 1) {
            QsHelper.getImageHelper().roundedCorners(20).load(new File(mData.pic_url_local)).into(iv_book);
            tv_delete.setText("删除该字帖");
        } else {
            QsHelper.getImageHelper().roundedCorners(20).load(mData.pic_url).into(iv_book);
            tv_delete.setText("清除该记录");
        }

        tv_book.setText(mData.book_text);
        tv_user.setText(mData.user_name);

        vg_item.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                AlphaAnimation visibleAnim = new AlphaAnimation(0.1f, 1.0f);
                visibleAnim.setDuration(150);
                lv_delete.setVisibility(View.VISIBLE);
                lv_delete.startAnimation(visibleAnim);
                L.i(initTag(), "onLongClick......");
                return true;
            }
        });

        // The counts line appears only when both counts are non-empty; for example collected "3"
        // with copy "" hides it. INVISIBLE keeps the row's layout space.
        if (TextUtils.isEmpty(data.collected_count) || TextUtils.isEmpty(data.copy_count)) {
            tv_zan_copy.setVisibility(View.INVISIBLE);
        } else {
            tv_zan_copy.setVisibility(View.VISIBLE);
            tv_zan_copy.setText(QsHelper.getString(R.string.zan_rep_copy_rep, mData.collected_count, mData.copy_count));
        }

        // A non-empty local avatar path wins; otherwise the remote URL is loaded, and both are
        // cropped to a circle.
        if (!TextUtils.isEmpty(mData.user_img_url_local)) {
            QsHelper.getImageHelper().load(new File(mData.user_img_url_local)).circleCrop().into(iv_user_header);
        } else {
            QsHelper.getImageHelper().load(mData.user_img_url).circleCrop().into(iv_user_header);
        }

        vg_item.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        simpleAdapterItemListener.onItemTouchedDown();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        if (lv_delete.getVisibility() == View.VISIBLE) {
                            simpleAdapterItemListener.onItemOpened(lv_delete);
                        }
                        break;
                }
                // Not consuming the event lets the long-click and click listeners still run.
                return false;
            }
        });
    }

    @Override
    @OnClick({R.id.iv_user_header,R.id.iv_copy, R.id.vg_item, R.id.tv_delete, R.id.lv_delete})
    public void onViewClick(View v) {
        // Every tap first sends a touch-down signal; lv_delete taps have no case below and get
        // only this.
        simpleAdapterItemListener.onItemTouchedDown();
        switch (v.getId()) {
            case R.id.iv_user_header:
                // Only this branch guards against a row that was never bound.
                if (mData == null) return;
                Bundle bundle = new Bundle();
                bundle.putString("bundle_key_user_id", mData.user_id);
                QsHelper.intent2Activity(UserHomeActivity.class, bundle);
                break;
            case R.id.iv_copy:
                // Copying the id into a final local keeps the callback on the book tapped, even if
                // this item is rebound to another row before the download finishes.
                final String bookId = mData.book_id;
                // On success, unCompressNow picks the target: true opens the challenge screen with
                // the transform and copy data, and false opens the writing screen with only the
                // book id. The failed and stopped callbacks do nothing.
                BookDownloadUtil.getInstance().startDownloadBookFromList(null, bookId, new BookDownloadUtil.BookDownloadListener() {
                    @Override
                    public void downloadSuccess(boolean unCompressNow, CopyTransformData data, CopyData copyBookRespData) {
                        if (unCompressNow) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("bk_book_transform_data", data);
                            bundle.putSerializable("bk_book_copy_data", copyBookRespData);
                            QsHelper.intent2Activity(CopybookChallengeActivity.class, bundle);
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("book_id", bookId);
                            QsHelper.intent2Activity(CopyWritingActivity.class, bundle);
                        }
                    }

                    @Override
                    public void downloadFailed() {
                    }

                    @Override
                    public void downloadStoped() {
                    }
                });
                // The event is logged as soon as the download starts, whatever its outcome.
                if (mType == 1) {
                    EventUploadUtils.uploadEvent(EventUploadUtils.EventType.首页_本地字帖_字帖列表临摹);
                } else {
                    EventUploadUtils.uploadEvent(EventUploadUtils.EventType.首页_最近练习_字帖列表临摹);
                }
                break;
            case R.id.vg_item:
                // Reuses the bundle variable declared in the user-header case, since every case
                // shares one switch scope.
                bundle = new Bundle();
                bundle.putString("book_id", mData.book_id);
                QsHelper.intent2Activity(BookDetailActivity.class, bundle);
                // Logs the row-tap event for the current mode after the detail screen is launched.
                if (mType == 1) {
                    EventUploadUtils.uploadEvent(EventUploadUtils.EventType.首页_本地字帖_字帖列表点击);
                } else {
                    EventUploadUtils.uploadEvent(EventUploadUtils.EventType.首页_最近练习_字帖列表点击);
                }
                break;

            case R.id.tv_delete:
                if (simpleListener != null) {
                    // Hands back the position saved at bind time, not a position looked up when
                    // the tap happens.
                    simpleListener.onItemClick(position);
                }
                break;

        }

    }
}
