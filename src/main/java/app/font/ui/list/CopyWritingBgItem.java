/*
 * Renders one background group as a titled row of up to four image cells and reports which cell
 * was tapped. The binding is created in onCreateItemView, which has to run before bindData because
 * both bindData and onViewClick read it. bindData stores the group, hides the title when the name
 * is empty, and fills each cell from the item at the same index. A group of two items shows two
 * cells and leaves the third and fourth invisible, and items past the fourth are not shown. A tap
 * is sent as event 0 carrying the stored group and the cell index.
 */
package app.font.ui.list;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.prinerex.R;
import com.prinerex.common.http.model.resp.ModelCreateCopyWritingBgList;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.mvvm.adapter.MvListAdapterItem;

import app.binding2.CreateCopybookPagerMenuBinding;
import app.copywriting.data.CopyWritingBgGroups;

import java.io.File;

public class CopyWritingBgItem extends MvListAdapterItem<CopyWritingBgGroups.BgGroup> {
    public CreateCopybookPagerMenuBinding binding;
    public CopyWritingBgGroups.BgGroup data;

    @Override
    public void bindData(CopyWritingBgGroups.BgGroup data, int position, int layoutId) {
        this.data = data;
        // TextUtils.isEmpty also treats a null name as empty, so the title is removed from the
        // layout rather than showing blank text.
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

    // "-1" is the camera entry, "-2" a local picture file, "-3" the gallery entry
    public final void bindImageCell(View frameView, ImageView imageView, ModelCreateCopyWritingBgList.ModelCreateCopyWritingBgItem item) {
        // INVISIBLE rather than GONE keeps the empty slot's space, so the cells of a short group
        // stay aligned with full rows.
        frameView.setVisibility(item == null ? View.INVISIBLE : View.VISIBLE);
        if (item != null) {
            TextView word = frameView.findViewById(R.id.tv_cell_word);
            // Cleared first because the same cell may have shown the camera or album label for an
            // earlier item, and only those two branches set it again.
            word.setText(null);
            if ("-1".equals(item.standardId)) {
                // The camera and gallery entries are forced unselected, whatever their isSelected
                // flag holds.
                frameView.setSelected(false);
                imageView.setImageResource(R.mipmap.ic_copywriting_camera);
                word.setText(R.string.words_camera);
            } else if ("-2".equals(item.standardId)) {
                frameView.setSelected(item.isSelected);
                QsHelper.getImageHelper().load(new File(item.standardPic)).into(imageView);
            } else if ("-3".equals(item.standardId)) {
                frameView.setSelected(false);
                imageView.setImageResource(R.mipmap.ic_copywriting_galley);
                word.setText(R.string.words_album);
            } else {
                frameView.setSelected(item.isSelected);
                QsHelper.getImageHelper().load(item.miniPic).into(imageView);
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
