/*
 * Renders one middle-layer group as a titled row of up to four image cells and reports taps.
 * bindData keeps the group in data, hides the title when its name is empty or null, and binds cell
 * i to item i, leaving missing slots invisible so a one-item group shows only the first cell.
 * onCreateItemView must have created the binding first, since both bindData and onViewClick use
 * it. A tap on a cell sends event 0 with the group and that cell's index, 0 to 3.
 */
package app.font.ui.list;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.prinerex.R;
import com.prinerex.common.http.model.resp.ModelCreateCopyWritingMiddleList;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.mvvm.adapter.MvListAdapterItem;

import app.binding2.CreateCopybookPagerMenuBinding;
import app.copywriting.data.CopyWritingMiddleGroups;

public class CopyWritingMiddleItem extends MvListAdapterItem<CopyWritingMiddleGroups.MiddleGroup> {
    public CreateCopybookPagerMenuBinding binding;
    public CopyWritingMiddleGroups.MiddleGroup data;

    @Override
    public void bindData(CopyWritingMiddleGroups.MiddleGroup data, int position, int layoutId) {
        this.data = data;
        if (TextUtils.isEmpty(data.groupName)) {
            binding.titleText.setVisibility(View.GONE);
        } else {
            binding.titleText.setVisibility(View.VISIBLE);
            binding.titleText.setText(data.groupName);
        }
        bindImageCell(binding.firstFrame, binding.firstImage, data.items.size() >= 1 ? data.items.get(0) : null);
        bindImageCell(binding.secondFrame, binding.secondImage, data.items.size() >= 2 ? data.items.get(1) : null);
        bindImageCell(binding.thirdFrame, binding.thirdImage, data.items.size() >= 3 ? data.items.get(2) : null);
        bindImageCell(binding.fourthFrame, binding.fourthImage, data.items.size() >= 4 ? data.items.get(3) : null);
    }

    // midlayer id "0" stands for "no middle layer"
    public final void bindImageCell(View frameView, ImageView imageView, ModelCreateCopyWritingMiddleList.ModelCreateCopyWritingMiddleItem item) {
        // Invisible rather than gone, so empty slots still hold their width in the row.
        frameView.setVisibility(item == null ? View.INVISIBLE : View.VISIBLE);
        if (item != null) {
            // Unlike the background row, selection is applied to every item here, including the
            // entry that shows the placeholder icon.
            frameView.setSelected(item.isSelected);
            if ("0".equals(item.midlayerId)) {
                imageView.setImageResource(R.mipmap.ic_copywriting_middle_null);
            } else {
                // Only entries other than "0" have a thumbnail to fetch; the image helper loads
                // the midlayerMiniPic address into the cell.
                QsHelper.getImageHelper().load(item.midlayerMiniPic).into(imageView);
            }
        }
    }

    @Override
    public View onCreateItemView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        binding = CreateCopybookPagerMenuBinding.inflate(inflater, container, false);
        binding.setViewModel(this);
        return binding.getRoot();
    }

    @Override
    public void onViewClick(@NonNull View view) {
        super.onViewClick(view);
        if (view == binding.firstFrame) {
            sendEvent(0, data, 0);
        } else if (view == binding.secondFrame) {
            sendEvent(0, data, 1);
        } else if (view == binding.thirdFrame) {
            sendEvent(0, data, 2);
        } else if (view == binding.fourthFrame) {
            sendEvent(0, data, 3);
        }
    }
}
