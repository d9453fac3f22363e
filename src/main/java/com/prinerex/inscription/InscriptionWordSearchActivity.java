/*
 * Searches one inscription's words locally for the first character typed, shows matches in a
 * five-column grid, and opens the word detail screen for a tapped item. A search runs when the
 * keyboard's search action fires, or in initData if the field already holds text. It writes the
 * result count and then shows either the empty view or the list. Each adapter item created is kept
 * in adapterItems, so onDestroy can unregister its download listener. Without an inscription id
 * from the bundle, the screen finishes.
 */
package com.prinerex.inscription;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prinerex.R;
import com.prinerex.common.base.activity.SuperRecyclerActivity;
import com.prinerex.common.http.model.resp.ModelInscriptionInfo;
import com.prinerex.inscription.util.InscriptionDataHelper;
import com.garletix.annotation.bind.BindBundle;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.KeyboardHelper;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.recyclerview.QsItemDecoration;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.mvvm.adapter.MvRecycleAdapterItem;
import com.garletix.qsbase.plugin.bind.ViewBindHelper;

import app.binding2.InscriptionWordListBinding;
import app.binding2.StatusLayoutBinding;
import app.binding2.WordSearchListBinding;
import app.inscription.adapter.InscriptionWordItem;

import java.util.ArrayList;

public class InscriptionWordSearchActivity extends SuperRecyclerActivity<ModelInscriptionInfo.ModelInscriptionWordInfo> {
    /**
     * This holds the same key text as InscriptionWordDetailActivity.BK_ID, so the same id string
     * works for both screens.
     */
    public static final String BK_INSCRIPTION_ID = "id";

    /**
     * Every item made by getRecycleAdapterItem is added here and never removed. The list exists
     * only for the cleanup in onDestroy.
     */
    private final ArrayList<InscriptionWordItem> adapterItems = new ArrayList<>();
    @BindBundle(BK_INSCRIPTION_ID)           private        String                       inscriptionId;
    private WordSearchListBinding bindingActionBar;

    @Override
    public StatusLayoutBinding createDefaultActionbar(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Returning null disables the default action bar. The search bar comes from
        // onCreateActionbarView instead.
        return null;
    }

    @Override
    public boolean isOpenViewState() {
        return true;
    }

