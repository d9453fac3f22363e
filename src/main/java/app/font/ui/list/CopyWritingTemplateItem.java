/*
 * Renders one template group as a titled row of up to four preview cells and reports which one was
 * tapped. The binding made in onCreateItemView is needed by both bindData and onViewClick, so
 * inflation must come first. bindData keeps the group, hides the title for an empty or null name,
 * and binds cell i to item i; a three-item group leaves the fourth cell invisible, and items past
 * the fourth are not shown.
 */
package app.font.ui.list;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.prinerex.common.http.model.resp.ModelCreateCopyWritingTemplateList;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.mvvm.adapter.MvListAdapterItem;

import app.binding2.CreateCopybookPagerMenuBinding;
import app.copywriting.data.CopyWritingTemplateGroups;

public class CopyWritingTemplateItem extends MvListAdapterItem<CopyWritingTemplateGroups.TemplateGroup> {
    public CreateCopybookPagerMenuBinding binding;
    public CopyWritingTemplateGroups.TemplateGroup data;

    @Override
    public void bindData(CopyWritingTemplateGroups.TemplateGroup data, int position, int layoutId) {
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

    public final void bindImageCell(View frameView, ImageView imageView, ModelCreateCopyWritingTemplateList.ModelCreateCopyWritingTemplateItem item) {
        // INVISIBLE keeps the empty slot's space in the row, unlike GONE.
        frameView.setVisibility(item == null ? View.INVISIBLE : View.VISIBLE);
        if (item != null) {
            frameView.setSelected(item.isSelected);
            // Every template takes the same path: its selected flag drives the frame state and its
            // previewPic is loaded, with no special ids.
            QsHelper.getImageHelper().load(item.previewPic).into(imageView);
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
        // The event carries the whole group plus the cell index, so the receiver looks up the item
        // itself; clicks on other views send nothing.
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
