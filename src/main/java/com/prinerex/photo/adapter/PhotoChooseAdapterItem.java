/*
 * Binds one grid row of up to three local photos and toggles their selection. bindData keeps the
 * PhotoItem array, whose slots 0, 1 and 2 map to the left, center and right cells, and
 * setImageView shows or hides each cell. A tap on a photo goes through the shared click listener
 * to onViewClick, then to onItemClick. Selecting runs count, file, format and size checks. It then
 * flips the checkbox, the item's flag and the shared list of selected paths together, and writes
 * the new count into the fragment's title.
 */
package com.prinerex.photo.adapter;

import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.prinerex.R;
import com.prinerex.photo.fragment.PhotoChooseFragment;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.OnClick;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;

import app.font.photo.adapter.PhotoChooseClickListener;
import app.font.common.model.PhotoItem;

import java.io.File;
import java.util.ArrayList;

public class PhotoChooseAdapterItem extends QsListAdapterItem<PhotoItem[]> {
    @Bind(R.id.iv_center) public ImageView  iv_center;             //中间照片
    @Bind(R.id.ck_right)  public CheckBox   ck_right;              //右边选择
    @Bind(R.id.vg_left)   public View       vg_left;               //左边容器布局
    @Bind(R.id.iv_left)   public ImageView  iv_left;               //左边照片
    @Bind(R.id.ck_left)   public CheckBox   ck_left;               //左边选择
    @Bind(R.id.vg_center) public View       vg_center;             //中间容器布局
    @Bind(R.id.vg_right)  public View       vg_right;              //右边容器布局
    @Bind(R.id.iv_right)  public ImageView  iv_right;              //右边照片
    @Bind(R.id.ck_center) public CheckBox   ck_center;             //中间选择


    public PhotoChooseFragment mFragment;
    /**
     * Upper bound on selected photos across all rows, compared against the size of the shared
     * selection list.
     */
    public int                 maxCount;
    public PhotoItem[]         mData;
    /**
     * Paths of the selected files. The constructor keeps the caller's reference, so every row
     * built with the same list adds to and removes from one collection, and its size is the
     * selection count.
     */
    public ArrayList<String> mSelectedList;

    public PhotoChooseAdapterItem(PhotoChooseFragment mFragment, int maxCount, @NonNull ArrayList<String> mSelectedList) {
        this.mFragment = mFragment;
        this.maxCount = maxCount;
        this.mSelectedList = mSelectedList;
    }

    @Override
    public void bindViewByQsPlugin(View rootView) {
        super.bindViewByQsPlugin(rootView);
        View iv_left_tmp = rootView.findViewById(R.id.iv_left);
        if (iv_left_tmp != null) iv_left = (ImageView) iv_left_tmp;
        View vg_center_tmp = rootView.findViewById(R.id.vg_center);
        if (vg_center_tmp != null) vg_center = vg_center_tmp;
        View iv_center_tmp = rootView.findViewById(R.id.iv_center);
        if (iv_center_tmp != null) iv_center = (ImageView) iv_center_tmp;
        View vg_right_tmp = rootView.findViewById(R.id.vg_right);
        if (vg_right_tmp != null) vg_right = vg_right_tmp;
        View ck_left_tmp = rootView.findViewById(R.id.ck_left);
        if (ck_left_tmp != null) ck_left = (CheckBox) ck_left_tmp;
        View vg_left_tmp = rootView.findViewById(R.id.vg_left);
        if (vg_left_tmp != null) vg_left = vg_left_tmp;
        View ck_center_tmp = rootView.findViewById(R.id.ck_center);
        if (ck_center_tmp != null) ck_center = (CheckBox) ck_center_tmp;
        View iv_right_tmp = rootView.findViewById(R.id.iv_right);
        if (iv_right_tmp != null) iv_right = (ImageView) iv_right_tmp;
        View ck_right_tmp = rootView.findViewById(R.id.ck_right);
        if (ck_right_tmp != null) ck_right = (CheckBox) ck_right_tmp;
        PhotoChooseClickListener qsClick = new PhotoChooseClickListener(this);
        if (iv_left_tmp != null) iv_left_tmp.setOnClickListener(qsClick);
        if (iv_center_tmp != null) iv_center_tmp.setOnClickListener(qsClick);
        if (iv_right_tmp != null) iv_right_tmp.setOnClickListener(qsClick);
    }