    @Override
    public View onCreateActionbarView(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        bindingActionBar = WordSearchListBinding.inflate(inflater, parent, false);
        bindingActionBar.setViewCallback(this);
        // Only afterTextChanged acts: it shows the clear icon while the field has text.
        bindingActionBar.inputField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    bindingActionBar.clearIcon.setVisibility(View.GONE);
                } else {
                    bindingActionBar.clearIcon.setVisibility(View.VISIBLE);
                }
                // The tv_clear_word view copies the clear icon's visibility, so both appear and
                // disappear together.
                bindingActionBar.getRoot().findViewById(R.id.tv_clear_word).setVisibility(bindingActionBar.clearIcon.getVisibility());
            }
        });
        bindingActionBar.inputField.setOnEditorActionListener((v, actionId, event) -> handleSearchAction(v, actionId, event));

        return bindingActionBar.getRoot();
    }

    private boolean handleSearchAction(TextView v, int actionId, KeyEvent event) {
        // Only the IME search action is handled. Returning false leaves the editor's default
        // handling in place, and the keyboard is hidden even when the input was empty.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String content = bindingActionBar.inputField.getText().toString().trim();
            if (!TextUtils.isEmpty(content)) {
                searchWordLocal(content);
            } else {
                QsToast.show("搜索内容不能为空");
            }
            KeyboardHelper.hideSoftInput(this);
        }
        return false;
    }

    private void searchWordLocal(String content) {
        // Only the first character is searched, so typing two characters matches words equal to
        // the first one alone. Both callers pass trimmed, non-empty text, so charAt(0) always
        // exists.
        content = String.valueOf(content.charAt(0));
        ArrayList<ModelInscriptionInfo.ModelInscriptionWordInfo> resultWords = InscriptionDataHelper.getInstance().searchWords(inscriptionId, content);
        // The count is written for every search, zero included.
        bindingActionBar.resultCountView.setText(String.format("搜索到%s个结果", resultWords.size()));
        if (resultWords.size() == 0) {
            // With no results, setData is not called, so the previous list is not replaced.
            showEmptyView();
        } else {
            showContentView();
            setData(resultWords);
        }
    }

    @Override
    public View onCreateContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup viewGroup) {
        InscriptionWordListBinding binding = InscriptionWordListBinding.inflate(inflater, viewGroup, false);
        binding.setView(this);
        return binding.getRoot();
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Without an inscription id there is nothing to search, so the screen closes.
        if (TextUtils.isEmpty(inscriptionId)) {
            finish();
            return;
        }
        // If the field already holds text at this point, a search runs at once. Otherwise the
        // empty content view is shown.
        String content = bindingActionBar.inputField.getText().toString().trim();
        if (!TextUtils.isEmpty(content)) {
            searchWordLocal(content);
        } else {
            showContentView();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each adapter item's download listener is released so it no longer reaches this screen's
        // views.
        for (InscriptionWordItem item : adapterItems) {
            item.unregisterDownloadListener();
        }
    }

    @Override
    public void onViewClick(@NonNull View v) {
        super.onViewClick(v);
        // The hint view acts as a back button.
        if (v == bindingActionBar.hintView) {
            onBackPressed();
        } else if (v == bindingActionBar.clearIcon) {//清空
            // Clearing the text fires the watcher, which hides the clear icon again.
            bindingActionBar.inputField.setText("");
        }
    }

    @Override
    public void onReceiveAdapterItemEvent(int event, ModelInscriptionInfo.ModelInscriptionWordInfo data, int position) {
        // Any adapter item event, whatever its code, opens the detail screen at the tapped word's
        // page and word position.
        super.onReceiveAdapterItemEvent(event, data, position);
        Bundle b = new Bundle();
        b.putString(InscriptionWordDetailActivity.BK_ID, inscriptionId);
        b.putInt(InscriptionWordDetailActivity.BK_POSITION_PAGE, data.pagePosition);
        b.putInt(InscriptionWordDetailActivity.BK_POSITION_WORD_OF_PAGE, data.wordPosition);
        intent2Activity(InscriptionWordDetailActivity.class, b);
    }

    @Override
    public void bindBundleByQsPlugin(Bundle bundle) {
        super.bindBundleByQsPlugin(bundle);
        if (bundle == null) return;
        inscriptionId = ViewBindHelper.getString(bundle, BK_INSCRIPTION_ID);
    }

    @Override
    public MvRecycleAdapterItem<ModelInscriptionInfo.ModelInscriptionWordInfo> getRecycleAdapterItem(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, int viewType) {
        // A new item is created for each call and recorded for onDestroy.
        InscriptionWordItem item = new InscriptionWordItem();
        adapterItems.add(item);
        L.i(initTag(), "add  adapter");

        return item;
    }

    @Override
    @NonNull
    public RecyclerView.LayoutManager getLayoutManager() {
        // The five columns must match the divisor of 5 used in getItemDecoration to find the first
        // row.
        int spanCount = 5;
        return new GridLayoutManager(getContext(), spanCount);
    }

    @Override
    public QsItemDecoration getItemDecoration() {
        return new QsItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Every item gets left and right padding of one width_4 and a bottom of two. Only
                // the first row, positions 0 to 4, also gets a top of four. For example, position
                // 7 divided by 5 is 1, so it gets no top. A position of -1 also divides to 0 and
                // is treated as first row.
                int dimension = (int) QsHelper.getDimension(R.dimen.width_4);
                int leftRightMargin = dimension;
                if (parent.getChildAdapterPosition(view) / 5 == 0) {
                    outRect.set(leftRightMargin, 4 * dimension, leftRightMargin, 2 * dimension);
                } else {
                    outRect.set(leftRightMargin, 0, leftRightMargin, 2 * dimension);
                }
            }
        };
    }

}
