/*
 * A photo-picker list row that shows up to three images (left, centre, right) from one ImageItem[]
 * row. Selection is stored twice: on each ImageItem and in the selectedPaths list passed in, which
 * is capped at cxMaxCount. A tap goes from an image view through PhotoChooseItemClickListener to
 * onViewClick and then onItemClick. onItemClick checks the file before selecting it, toggles the
 * checkbox, updates the path list and refreshes the fragment title. bindViewByQsPlugin looks up
 * the views itself and attaches one click listener to the three images.
 */
package photo.choose.item;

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

import app.photo.ImageItem;

import java.io.File;
import java.util.ArrayList;

public class PhotoChooseItem extends QsListAdapterItem<ImageItem[]> {

    public PhotoChooseFragment cxFragment;
    /**
     * The caller's list is stored, not copied, so the selected count covers every row that shares
     * it.
     */
    public ArrayList<String> cxSelectedPaths;
    public int cxMaxCount;

    public PhotoChooseItem(PhotoChooseFragment fragment, int maxcount, @NonNull ArrayList<String> selectedPaths) {
        this.cxFragment = fragment;
        this.cxMaxCount = maxcount;
        this.cxSelectedPaths = selectedPaths;
    }

    @Override public int getItemLayout() {
        return R.layout.item_photo_choose;
    }

    @Override public void bindData(ImageItem[] imageItems, int position, int extra) {
        // A null row leaves the cells showing whatever was bound before.
        if (imageItems == null) return;
        cxItems = imageItems;
        bindCell(vgLeft, ivLeft, ckLeft, 0);
        bindCell(vgCenter, ivCenter, ckCenter, 1);
        bindCell(vgRight, ivRight, ckRight, 2);
    }

    /**
     * @return index对应的值是否不为null
     */
    public final boolean hasItem(int index) {
        // False when index is past the array end or the entry is null, e.g. a last row of 2 images
        // hides its right cell.
        return cxItems != null && cxItems.length > index && cxItems[index] != null;
    }

    /**
     * 获取已选的数量
     */
    public final int getSelectedCount() {
        return cxSelectedPaths.size();
    }