    @Override
    public int getItemLayout() {
        return R.layout.item_photo_choose;
    }

    @OnClick({R.id.iv_left, R.id.iv_center, R.id.iv_right})
    @Override
    public void onViewClick(View v) {
        // checkData guards each slot, so a tap on a cell whose slot is empty or past the end of
        // the array does nothing.
        switch (v.getId()) {
            case R.id.iv_left:
                if (checkData(0)) onItemClick(mData[0], ck_left);
                break;
            case R.id.iv_center:
                if (checkData(1)) onItemClick(mData[1], ck_center);
                break;
            case R.id.iv_right:
                if (checkData(2)) onItemClick(mData[2], ck_right);
                break;
        }
    }

    @Override
    public void bindData(PhotoItem[] data, int position, int itemType) {
        // A null array returns early, so the row keeps showing its previous data.
        if (data == null) return;
        mData = data;
        setImageView(vg_left, iv_left, ck_left, 0);
        setImageView(vg_center, iv_center, ck_center, 1);
        setImageView(vg_right, iv_right, ck_right, 2);
    }

    /**
     * An empty slot uses INVISIBLE rather than GONE, so the cell keeps its space and the remaining
     * cells stay in their columns. A filled slot copies the item's selected flag into its checkbox
     * and loads the photo from its local path.
     */
    private void setImageView(View parentView, ImageView iv, CheckBox check, int position) {
        if (checkData(position)) {
            parentView.setVisibility(View.VISIBLE);
            check.setChecked(mData[position].isSelected());
            QsHelper.getImageHelper().load(new File(mData[position].getPath())).into(iv);
        } else {
            parentView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * True only when the array exists, is long enough and holds an item at that index; for a
     * two-item array, index 2 returns false.
     */
    private boolean checkData(int position) {
        return mData != null && mData.length > position && mData[position] != null;
    }

    private int getSelectedCount() {
        return mSelectedList.size();
    }

    private void onItemClick(PhotoItem item, CheckBox checkBox) {
        // The checks apply only when selecting; deselecting an already selected item skips all of
        // them.
        if (!item.isSelected()) {
            int selectedCount = getSelectedCount();
            // With maxCount 9 and nine paths already in the list, a tenth pick is refused with a
            // toast.
            if (selectedCount >= maxCount) {
                QsToast.show("最多只能选" + maxCount + "张图片");
                return;
            }
            File file = new File(item.getPath());
            // A missing or zero-length file is refused as damaged.
            if (!file.exists() || file.length() <= 0) {
                QsToast.show("图片已损坏");
                return;
            }
            String lowerImgName = file.getName().toLowerCase();
            // Only the ending of the file name is checked, without regard to case, so "IMG.JPG"
            // passes while a ".gif" or ".webp" file is refused.
            if (!lowerImgName.endsWith("png") && !lowerImgName.endsWith("jpg") && !lowerImgName.endsWith("jpeg") && !lowerImgName.endsWith("bmp")) {
                QsToast.show("图片格式不支持");
                return;
            }
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Decodes only the bounds and not the pixels, so the size can be read without
                // loading the image.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                // Uses integer division: 900x100 gives 9 and is refused, while 850x100 gives 8 and
                // passes. A zero dimension makes the division throw, which the catch below reports
                // as an unsupported format.
                if (options.outWidth / options.outHeight > 8 || options.outHeight / options.outWidth > 8) {
                    QsToast.show("图片尺寸已超出限制");
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                QsToast.show("图片格式不支持");
                return;
            }
        }
        L.i(initTag(), "onItemClick..... image path:" + item.getPath());
        // The checkbox is flipped first, and its new state then drives both the item flag and the
        // list, keeping all three in step.
        checkBox.setChecked(!checkBox.isChecked());
        boolean checked = checkBox.isChecked();
        item.setSelected(checked);
        if (checked) {
            mSelectedList.add(item.getPath());
        } else {
            // Removal is by path string and takes out one matching entry.
            mSelectedList.remove(item.getPath());
        }
        // Builds the count shown in the title; 3 selected out of 9 gives "3/9".
        String selectedText = getSelectedCount() + "/" + maxCount;
        mFragment.setActivityTitle(QsHelper.getString(R.string.photo_choose_title_replace, selectedText));
    }
}
