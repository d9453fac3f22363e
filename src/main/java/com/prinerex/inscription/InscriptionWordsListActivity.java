/*
 * Lists every word of one inscription in a five-column grid and opens a word's detail screen when
 * that word is tapped. bindBundleByQsPlugin reads the inscription id and a page index from the
 * bundle. initData then flattens all pages into one list, tags each word with its page and word
 * index, and scrolls to the first word of the requested page. Each adapter item created is kept,
 * so that onDestroy can unregister its download listener.
 */
package com.prinerex.inscription;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prinerex.R;
import com.prinerex.common.base.activity.SuperRecyclerActivity;
import com.prinerex.common.http.model.resp.ModelInscriptionInfo;
import com.prinerex.inscription.util.InscriptionDataHelper;
import com.garletix.annotation.bind.BindBundle;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.recyclerview.QsItemDecoration;
import com.garletix.qsbase.mvvm.adapter.MvRecycleAdapterItem;
import com.garletix.qsbase.plugin.bind.ViewBindHelper;

import app.binding2.InscriptionWordListBinding;
import app.binding2.StatusLayoutBinding;
import app.inscription.adapter.InscriptionWordItem;

import java.util.ArrayList;

/***
 * 碑文所有文字列表
 */

public class InscriptionWordsListActivity extends SuperRecyclerActivity<ModelInscriptionInfo.ModelInscriptionWordInfo> {
    /**
     * Bundle key for the inscription id, also passed on to the search and detail screens.
     */
    public static final String BK_INSCRIPTION_ID = "id";
    public static final String BK_PAGE_POSITION = "page_position";
    @BindBundle(BK_INSCRIPTION_ID)
    private String inscriptionId;
    @BindBundle(BK_PAGE_POSITION)
    private int pagePosition;
    /**
     * Holds every item handed to the adapter, so onDestroy can reach all of them.
     */
    private final ArrayList<InscriptionWordItem> adapterItems = new ArrayList<>();
    private StatusLayoutBinding bindingActionBar;

    /**
     * The argument is an adapter position, not a pixel offset. The cast works because
     * GridLayoutManager is a subclass of LinearLayoutManager.
     */
    private void scrollListTo(int offset) {
        ((LinearLayoutManager) getRecyclerView().getLayoutManager()).scrollToPositionWithOffset(offset, 0);
    }

    private void scrollToPosition(int offset) {
        L.e(initTag(), "listSelection=" + offset + "   pagePosition=" + pagePosition);
        // The scroll runs 500 ms later instead of right after setData in initData.
        postDelayed(() -> scrollListTo(offset),
                500);
    }

