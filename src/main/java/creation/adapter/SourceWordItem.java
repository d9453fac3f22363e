/*
 * Binds one CreationSourceData row into a list item: a title with the word and its entry count, a
 * spacer shown only on the last row, and a wrapping container holding one image per WordInfo, each
 * loaded from its file path. bindData stores the row in sourceData, grows or shrinks the
 * container's children to match the entry count, then loads the images. The click listeners built
 * by createWordImage read sourceData and their own child index when tapped, so they act on the row
 * bound most recently. A tap posts a WordSelectEvent, and inside a BookSourceSearcherFragment it
 * is first gated by canSelectMore.
 */
package creation.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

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

public class SourceWordItem extends QsListAdapterItem<CreationSourceData> {
    @Bind(R.id.tv_title)
    public TextView                 titleView;
    @Bind(R.id.vg_container)
    public AutoChangeLineSquareChildLayout wordContainer;
    @Bind(R.id.view_space)
    public View                     spaceView;

    public final Fragment       fragment;
    public final View           anchorView;
    /**
     * Set by bindData before any image is created, and read by the image click listeners when they
     * fire.
     */
    public CreationSourceData sourceData;

    public SourceWordItem(Fragment fragment, View anchorView) {
        this.fragment = fragment;
        this.anchorView = anchorView;
    }

    @Override
    public int getItemLayout() {
        return R.layout.item_book_source_searcher;
    }

    @Override
    public void bindViewByQsPlugin(View view) {
        super.bindViewByQsPlugin(view);
        if (view == null) return;
        View _titleView = view.findViewById(R.id.tv_title);
        if (_titleView != null) this.titleView = (TextView) _titleView;
        View _wordContainer = view.findViewById(R.id.vg_container);
        if (_wordContainer != null) this.wordContainer = (AutoChangeLineSquareChildLayout) _wordContainer;
        View _spaceView = view.findViewById(R.id.view_space);
        if (_spaceView != null) this.spaceView = _spaceView;
    }

    @Override
    public void bindData(CreationSourceData data, int position, int itemSize) {
        // createWordImage needs the fragment's context, so without a fragment nothing is bound at
        // all.
        if (fragment == null) return;

        this.sourceData = data;
        int       wordSize     = data.wordInfos.size();
        // Example: word "A" with 3 entries gives "A/3" followed by the fixed suffix character.
        titleView.setText(String.valueOf(data.word + "/" + data.wordInfos.size() + "画"));

        // With itemSize 4, only position 3 shows the spacer.
        if (position == itemSize - 1) {
            spaceView.setVisibility(View.VISIBLE);
        } else {
            spaceView.setVisibility(View.GONE);
        }
        // reuse existing image views, adding or removing only the difference
        int childCount = wordContainer.getChildCount();
        if (wordSize > childCount) {
            for (int i = childCount; i < wordSize; i++) {
                wordContainer.addView(createWordImage());
            }
        } else if (wordSize < childCount) {
            // Removes childCount minus wordSize views from the front, e.g. 5 children and 2
            // entries remove 3. Taking them from the front is harmless because every listener
            // looks up its index at click time.
            for (int j = wordSize; j < childCount; j++) {
                wordContainer.removeViewAt(0);
            }
        }

        // Children now number exactly wordSize, so the cast and index line up with data.wordInfos.
        for (int i = 0; i < wordSize; i++) {
            ImageView imageView = (ImageView) wordContainer.getChildAt(i);
            CreationSourceData.WordInfo wordInfo  = data.wordInfos.get(i);
            File                   imageFile = new File(wordInfo.path);
            QsHelper.getImageHelper().load(imageFile).into(imageView);
        }
    }

    /**
     * Builds one bordered image view whose listener finds its entry through indexOfChild when
     * tapped, not when created, so reused or shifted views still map to the right entry.
     */
    @NonNull
    public final ImageView createWordImage() {
        ImageView imageView = new ImageView(fragment.getContext());
        imageView.setBackgroundResource(R.drawable.shape_rect_gray_stroke);
        if (fragment instanceof BookSourceSearcherFragment) {
            new ViewToViewAnimHelper(getActivity()).clickToView(imageView, anchorView, new ViewToViewAnimHelper.OnClickListener() {
                @Override
                public boolean onClick(View view) {
                    BookSourceSearcherFragment sourceSearcherFragment = (BookSourceSearcherFragment) fragment;
                    int                        index                  = wordContainer.indexOfChild(view);
                    // Posts only when the index is inside the bound list and the fragment allows
                    // more selections; otherwise it shows a toast and returns true instead of
                    // false.
                    if (index < sourceData.wordInfos.size() && sourceSearcherFragment.canSelectMore()) {
                        CreationSourceData.WordInfo wordInfo = sourceData.wordInfos.get(index);
                        QsHelper.eventPost(new WordSelectEvent(wordInfo, false));
                    } else {
                        QsToast.show("已超过最大字数");
                        return true;
                    }
                    return false;
                }
            });
        } else {
            // Outside the searcher fragment there is no selection limit, and a tap whose index is
            // past the list does nothing.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = wordContainer.indexOfChild(v);
                    if (index < sourceData.wordInfos.size()) {
                        CreationSourceData.WordInfo wordInfo = sourceData.wordInfos.get(index);
                        QsHelper.eventPost(new WordSelectEvent(wordInfo, false));
                    }
                }
            });
        }
        return imageView;
    }
}
