/*
 * Shows one saved draft as a list row: it loads the draft's preview image from a per-user drafts
 * folder, shows the creation time, and wires the row's gestures. A long press fades in a delete
 * panel. The touch listener reports each press start to the shared item listener and, on release
 * or cancel, reports the panel if it is showing, so the host can tell which row is open. A tap on
 * the row opens the copybook editor for the draft, identified by its creation time. A tap on the
 * delete label hands the stored position to the click listener.
 */
package com.prinerex.history.adapter;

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
import com.prinerex.function.writing.FontUploadActivity;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.OnClick;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;

import app.util.FileUtil;
import app.util2.TimeUtil;
import com.prinerex.common.model.UserConfig;

import java.io.File;

public class BookDraftsListAdapterItem extends QsListAdapterItem<DraftsInfo> {

    @Bind(R.id.tv_book)
    public TextView tv_book;
    @Bind(R.id.vg_item)
    public RelativeLayout vg_item;
    @Bind(R.id.tv_delete)
    public TextView tv_delete;
    @Bind(R.id.lv_delete)
    public RelativeLayout lv_delete;
    @Bind(R.id.iv_book)
    public ImageView iv_book;
    @Bind(R.id.tv_time)
    public TextView tv_time;
    /**
     * Optional: the only use is for delete-label taps, and it is null-checked there.
     */
    public final SimpleClickListener simpleListener;
    /**
     * Required: the touch and click handlers call it without a null check.
     */
    public final SimpleAdapterItemListener simpleAdapterItemListener;

    /**
     * Overwritten on every bindData call, because the item is reused for different rows and the
     * click handlers must act on the row currently bound.
     */
    public DraftsInfo mData;
    public int position;
    /**
     * Stored by the constructor but not read anywhere in this class.
     */
    public int mType;

    public BookDraftsListAdapterItem(SimpleClickListener simpleListener, SimpleAdapterItemListener simpleAdapterItemListener) {
        this(simpleListener, simpleAdapterItemListener, 0);
    }

    public BookDraftsListAdapterItem(SimpleClickListener simpleListener, SimpleAdapterItemListener simpleAdapterItemListener, int type) {
        this.simpleListener = simpleListener;
        this.simpleAdapterItemListener = simpleAdapterItemListener;
        this.mType = type;
    }

    @Override
    public int getItemLayout() {
        return R.layout.item_book_list_drafts;
    }

    @Override
    public void bindData(DraftsInfo data, int position, int lastPosition) {
        this.mData = data;
        this.position = position;

        // The path is root + "/" + userId + "/drafts/" + draftFileName + "/show.jpg"; for user 7
        // and draft "d1" that gives root + "/7/drafts/d1/show.jpg".
        QsHelper.getImageHelper().roundedCorners(20).load(new File(FileUtil.getRootPath()
                + "/" + UserConfig.getInstance().getUserId() + "/drafts/" + mData.draftFileName + "/show.jpg")).into(iv_book);

        tv_time.setText(TimeUtil.format(mData.createTimeLong));

        vg_item.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                AlphaAnimation visibleAnim = new AlphaAnimation(0.1f, 1.0f);
                visibleAnim.setDuration(150);
                lv_delete.setVisibility(View.VISIBLE);
                lv_delete.startAnimation(visibleAnim);
                L.e("test", "item show");
                // Returning true consumes the long press, so the same gesture is not also
                // delivered as a click.
                return true;
            }
        });

        vg_item.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        simpleAdapterItemListener.onItemTouchedDown();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        // Reports the panel only on release, because the long press that shows it
                        // fires while the finger is still down.
                        if (lv_delete.getVisibility() == View.VISIBLE) {
                            simpleAdapterItemListener.onItemOpened(lv_delete);
                        }
                        break;
                }
                // Returning false leaves the event unconsumed, so the long-click and click
                // handling still receive it.
                return false;
            }
        });
    }

    @Override
    @OnClick({R.id.vg_item, R.id.tv_delete, R.id.lv_delete})
    public void onViewClick(View v) {
        // Every tap first sends the same touch-down signal as the touch listener; taps on
        // lv_delete get only this, since the switch has no case for them.
        simpleAdapterItemListener.onItemTouchedDown();
        switch (v.getId()) {
            case R.id.vg_item:
                try {
                    // Resets both static fields on FontUploadActivity to -1 before each launch
                    // from a draft.
                    FontUploadActivity.mEventTakepartId = -1;
                    FontUploadActivity.mBookgroupTakepartId = -1;
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 2);
                    // Sends the creation time as a decimal string, so 12345 becomes "12345".
                    bundle.putString("draftTime", "" + mData.createTimeLong);
                    QsHelper.intent2Activity(CreateCopybookEditActivity.class, bundle);
                } catch (Exception e) {
                    e.printStackTrace();
                    QsToast.show(R.string.persional_draft_broken);
                }
                break;
            case R.id.tv_delete:
                if (simpleListener != null) {
                    simpleListener.onItemClick(position);
                }
                break;

        }
    }
}
