/*
 * Shows the device's images as a black-backed list whose rows are ImageItem[] arrays built by
 * PhotoChoosePresenter, with a limit on how many can be picked. bindBundleByQsPlugin reads the
 * limit and the already selected paths from the bundle. initData hands a copy of those paths to
 * the presenter to load and mark the images. getListAdapterItem gives every row item the same
 * selectedList instance, and that list is what a tap on the action bar's right view returns in the
 * result Intent before the activity finishes.
 */
package com.prinerex.photo.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.prinerex.R;
import com.prinerex.common.base.fragment.BaseListFragment;
import com.prinerex.photo.presenter.PhotoChoosePresenter;
import com.garletix.annotation.bind.BindBundle;
import com.garletix.annotation.presenter.Presenter;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;
import com.garletix.qsbase.plugin.bind.ViewBindHelper;

import app.photo.ImageItem;
import photo.choose.item.PhotoChooseItem;

import java.util.ArrayList;

/**
 * Description :  图片选取
 * PublicMethodsFileName : PhotoChooseFragment
 */
@Presenter(PhotoChoosePresenter.class)
public class PhotoChooseFragment extends BaseListFragment<PhotoChoosePresenter, ImageItem[]> {
    /**
     * Key used both for the incoming bundle and for the outgoing result Intent, so the caller
     * reads the picked paths back under the same name it sent them.
     */
    public static final String BUNDLE_KEY_MAX_SELECTED_PATH = "bundle_key_max_selected_path";
    public static final String BUNDLE_KEY_MAX_CHOOSE_COUNT  = "bundle_key_max_choose_count";
    @BindBundle(BUNDLE_KEY_MAX_SELECTED_PATH)
    public ArrayList<String> selectedList;
    @BindBundle(BUNDLE_KEY_MAX_CHOOSE_COUNT)
    public int               maxCount;

    @Override
    public void initData(Bundle savedInstanceState) {
        getListView().setBackgroundColor(Color.BLACK);
        // selectedList is null when the bundle lacked it; an empty list here means the copy below
        // and the returned result never deal with null.
        if (selectedList == null) selectedList = new ArrayList<>();

        // A copy is passed because the presenter removes each matched path from the list it
        // receives; handing over selectedList itself would leave the list that is later returned
        // as the result emptied of those paths.
        ArrayList<String> list = new ArrayList<>();
        list.addAll(selectedList);
        getPresenter().loadData(list);
    }

    @Override
    public void onViewClick(@NonNull View v) {
        switch (v.getId()) {
            case R.id.vg_actionbar_right:
                Activity activity = getActivity();
                // With no activity attached there is nothing to set a result on, so the tap does
                // nothing.
                if (activity != null) {
                    Intent result = new Intent();
                    result.putStringArrayListExtra(BUNDLE_KEY_MAX_SELECTED_PATH, selectedList);
                    activity.setResult(Activity.RESULT_OK, result);
                    activityFinish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public QsListAdapterItem<ImageItem[]> getListAdapterItem(int viewType) {
        // Every row item gets the same maxCount and the one shared selectedList object rather than
        // a copy.
        return new PhotoChooseItem(this, maxCount, selectedList);
    }

    @Override
    public void bindBundleByQsPlugin(Bundle bundle) {
        super.bindBundleByQsPlugin(bundle);
        // With a null bundle the fields keep their defaults: maxCount 0 and selectedList null,
        // which initData then replaces with an empty list.
        if (bundle == null) return;
        maxCount = ViewBindHelper.getInt(bundle, BUNDLE_KEY_MAX_CHOOSE_COUNT);
        selectedList = (ArrayList<String>) ViewBindHelper.get(bundle, BUNDLE_KEY_MAX_SELECTED_PATH);
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object createPresenter() {
        PhotoChoosePresenter presenter = new PhotoChoosePresenter();
        presenter.initPresenter(this);
        return presenter;
    }
}
