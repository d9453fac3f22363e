/*
 * Lists downloaded typefaces with per-item selection for bulk deletion. getDataFromDataBase reads
 * completed downloads from the repository on a worker thread, wraps each one in a SelectableItem
 * and hands the list to the base list fragment. A select-all row at the top toggles the selected
 * flags, and a delete button at the bottom removes the selected typefaces. updateButtonState keeps
 * that delete button enabled only while something is selected.
 */
package com.prinerex.practice.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.bean.SelectableItem;
import com.prinerex.common.base.presenter.BaseListPresenter;
import com.prinerex.common.base.fragment.BaseListFragment;
import com.prinerex.common.download.TypefaceRepository;
import com.prinerex.common.download.model.DownloadState;
import app.download.db.ModelTypeface;
import com.prinerex.common.download.model.ModelTypefaceDao;
import com.prinerex.common.event.typeface.TypefaceDeletedEvent;
import com.prinerex.practice.adapter.TypefaceManagerListItem;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.viewbind.annotation.Bind;
import com.garletix.qsbase.common.viewbind.annotation.OnClick;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;

import java.util.ArrayList;
import java.util.List;

public class TypefaceManagerListFragment extends BaseListFragment<BaseListPresenter, SelectableItem<ModelTypeface>> {
    @Bind(R.id.tv_delete) TextView tv_delete;
    @Bind(R.id.rb_selected) RadioButton rb_selected;
    @Bind(R.id.tv_typeface_name) TextView tv_typeface_name;

    /**
     * Only one row type exists, and each row gets this fragment so it can call back into it.
     */
    @Override public QsListAdapterItem<SelectableItem<ModelTypeface>> getListAdapterItem(int type) {
        return new TypefaceManagerListItem(this);
    }

    @Override public int getBottomLayout() {
        return R.layout.bottom_typeface_manager_list;
    }

    @Override public int getTopLayout() {
        return R.layout.item_typeface_manager_selector_all;
    }

    @Override public void onActionBar() {
        super.onActionBar();
        setActivityTitle("字体管理");
    }

    @Override protected View initView(LayoutInflater inflater) {
        View view = super.initView(inflater);
        view.setBackgroundColor(getResources().getColor(R.color.white));
        return view;
    }

    @Override public void initData(Bundle savedInstanceState) {
        getDataFromDataBase();
    }

    @ThreadPoint(ThreadType.WORK)
    private void getDataFromDataBase() {
        ArrayList<SelectableItem<ModelTypeface>> list = new ArrayList<>();
        // Only typefaces whose download state is complete are listed.
        List<ModelTypeface> sourceList = TypefaceRepository.getInstance().queryByProperty(ModelTypefaceDao.Properties.DownloadState, DownloadState.DOWNLOAD_COMPLETE);
        if (sourceList != null && !sourceList.isEmpty()) {
            for (ModelTypeface modelTypeface : sourceList) {
                // The entry whose id is "3" is kept out of the list.
                if(!"3".equals(modelTypeface.getId())){
                    SelectableItem<ModelTypeface> item = new SelectableItem<>(modelTypeface);
                    list.add(item);
                }
            }
        }
        // Called even when nothing matched, so the list is replaced with an empty one.
        setData(list);
    }

    @Override @OnClick({R.id.tv_delete, R.id.vg_container}) public void onViewClick(View v) {
        super.onViewClick(v);
        switch (v.getId()) {
            case R.id.tv_delete:
                // Selected typefaces are collected and deleted, the list is reloaded, a deletion
                // event is posted, and the screen is closed.
                ArrayList<ModelTypeface> deletedList = new ArrayList<>();
                List<SelectableItem<ModelTypeface>> data = getData();
                for (SelectableItem<ModelTypeface> item : data) {
                    if (item.selected) {
                        deletedList.add(item.typeface);
                    }
                }

                TypefaceRepository.getInstance().deleteAll(deletedList);
                getDataFromDataBase();
                QsHelper.getInstance().eventPost(new TypefaceDeletedEvent());
                getActivity().onBackPressed();
                break;

            case R.id.vg_container:
                // Inverts the current select-all state and switches the label between its select
                // and cancel forms.
                boolean selectAll = !rb_selected.isChecked();
                rb_selected.setChecked(selectAll);
                tv_typeface_name.setText(selectAll ? getString(R.string.cancel_selecotr_all) : getString(R.string.selector_all));
                List<SelectableItem<ModelTypeface>> currData = getData();
                for(SelectableItem<ModelTypeface> item : currData){
                    if(!item.typeface.isUsing()){//使用中的字体不参与全选
                        item.selected = selectAll;
                    }
                }
                // Sets the same list back so the rows redraw with the changed flags, then
                // refreshes the delete button.
                setData(currData);
                updateButtonState();
                break;
        }
    }

    /**
     * Enables delete when any item is selected, stopping at the first selected item it finds.
     */
    public void updateButtonState() {
        boolean selected = false;
        List<SelectableItem<ModelTypeface>> data = getData();
        for (SelectableItem item : data) {
            if (item.selected) {
                selected = true;
                break;
            }
        }
        tv_delete.setEnabled(selected);
    }


}