    /**
     * 点击事件
     */
    public final void onItemClick(ImageItem item, CheckBox checkBox) {
        // The checks run only when selecting; deselecting is always allowed.
        if (!item.isSelected()) {
            // E.g. max 9 with 9 already chosen: a toast is shown and nothing changes.
            if (getSelectedCount() >= cxMaxCount) {
                QsToast.show("最多只能选" + cxMaxCount + "张图片");
                return;
            }
            File picFile = new File(item.getPath());
            if (!picFile.exists() || picFile.length() <= 0) {
                QsToast.show("图片已损坏");
                return;
            }
            // Type is judged only by the lower-cased file-name suffix.
            String info = picFile.getName().toLowerCase();
            if ((!info.endsWith("png")) && (!info.endsWith("jpg")) && (!info.endsWith("jpeg"))
              && (!info.endsWith("bmp"))) {
                QsToast.show("图片格式不支持");
                return;
            }
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;// 设置只返回图片属性
                BitmapFactory.decodeFile(picFile.getAbsolutePath(), options);
                int width = options.outWidth;
                int height = options.outHeight;
                // Integer division, so 900x100 gives 9 and is rejected while 850x100 gives 8 and
                // passes. A zero dimension throws ArithmeticException, which the catch reports as
                // an unsupported format.
                if (width / height > 8 || height / width > 8) {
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
        // The toggled checkbox is the source of truth that is copied to the item and the path
        // list.
        checkBox.setChecked(!checkBox.isChecked());
        boolean checked = checkBox.isChecked();
        item.setSelected(checked);
        if (checked) {
            cxSelectedPaths.add(item.getPath());
        } else {
            // remove(Object) drops the first entry equal to this path.
            cxSelectedPaths.remove(item.getPath());
        }
        // E.g. 3 chosen of 9 gives "3/9".
        String str = getSelectedCount() + "/" + cxMaxCount;
        cxFragment.setActivityTitle(QsHelper.getString(R.string.photo_choose_title_replace, str));
    }

    public final void bindCell(View vgItem, ImageView ivItem, CheckBox checkBox, int index) {
        if (hasItem(index)) {
            vgItem.setVisibility(View.VISIBLE);
            // Row views are reused, so the checkbox is set from the item every time, not only when
            // it is selected.
            checkBox.setChecked(cxItems[index].isSelected());
            QsHelper.getImageHelper().load(new File(cxItems[index].getPath())).into(ivItem);
        } else {
            // INVISIBLE keeps the cell's space, so the remaining cells stay in their columns.
            vgItem.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The row currently bound; it is set by bindData and read by hasItem, bindCell and
     * onViewClick.
     */
    public ImageItem[] cxItems;

    @Bind(R.id.vg_left) public View vgLeft;
    @Bind(R.id.vg_center) public View vgCenter;
    @Bind(R.id.vg_right) public View vgRight;
    @Bind(R.id.iv_left) public ImageView ivLeft;
    @Bind(R.id.iv_center) public ImageView ivCenter;
    @Bind(R.id.iv_right) public ImageView ivRight;
    @Bind(R.id.ck_left) public CheckBox ckLeft;
    @Bind(R.id.ck_center) public CheckBox ckCenter;
    @Bind(R.id.ck_right) public CheckBox ckRight;

    @Override
    @OnClick(value = { R.id.iv_left, R.id.iv_center, R.id.iv_right }) public void onViewClick(View view) {
        // Each image id maps to its array slot and checkbox: left 0, centre 1, right 2. An empty
        // slot ignores the tap.
        switch (view.getId()) {
            case R.id.iv_left:
                if (hasItem(0)) {
                    onItemClick(cxItems[0], ckLeft);
                }
                break;
            case R.id.iv_center:
                if (hasItem(1)) {
                    onItemClick(cxItems[1], ckCenter);
                }
                break;
            case R.id.iv_right:
                if (hasItem(2)) {
                    onItemClick(cxItems[2], ckRight);
                }
                break;
        }
    }

    @Override public void bindViewByQsPlugin(View view) {
        super.bindViewByQsPlugin(view);
        // After the plugin binding, each field is looked up again; an id that is not found keeps
        // the field's earlier value.
        if (view == null) return;

        View tempView = view.findViewById(R.id.vg_left);
        if (tempView != null) this.vgLeft = tempView;

        tempView = view.findViewById(R.id.vg_center);
        if (tempView != null) this.vgCenter = tempView;

        tempView = view.findViewById(R.id.vg_right);
        if (tempView != null) this.vgRight = tempView;

        View leftImage = view.findViewById(R.id.iv_left);
        if (leftImage != null) this.ivLeft = (ImageView) leftImage;

        View centerImage = view.findViewById(R.id.iv_center);
        if (centerImage != null) this.ivCenter = (ImageView) centerImage;

        View rightImage = view.findViewById(R.id.iv_right);
        if (rightImage != null) this.ivRight = (ImageView) rightImage;

        tempView = view.findViewById(R.id.ck_left);
        if (tempView != null) this.ckLeft = (CheckBox) tempView;

        tempView = view.findViewById(R.id.ck_center);
        if (tempView != null) this.ckCenter = (CheckBox) tempView;

        tempView = view.findViewById(R.id.ck_right);
        if (tempView != null) this.ckRight = (CheckBox) tempView;

        // One listener is shared by all three images, so its 500 ms window spans taps on any cell
        // in the row.
        PhotoChooseItemClickListener photoChooseItemClickListener=new PhotoChooseItemClickListener(this);
        if(leftImage!=null){
            leftImage.setOnClickListener(photoChooseItemClickListener);
        }
        if(centerImage!=null){
            centerImage.setOnClickListener(photoChooseItemClickListener);
        }
        if(rightImage!=null){
            rightImage.setOnClickListener(photoChooseItemClickListener);
        }
    }
}