    @Override
    public QsItemDecoration getItemDecoration() {
        return new QsItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView
                    .State state) {
                // The spacing unit is one width_4 dimension, applied on the left and right of
                // every cell.
                int decorationWidth = (int) QsHelper.getDimension(R.dimen.width_4);
                int position = parent.getChildAdapterPosition(view);
                // Integer division by the 5 grid columns picks out the first row. For example,
                // position 3 gives 3 / 5 = 0 and gets the extra top gap of four units, while
                // position 7 gives 1 and gets no top gap.
                if (position / 5 == 0) {
                    outRect.set(decorationWidth, decorationWidth * 4, decorationWidth, decorationWidth * 2);
                } else {
                    outRect.set(decorationWidth, 0, decorationWidth, decorationWidth * 2);
                }
            }
        };
    }

    @NonNull
    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return new GridLayoutManager(getContext(), 5);
    }

    @Override
    public MvRecycleAdapterItem<ModelInscriptionInfo.ModelInscriptionWordInfo> getRecycleAdapterItem(@NonNull LayoutInflater inflater, @NonNull
            ViewGroup parent, int viewType) {
        // Each new item is recorded before it is returned, so its download listener can be
        // released later.
        InscriptionWordItem item = new InscriptionWordItem();
        adapterItems.add(item);
        return item;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // This dereferences bindingActionBar, which only onCreateActionbarView assigns.
        bindingActionBar.setSubtitle(InscriptionDataHelper.getInstance().getInscriptionTitle(inscriptionId));
        ModelInscriptionInfo inscriptionInfo = InscriptionDataHelper.getInstance().getInscriptionInfo(inscriptionId);
        // Without page data there is nothing to list, so the activity closes and skips setData and
        // the scroll.
        if (inscriptionInfo.jsonFileInfo == null || inscriptionInfo.jsonFileInfo.pageList == null) {
            finish();
            return;
        }
        ArrayList<ModelInscriptionInfo.ModelInscriptionWordInfo> list = new ArrayList<>();
        // Stays -1 until a word from the requested page is added. It keeps that value if no page
        // matches or the matching page has no words.
        int listSelection = -1;
        for (int i = 0; i < inscriptionInfo.jsonFileInfo.pageList.size(); i++) {
            ModelInscriptionInfo.ModelInscriptionPageInfo page = inscriptionInfo.jsonFileInfo.pageList.get(i);
            for (int k = 0; k < page.fontPageList.size(); k++) {
                ModelInscriptionInfo.ModelInscriptionWordInfo word = page.fontPageList.get(k);
                // The indexes are written onto the shared word objects. onReceiveAdapterItemEvent
                // reads them back to build the detail request.
                word.pagePosition = i;
                word.wordPosition = k;
                list.add(word);
                // Only the first word of the matching page is kept. For example, with pages of 3
                // and 4 words and pagePosition 1, page 0 fills indexes 0 to 2, so listSelection
                // becomes 3.
                if (pagePosition == i && listSelection == -1) {
                    listSelection = list.size() - 1;
                }
            }
        }

        setData(list);
        scrollToPosition(listSelection);
    }

    @Override
    public View onCreateActionbarView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        bindingActionBar = createDefaultActionbar(inflater, container);
        // Sets the end icon resource through setCount, then sets the label beside it.
        bindingActionBar.setCount(R.mipmap.ic_inscription_search_right);
        ((TextView) bindingActionBar.getRoot().findViewById(R.id.tv_actionbar_end_word)).setText(R.string.button_word_search);
        return bindingActionBar.getRoot();
    }

    @Override
    public View onCreateContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        InscriptionWordListBinding binding = InscriptionWordListBinding.inflate(inflater, container, false);
        binding.setView(this);
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        for (InscriptionWordItem adapterItem : adapterItems) {
            adapterItem.unregisterDownloadListener();
        }
    }

    @Override
    public void onViewClick(@NonNull View v) {
        super.onViewClick(v);
        // Only the action bar's end icon is handled here. It opens the search screen with just the
        // inscription id.
        if (v == bindingActionBar.iconEnd) {
            //搜索
            Bundle arg = new Bundle();
            arg.putString(BK_INSCRIPTION_ID, inscriptionId);
            intent2Activity(InscriptionWordSearchActivity.class, arg);
        }
    }

    @Override
    public void onReceiveAdapterItemEvent(int eventCode, ModelInscriptionInfo.ModelInscriptionWordInfo data, int position) {
        super.onReceiveAdapterItemEvent(eventCode, data, position);
        Bundle arg = new Bundle();
        arg.putString(BK_INSCRIPTION_ID, inscriptionId);
        // Page and word indexes come from the values initData stored on the word, not from the
        // adapter position.
        arg.putInt("position_page", data.pagePosition);
        arg.putInt("position_word", data.wordPosition);
        intent2Activity(InscriptionWordDetailActivity.class, arg);
    }

    @Override
    public void bindBundleByQsPlugin(Bundle bundle) {
        super.bindBundleByQsPlugin(bundle);
        // With no bundle, the fields keep their current values.
        if (bundle == null) return;
        inscriptionId = ViewBindHelper.getString(bundle, BK_INSCRIPTION_ID);
        pagePosition = ViewBindHelper.getInt(bundle, BK_PAGE_POSITION);
    }

    @Override
    public boolean isOpenViewState() {
        return true;
    }
}
