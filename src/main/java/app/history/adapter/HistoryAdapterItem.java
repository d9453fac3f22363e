/*
 * Binds one book record as a list row whose look depends on listType: type 1 loads the cover from
 * a local file and labels the overlay for deleting the copybook, while any other type loads a
 * remote cover and labels it for clearing the record. Besides the cover, title, author, avatar and
 * like/copy counts, a long press fades in a delete overlay, which the touch listener reports to
 * the item listener on lift. Taps on the row, copy button, delete text, overlay and avatar all go
 * through one debouncing HistoryItemClickListener to onViewClick. That method opens the book
 * detail, starts a download for copying, opens the author's home page, or passes the position to
 * the click listener.
 */
package app.history.adapter;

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

public class HistoryAdapterItem extends QsListAdapterItem<ModelBookInfo> {
    @Bind(R.id.iv_book)        public ImageView bookImage;
    @Bind(R.id.tv_book)        public TextView  titleText;
    @Bind(R.id.iv_user_header) public ImageView userHeader;
    @Bind(R.id.tv_user)        public TextView  userName;
    @Bind(R.id.tv_zan_copy)    public TextView  statsText;
    @Bind(R.id.tv_delete)      public TextView  deleteText;
    @Bind(R.id.vg_item)        public RelativeLayout itemView;
    @Bind(R.id.lv_delete)      public RelativeLayout deleteLayout;

    /**
     * Optional; if it is null, the delete text does nothing beyond reporting touch-down.
     */
    public final SimpleClickListener        clickListener;
    /**
     * Called without a null check from the touch listener and onViewClick, so it must be non-null.
     */
    public final SimpleAdapterItemListener  itemListener;
    /**
     * A value of 1 selects the local-file cover, the delete-copybook label and the local-book
     * events; every other value selects the remote cover and the recent-practice events.
     */
    public int listType;

    /**
     * Last bound book and position; views are reused, so handlers read these rather than values
     * from an earlier bind.
     */
    public ModelBookInfo bookInfo;
    public int           position;


    public HistoryAdapterItem(SimpleClickListener clickListener, SimpleAdapterItemListener itemListener, int listType) {
        this.clickListener = clickListener;
        this.itemListener = itemListener;
        this.listType = listType;
    }

    @Override
    public int getItemLayout() {
        return R.layout.item_book_list_history;
    }

