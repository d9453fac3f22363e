/*
 * Shows one sorted list of local fonts and lets the user act on each entry. The list is handed in
 * through getInstance and applied in initData. Tapping a row opens an operations dialog for that
 * row's book_id, and a delete from the dialog is broadcast as a LocalFontDeletedEvent so the
 * parent pager can reload both lists.
 */
package com.prinerex.function.personal.fragment;

import android.os.Bundle;

import com.prinerex.common.base.fragment.BaseListFragment;
import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.dialog.SimpleClickListener;
import com.prinerex.common.event.local.LocalFontDeletedEvent;
import com.prinerex.common.http.model.resp.ModelBookInfo;
import com.prinerex.home.adapter.FontBookListAdapterItem;
import com.prinerex.view.OperaDlgLocalFontsItem;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;

import java.util.ArrayList;

public class LocalFontListFragment extends BaseListFragment<FontWriterPresenter, ModelBookInfo> {
    /**
     * Set by getInstance right after construction and read once, in initData.
     */
    private ArrayList<ModelBookInfo> localBookList;
    private SimpleClickListener listener = new SimpleClickListener() {
        @Override
        public void onItemClick(int position) {
            // position indexes the adapter's current data, so the dialog gets the book_id of the
            // tapped row as the list stands now.
            new OperaDlgLocalFontsItem(getContext(), position, getData().get(position).book_id).show(new OperaDlgLocalFontsItem.OnLocalFontOperaMenuSelectedListener() {
                @Override
                public void onLocalFontDelete(int id, boolean isLastOne) {
                    // The event carries no payload, so subscribers reload the whole list rather
                    // than removing this one row.
                    QsHelper.getInstance().eventPost(new LocalFontDeletedEvent());
                }
            });
        }
    };

    @Override
    public QsListAdapterItem<ModelBookInfo> getListAdapterItem(int tag) {
        return new FontBookListAdapterItem(listener, 1);
    }

    public static LocalFontListFragment getInstance(ArrayList<ModelBookInfo> localBookList) {
        LocalFontListFragment fragment = new LocalFontListFragment();
        fragment.localBookList = localBookList;
        return fragment;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setData(localBookList);
    }
}
