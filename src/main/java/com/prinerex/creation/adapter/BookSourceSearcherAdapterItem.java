/*
 * Binds one CreationSourceData row of a list: a title with the word and its number of word infos,
 * and a wrapping container holding one image tile per word info, each loaded from its file path.
 * Tiles are reused across binds by growing or shrinking the container's children to match the
 * current count. A tap on a tile posts a WordSelectEvent for that tile's word info. When the
 * owning fragment is a BookSourceSearcherFragment, taps go through ViewToViewAnimHelper toward
 * animToView and are gated by the fragment's canSelectMore(); otherwise a plain click listener is
 * used.
 */
package com.prinerex.creation.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.prinerex.R;
import com.prinerex.common.widget.AutoChangeLineSquareChildLayout;
import com.prinerex.common.widget.ViewToViewAnimHelper;
import com.prinerex.creation.fragment.BookSourceSearcherFragment;
import com.prinerex.creation.model.CreationSourceData;
import com.garletix.annotation.bind.Bind;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;

import app.core.common.event.WordSelectEvent;

import java.io.File;

public class BookSourceSearcherAdapterItem extends QsListAdapterItem<CreationSourceData> {
    public final Fragment     fragment;
    public final View         animToView;
    /**
     * Holds the row bound last; the click listeners read it when tapped, so reused tiles always
     * act on the current row rather than the one they were created for.
     */
    public       CreationSourceData mData;
    @Bind(R.id.vg_container) public AutoChangeLineSquareChildLayout vg_container;
    @Bind(R.id.tv_title) public TextView tv_title;
    @Bind(R.id.view_space) public View view_space;

    public BookSourceSearcherAdapterItem(Fragment fragment, View animToView) {
        this.fragment = fragment;
        this.animToView = animToView;
    }

    @Override
    public int getItemLayout() {
        return R.layout.item_book_source_searcher;
    }

    @Override
    public void bindData(CreationSourceData data, int position, int size) {
        // createChildItem needs the fragment's context, so with no fragment the whole bind is
        // skipped and the views keep their old content.
        if (fragment == null) return;
        mData = data;
        final int count = mData.wordInfos.size();
        tv_title.setText(String.valueOf(mData.word + "/" + mData.wordInfos.size() + "画"));
        // The spacer shows only under the last row, e.g. position 4 of size 5.
        view_space.setVisibility(position == size - 1 ? View.VISIBLE : View.GONE);
        final int childCount = vg_container.getChildCount();
        // Reconciles tile count with data: 2 tiles and 5 infos adds 3 new tiles.
        if (count > childCount) {
            for (int i = childCount; i < count; i++) {
                final ImageView item = createChildItem();
                vg_container.addView(item);
            }

        } else if (count < childCount) {
            for (int i = count; i < childCount; i++) {
                // Always removes the first child: 5 tiles and 3 infos removes two from the front,
                // leaving 3 for the loop below.
                vg_container.removeViewAt(0);
            }
        }
        // Every remaining tile is reloaded here, so tiles kept from an earlier bind get the new
        // image.
        for (int i = 0; i < count; i++) {
            final ImageView itemView = (ImageView) vg_container.getChildAt(i);
            final CreationSourceData.WordInfo wordInfos = mData.wordInfos.get(i);
            QsHelper.getImageHelper().load(new File(wordInfos.path)).into(itemView);
        }
    }

    @NonNull
    private ImageView createChildItem() {
        final ImageView view = new ImageView(fragment.getContext());
        view.setBackgroundResource(R.drawable.shape_rect_gray_stroke);
        final FragmentActivity currentActivity = QsHelper.getScreenHelper().currentActivity();
        if (fragment instanceof BookSourceSearcherFragment) {
            final ViewToViewAnimHelper helper = new ViewToViewAnimHelper(currentActivity);
            helper.clickToView(view, animToView, new ViewToViewAnimHelper.OnClickListener() {
                @Override
                public boolean onClick(View v) {
                    final BookSourceSearcherFragment f = (BookSourceSearcherFragment) fragment;
                    // The index is found at tap time because tiles shift as others are removed
                    // from the front.
                    final int i = vg_container.indexOfChild(v);
                    final int size = mData.wordInfos.size();
                    // Posts the event and returns false when the index is within the current list
                    // and more can be selected; otherwise it shows a limit toast and returns true
                    // to the helper.
                    if (i < size && f.canSelectMore()) {
                        final CreationSourceData.WordInfo data = mData.wordInfos.get(i);
                        QsHelper.eventPost(new WordSelectEvent(data, false));
                        return false;
                    } else {
                        QsToast.show("已超过最大字数");
                        return true;
                    }
                }
            });
        } else {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final int i = vg_container.indexOfChild(v);
                    if (i < mData.wordInfos.size()) {
                        final CreationSourceData.WordInfo data = mData.wordInfos.get(i);
                        QsHelper.eventPost(new WordSelectEvent(data, false));
                    }
                }
            });
        }
        return view;
    }

    /**
     * Each view is looked up by id and assigned only if found, so a layout missing an id leaves
     * that field as the base class set it.
     */
    @Override
    public void bindViewByQsPlugin(View rootView) {
        super.bindViewByQsPlugin(rootView);
        View vg_container = rootView.findViewById(R.id.vg_container);
        if (vg_container != null) this.vg_container = (AutoChangeLineSquareChildLayout) vg_container;

        View tv_title = rootView.findViewById(R.id.tv_title);
        if (tv_title != null) this.tv_title = (TextView) tv_title;

        View view_space = rootView.findViewById(R.id.view_space);
        if (view_space != null) this.view_space = view_space;
    }
}
