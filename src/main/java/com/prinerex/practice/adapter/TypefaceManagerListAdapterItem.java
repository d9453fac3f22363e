/*
 * Renders one row of a typeface-management list and lets the user mark it for deletion. bindData
 * copies the row's selected flag and in-use state onto the radio button, tip view and preview
 * image. onViewClick flips the flag on the shared BannerData wrapper and then asks the owning
 * activity to refresh its button state. Because selection is stored in the data rather than the
 * view, it survives row recycling.
 */
package com.prinerex.practice.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.prinerex.R;
import com.prinerex.practice.TypefaceManagerListActivity;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.OnClick;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;

import app.font.common.bean.BannerData;
import app.font.common.data.typeface.TypefaceInfo;

import java.io.File;

public class TypefaceManagerListAdapterItem extends QsListAdapterItem<BannerData<TypefaceInfo>> {
    @Bind(R.id.iv_typeface_name) public ImageView iv_typeface_name;
    @Bind(R.id.rb_selected) public RadioButton rb_selected;
    @Bind(R.id.tv_tips) public View tv_tips;
    public final TypefaceManagerListActivity mView;
    /**
     * Set by bindData and null until the first bind, which is why the click handler returns early
     * when it is missing.
     */
    public BannerData<TypefaceInfo> wrapper;

    public TypefaceManagerListAdapterItem(TypefaceManagerListActivity view) {
        mView = view;
    }

    @Override
    public int getItemLayout() {
        return R.layout.item_typeface_manager_list;
    }

    @OnClick(R.id.vg_container) @Override public void onViewClick(View view) {
        if (wrapper == null) return;
        // the typeface in use cannot be selected for deletion
        if (wrapper.value.isUsing()) {
            QsToast.show(QsHelper.getString(R.string.using_cannot_delete));
            return;
        }
        // The new state goes to both the radio button and the wrapper, so a recycled view rebound
        // to this row shows the same choice.
        boolean selected = !rb_selected.isChecked();
        rb_selected.setChecked(selected);
        wrapper.selected = selected;

        mView.updateButtonState();
    }

    @Override
    public void bindData(BannerData<TypefaceInfo> info, int position, int type) {
        wrapper = info;
        tv_tips.setVisibility(info.value.isUsing() ? View.VISIBLE : View.GONE);
        rb_selected.setChecked(info.selected);
        // The in-use row's radio is also disabled, while the click handler separately rejects that
        // row with a toast.
        rb_selected.setEnabled(!info.value.isUsing());
        String fontPath = info.value.getPreviewPath();
        if (!TextUtils.isEmpty(fontPath)) {
            QsHelper.getImageHelper().load(new File(fontPath)).into(iv_typeface_name);
        } else {
            // Clears an image left from a previous bind when the recycled view gets a row without
            // a preview path.
            iv_typeface_name.setImageDrawable(null);
        }
    }
}