    /**
     * Lint's warning about a touch listener on a clickable view is silenced; the listener below
     * returns false, so the view's own click handling still runs.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void bindData(ModelBookInfo data, int position, int columnsCount) {
        bookInfo = data;
        this.position = position;
        if (listType == 1) {
            QsHelper.getImageHelper().roundedCorners(20).load(new File(data.pic_url_local)).into(bookImage);
            // The label reads "delete this copybook"; the other branch's label reads "clear this
            // record".
            deleteText.setText("删除该字帖");
        } else {
            QsHelper.getImageHelper().roundedCorners(20).load(data.pic_url).into(bookImage);
            deleteText.setText("清除该记录");
        }
        titleText.setText(data.book_text);
        userName.setText(data.user_name);

        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Fades the overlay in from 10% to full opacity in 150 ms; returning true consumes
                // the long press, so lifting the finger does not also fire a click.
                AlphaAnimation animation = new AlphaAnimation(0.1f,1.0f);
                animation.setDuration(150L);
                deleteLayout.setVisibility(View.VISIBLE);
                deleteLayout.startAnimation(animation);
                L.i(initTag(),"onLongClick......");
                return true;
            }
        });


        // Both counts are needed for the formatted text; if either is null or empty, the view is
        // made INVISIBLE, which keeps its space in the layout.
        if (TextUtils.isEmpty(data.collected_count) || TextUtils.isEmpty(data.copy_count)) {
            this.statsText.setVisibility(View.INVISIBLE);
        } else {
            this.statsText.setVisibility(View.VISIBLE);
            this.statsText.setText(QsHelper.getString(R.string.zan_rep_copy_rep, data.collected_count, data.copy_count));
        }

        if (!TextUtils.isEmpty(data.user_img_url_local)) {
            //头像本地缓存路径不为空,则直接使用缓存
            QsHelper.getImageHelper().load(new File(data.user_img_url_local)).circleCrop().into(userHeader);
        } else {
            // Without a local path, the avatar comes from the remote URL; both branches crop it to
            // a circle.
            QsHelper.getImageHelper().load(data.user_img_url).circleCrop().into(userHeader);
        }
        itemView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        getItemListener().onItemTouchedDown() ;
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // The overlay turns visible during the long press, before the lift, so
                        // checking here on up or cancel reports it as opened.
                        if (deleteLayout.getVisibility() == View.VISIBLE) {
                            getItemListener().onItemOpened(deleteLayout) ;
                        }
                        break;
                }
                return false;
            }
        });
    }

    @OnClick({R.id.vg_item, R.id.tv_delete, R.id.lv_delete, R.id.iv_copy, R.id.iv_user_header})
    @Override
    public void onViewClick(View v) {
        // Runs before the switch, so even a tap on the overlay, which no case handles, reports
        // touch-down.
        getItemListener().onItemTouchedDown() ;
        switch (v.getId()) {
            case R.id.tv_delete:
                if (clickListener != null) {
                    clickListener.onItemClick(position);
                }
                break;
            case R.id.vg_item:
                Bundle bundle = new Bundle();
                bundle.putString("book_id", bookInfo.book_id);
                QsHelper.intent2Activity(BookDetailActivity.class, bundle);
                // The analytics event is chosen by listType and uploaded after the detail screen
                // is requested.
                if (listType == 1) {
                    EventUploadUtils.uploadEvent(EventUploadUtils.EventType.首页_本地字帖_字帖列表点击);
                } else {
                    EventUploadUtils.uploadEvent(EventUploadUtils.EventType.首页_最近练习_字帖列表点击);
                }
                break;
            case R.id.iv_copy:
                // Copied into a final local so the callback uses the id from the tap, even if the
                // row is rebound to another book before the download finishes.
                final String bookId = bookInfo.book_id;
                BookDownloadUtil.getInstance().startDownloadBookFromList(null, bookId, new BookDownloadUtil.BookDownloadListener() {
                    @Override
                    public void downloadSuccess(boolean success, CopyTransformData transformData, CopyData copyData) {
                        // A true result opens the challenge screen with both downloaded objects; a
                        // false result falls back to the writing screen with only the book id.
                        if (success) {
                            Bundle b = new Bundle();
                            b.putSerializable("bk_book_transform_data", transformData);
                            b.putSerializable("bk_book_copy_data", copyData);
                            QsHelper.intent2Activity(CopybookChallengeActivity.class, b);
                        } else {
                            Bundle extras = new Bundle();
                            extras.putString("book_id", bookId);
                            QsHelper.intent2Activity(CopyWritingActivity.class, extras);
                        }
                    }

                    // No screen opens on failure or stop.
                    @Override
                    public void downloadFailed() {
                    }

                    @Override
                    public void downloadStoped() {
                    }
                });

                // Sent right after the download starts, without waiting for its result.
                if (listType == 1) {
                    EventUploadUtils.uploadEvent(EventUploadUtils.EventType.首页_本地字帖_字帖列表临摹);
                } else {
                    EventUploadUtils.uploadEvent(EventUploadUtils.EventType.首页_最近练习_字帖列表临摹);
                }
                break;
            case R.id.iv_user_header:
                // Guards the user lookup; on null, the tap ends after reporting touch-down.
                if (bookInfo == null)
                    return;

                Bundle userIdBundle = new Bundle();
                userIdBundle.putString("bundle_key_user_id", bookInfo.user_id);
                QsHelper.intent2Activity(UserHomeActivity.class, userIdBundle);
                break;
        }
    }

    @Override
    public void bindViewByQsPlugin(View convertView) {
        super.bindViewByQsPlugin(convertView);
        // A null view skips all lookups; otherwise each id that is found is cast and assigned, and
        // a missing id leaves its field as it was.
        if (convertView == null) {
            return;
        }
        View iv_book = convertView.findViewById(R.id.iv_book);
        if (iv_book != null) this.bookImage = (ImageView) iv_book;
        View tv_book = convertView.findViewById(R.id.tv_book);
        if (tv_book != null) this.titleText = (TextView) tv_book;
        View iv_user_header = convertView.findViewById(R.id.iv_user_header);
        if (iv_user_header != null) this.userHeader = (ImageView) iv_user_header;
        View tv_user = convertView.findViewById(R.id.tv_user);
        if (tv_user != null) this.userName = (TextView) tv_user;
        View tv_zan_copy = convertView.findViewById(R.id.tv_zan_copy);
        if (tv_zan_copy != null) this.statsText = (TextView) tv_zan_copy;
        View tv_delete = convertView.findViewById(R.id.tv_delete);
        if (tv_delete != null) this.deleteText = (TextView) tv_delete;
        View vg_item = convertView.findViewById(R.id.vg_item);
        if (vg_item != null) this.itemView = (RelativeLayout) vg_item;
        View lv_delete = convertView.findViewById(R.id.lv_delete);
        if (lv_delete != null) this.deleteLayout = (RelativeLayout) lv_delete;
        // One listener instance serves all five views, so its 500 ms window is shared across them
        // within this row.
        HistoryItemClickListener historyItemClickListener = new HistoryItemClickListener(this);
        View iv_copy = convertView.findViewById(R.id.iv_copy);
        if (null != iv_copy) iv_copy.setOnClickListener(historyItemClickListener);
        if (null != vg_item) vg_item.setOnClickListener(historyItemClickListener);
        if (null != tv_delete) tv_delete.setOnClickListener(historyItemClickListener);
        if (null != lv_delete) lv_delete.setOnClickListener(historyItemClickListener);
        if (null != iv_user_header) iv_user_header.setOnClickListener(historyItemClickListener);
    }

    public SimpleAdapterItemListener getItemListener() {
        return itemListener;
    }
}
