/*
 * Renders one saved draft as a list row: a rounded thumbnail loaded from the draft's folder on
 * external storage, and the creation time formatted by TimeUtil.formatTimeAgo. A long press fades
 * in a delete overlay, and the touch listener reports that overlay to the shared item listener
 * once the finger lifts. Taps on the row, the delete text and the overlay all pass through one
 * debouncing DraftsItemClickListener into onViewClick. That method either reopens the draft in the
 * copybook editor or hands the row position to the click listener for deletion.
 */
package app.history.adapter;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.bean.DraftsInfo;
import com.prinerex.common.dialog.SimpleAdapterItemListener;
import com.prinerex.common.dialog.SimpleClickListener;
import com.prinerex.function.writing.CreateCopybookEditActivity;
import com.prinerex.function.writing.FontUploadActivityScreen;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.OnClick;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;

import app.util.FileUtil;
import app.util2.TimeUtil;
import app.legacy.flow.DraftManager;

import java.io.File;

public class DraftsAdapterItem extends QsListAdapterItem<DraftsInfo> {
    @Bind(R.id.iv_book)
    public ImageView bookImage;
    @Bind(R.id.tv_time)
    public TextView timeText;
    @Bind(R.id.vg_item)
    public RelativeLayout itemView;
    @Bind(R.id.lv_delete)
    public RelativeLayout deleteLayout;

    /**
     * Receives the row position when the delete text is tapped; if it is null, that tap only
     * reports touch-down.
     */
    public final SimpleClickListener      clickListener;
    /**
     * Used without a null check by the touch listener and onViewClick, so it must be non-null.
     */
    public final SimpleAdapterItemListener        itemListener;

    /**
     * Row state captured by bindData; because item views are reused, click handlers act on the
     * most recently bound draft and position.
     */
    public DraftsInfo draftsInfo;
    public int                 position;

    public DraftsAdapterItem(SimpleClickListener clickListener, SimpleAdapterItemListener itemListener, int listType) {
        this.clickListener = clickListener;
        this.itemListener = itemListener;
    }

    @Override
    public int getItemLayout() {
        return R.layout.item_book_list_drafts;
    }

    @Override
    public void bindData(final DraftsInfo data, int position, int columnsCount) {
        draftsInfo = data;
        this.position = position;
        // Path is the sdcard root, the draft directory name, then
        // drafts500/<draftFileName>/show.jpg; for a draftFileName of abc it ends in
        // /drafts500/abc/show.jpg.
        QsHelper.getImageHelper().roundedCorners(20).load(new File(FileUtil.getSdcardRootPath() + "/" + DraftManager.getInstance().getDraftDirName() + "/drafts500/" + draftsInfo.draftFileName + "/show.jpg")).into(bookImage);
        timeText.setText(TimeUtil.formatTimeAgo(draftsInfo.createTimeLong));

        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Fades the overlay from 10% to full opacity over 150 ms; returning true consumes
                // the long press, so no ordinary click fires when the finger lifts.
                AlphaAnimation animation = new AlphaAnimation(0.1f,1.0f);
                animation.setDuration(150L);
                deleteLayout.setVisibility(View.VISIBLE);
                deleteLayout.startAnimation(animation);
                L.e("test","item show");
                return true;
            }
        });
        itemView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        getItemListener().onItemTouchedDown() ;
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // The long press makes the overlay visible while the finger is still down,
                        // so this check on lift or cancel is what reports a freshly opened
                        // overlay.
                        if (deleteLayout.getVisibility() == View.VISIBLE) {
                            getItemListener().onItemOpened(deleteLayout) ;
                        }
                        break;
                }
                // Returning false leaves the event to the view, so its click and long-click
                // handling still run.
                return false;
            }
        });
    }

    @OnClick({R.id.tv_delete, R.id.vg_item, R.id.lv_delete})
    @Override
    public void onViewClick(View v) {
        // Runs before the switch, so a tap on the overlay itself, which matches no case below,
        // still reports touch-down.
        getItemListener().onItemTouchedDown();
        switch (v.getId()) {
            case R.id.vg_item:
                // Opens the editor with type 2 and the draft's creation time as a string; any
                // exception here shows the broken-draft toast instead.
                try {
                    FontUploadActivityScreen.mEventTakepartId = -1;
                    FontUploadActivityScreen.mBookgroupTakepartId = -1;
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 2);
                    bundle.putString("draftTime", draftsInfo.createTimeLong + "");
                    QsHelper.intent2Activity(CreateCopybookEditActivity.class, bundle);
                } catch (Exception e) {
                    e.printStackTrace();
                    QsToast.show(R.string.persional_draft_broken);
                }
                break;
            case R.id.tv_delete:
                if (clickListener != null) {
                    clickListener.onItemClick(position);
                }
                break;
        }
    }

    @Override
    public void bindViewByQsPlugin(View convertView) {
        super.bindViewByQsPlugin(convertView);
        // Views are found by id and assigned only when present, so a layout without an id leaves
        // that field as it was.
        if (convertView == null) {
            return;
        }
        View iv_book = convertView.findViewById(R.id.iv_book);
        if (iv_book != null) this.bookImage = (ImageView) iv_book;
        View tv_book = convertView.findViewById(R.id.tv_book);
        if (tv_book != null) { TextView titleText = (TextView) tv_book; }
        View tv_time = convertView.findViewById(R.id.tv_time);
        if (tv_time != null) this.timeText = (TextView) tv_time;
        View tv_delete = convertView.findViewById(R.id.tv_delete);
        if (tv_delete != null) { TextView deleteText = (TextView) tv_delete; }
        View vg_item = convertView.findViewById(R.id.vg_item);
        if (vg_item != null) this.itemView = (RelativeLayout) vg_item;
        View lv_delete = convertView.findViewById(R.id.lv_delete);
        if (lv_delete != null) this.deleteLayout = (RelativeLayout) lv_delete;
        // One listener instance is shared by all three views, so its 500 ms window spans taps on
        // any of them.
        DraftsItemClickListener listener = new DraftsItemClickListener(this);
        if (null != vg_item) vg_item.setOnClickListener(listener);
        if (null != tv_delete) tv_delete.setOnClickListener(listener);
        if (null != lv_delete) lv_delete.setOnClickListener(listener);
    }

    private SimpleAdapterItemListener getItemListener() {
        return itemListener;
    }
}
