/*
 * Shows a pageable list of dynamic entries for one font book, fetched by FontBookDynamicPresenter
 * with the book id, book type and user id that the factory stores on the instance. Tapping a row's
 * image opens a photo viewer over the images of every loaded entry, starting at the tapped one.
 * updateTotalCount forwards a count to the parent FontBookDetailFragment, into one of two slots
 * chosen by whether a user id was given.
 */
package com.prinerex.practice.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.prinerex.R;
import com.prinerex.common.base.fragment.BasePullListFragment;
import com.prinerex.common.http.model.resp.ModelFontBookDynamicInfo;
import com.prinerex.photo.PhotoViewpagerActivity;
import com.prinerex.practice.presenter.FontBookDynamicPresenter;
import com.garletix.annotation.presenter.Presenter;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;

import app.font.practice.item.FontBookDynamicItem;

import java.util.List;

@Presenter(FontBookDynamicPresenter.class)
public class FontBookDynamicFragment extends BasePullListFragment<FontBookDynamicPresenter, ModelFontBookDynamicInfo> {

    private String          userId;
    private String          fontBookId;
    private String          fontBookType;
    private FontBookDetailFragment mParentFragment;

    /**
     * The ids stay in plain fields rather than in the argument bundle, and all three requests read
     * them; a null parent only makes updateTotalCount do nothing.
     */
    public static FontBookDynamicFragment getInstance(FontBookDetailFragment fragment, String fontBookId, String fontBookType, String userId) {
        FontBookDynamicFragment dynamicFragment = new FontBookDynamicFragment();
        dynamicFragment.userId = userId;
        dynamicFragment.fontBookId = fontBookId;
        dynamicFragment.fontBookType = fontBookType;
        dynamicFragment.mParentFragment = fragment;
        return dynamicFragment;
    }

    private void initMyListView() {
        getListView().setBackgroundColor(getResources().getColor(R.color.white));
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Pull refreshing is closed before the first request; the first load and onRefresh pass
        // false, and only onLoad passes true.
        closePullRefreshing();
        initMyListView();
        getPresenter().requestDynamicData(fontBookId, fontBookType, userId, false);
    }

    @Override
    public void onLoad() {
        getPresenter().requestDynamicData(fontBookId, fontBookType, userId, true);
    }

    @Override
    public void onRefresh() {
        getPresenter().requestDynamicData(fontBookId, fontBookType, userId, false);
    }

    @Override
    public void onViewClick(@NonNull View v) {
        super.onViewClick(v);
        switch (v.getId()) {
            case R.id.iv_font_book_img: //字帖图片
                List<ModelFontBookDynamicInfo> data = getData();
                if (data.isEmpty()) {
                    return;
                }
                // The array mirrors getData() one to one, so the tag index picks the same entry in
                // the viewer; with three loaded entries and a tag of 1, the viewer opens on the
                // second entry's b_pic.
                int size = data.size();
                String[] images = new String[size];
                for (int i = 0; i < size; i++) {
                    images[i] = data.get(i).b_pic;
                }
                // The row item must have stored an Integer under this id as the view's tag; the
                // cast unboxes it.
                int index = (int) v.getTag(R.id.iv_font_book_img);
                Bundle bundle = new Bundle();
                bundle.putInt("bundle_key_show_index", index);
                bundle.putStringArray("bundle_key_url_string_array", images);
                intent2Activity(PhotoViewpagerActivity.class, bundle);
                break;
        }
    }

    public void updateTotalCount(String count) {
        if (mParentFragment != null) {
            // TextUtils.isEmpty treats null and "" alike, so without a user id the count goes in
            // the first argument and the second is null; with a user id it is the reverse.
            if (TextUtils.isEmpty(userId)) {
                mParentFragment.updateDynamicCount(count, null);
            } else {
                mParentFragment.updateDynamicCount(null, count);
            }
        }

    }

    @Override
    public QsListAdapterItem<ModelFontBookDynamicInfo> getListAdapterItem(int viewType) {
        return new FontBookDynamicItem();
    }

    @Override
    public Object createPresenter() {
        FontBookDynamicPresenter qsPresenter = new FontBookDynamicPresenter();
        qsPresenter.initPresenter(this);
        return qsPresenter;
    }
}
