/*
 * Shows a subject as a vertical list of course-style child rows inside linearLayout4, reusing rows
 * between binds. onCreateItemView must run before binding: it keeps the inflater, creates the
 * binding and sets clickListener. bindChildItem then attaches that listener to every child root.
 * Each child gets its image, texts and a styled label through bindChildItem and bindLabel. On a
 * click, onViewClick either opens the subject's moreLink or finds which child was tapped and opens
 * that item's link through openSubjectLink.
 */
package app.home.recommend;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.prinerex.R;
import com.prinerex.common.http.model.resp.ModelMainRecommendInfo;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.mvvm.adapter.MvRecycleAdapterItem;

import app.binding2.ItemRecommendListNormalTypeChildBinding;
import app.binding2.RecommendListItemBinding;
import app.bootstrap.ResultHolder;
import app.util.DeepLinkUtils;

import java.util.List;

public class RecommendListItem extends MvRecycleAdapterItem<ResultHolder<ModelMainRecommendInfo>> {
    public ModelMainRecommendInfo   subject;
    public RecommendListItemBinding binding;
    public LayoutInflater           inflater;
    /**
     * Refers to onViewClick and is shared by every child row, so all row taps go through the same
     * index lookup.
     */
    public View.OnClickListener     clickListener;

    @Override
    public void onBindItemData(ResultHolder<ModelMainRecommendInfo> info, int position, int itemCount) {
        // Expects a non-null holder value. The subject stays stored for the click handlers.
        this.subject = info.value;

        binding.textView22.setText(subject.subjectName);

        List<ModelMainRecommendInfo.SubjectItem> subjectItem = subject.subjectItem;
        int subjectSize = subjectItem == null ? 0 : subjectItem.size();
        // Rows are only ever added here. With 3 items and 5 existing rows nothing is inflated, and
        // the loop below hides rows 3 and 4.
        while (binding.linearLayout4.getChildCount() < subjectSize) {
            ItemRecommendListNormalTypeChildBinding childBinding = ItemRecommendListNormalTypeChildBinding.inflate(inflater, binding.linearLayout4, true);
            childBinding.setViewModel(this);
            // The binding is kept in the root's tag so the loop below and later binds can get it
            // back and rebind the row.
            childBinding.getRoot().setTag(childBinding);
        }
        int childCount = binding.linearLayout4.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = binding.linearLayout4.getChildAt(i);
            if (i < subjectSize) {
                ModelMainRecommendInfo.SubjectItem item = subject.subjectItem.get(i);
                childView.setVisibility(View.VISIBLE);

                ItemRecommendListNormalTypeChildBinding childBinding = (ItemRecommendListNormalTypeChildBinding) childView.getTag();
                bindChildItem(childBinding, item);
            } else {
                childView.setVisibility(View.GONE);
            }
        }

        // The last row hides the divider and shows the empty view; other rows do the reverse.
        binding.textView21.setVisibility(TextUtils.isEmpty(subject.moreLink) ? View.GONE : View.VISIBLE);
        binding.vDivider.setVisibility(position == itemCount - 1 ? View.GONE : View.VISIBLE);
        binding.vgEmptyView.setVisibility(position == itemCount - 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * Does nothing for a null subject or list, or for an index at or past the list size. Indexes
     * come from onViewClick's child loop.
     */
    public final void openSubjectLink(int index) {
        if (subject != null && subject.subjectItem != null && index < subject.subjectItem.size()) {
            DeepLinkUtils.parseUriString(subject.subjectItem.get(index).itemLink);
        }
    }

    /**
     * Expects non-null data. A null or empty label hides the view. "0元特惠" and any unlisted label
     * get the default red stroke style.
     */
    public final void bindLabel(ModelMainRecommendInfo.SubjectItem data, TextView labelView) {
        if (!TextUtils.isEmpty(data.label)) {
            switch (data.label) {
                case "限时特惠":
                    labelView.setTextColor(0xffdc4335);
                    labelView.setBackgroundResource(R.drawable.shape_rect_light_red_2radius);
                    break;
                case "上新":
                    labelView.setTextColor(0xfff17820);
                    labelView.setBackgroundResource(R.drawable.shape_rect_light_orange_2radius);
                    break;
                case "免费试听":
                    labelView.setTextColor(0xff89ac36);
                    labelView.setBackgroundResource(R.drawable.shape_rect_green_stroke_2radius);
                    break;
                case "0元特惠":
                default:
                    labelView.setTextColor(0xffdc4335);
                    labelView.setBackgroundResource(R.drawable.shape_rect_red_stroke_2radius);
                    break;
            }

            labelView.setVisibility(View.VISIBLE);
            labelView.setText(data.label);
        } else {
            labelView.setVisibility(View.GONE);
        }
    }

    public final void bindChildItem(ItemRecommendListNormalTypeChildBinding childBinding, ModelMainRecommendInfo.SubjectItem item) {
        QsHelper.getImageHelper().load(item.itemImage).into(childBinding.cornerImage);
        childBinding.titleText.setText(item.itemTitle);
        childBinding.tagText.setText(item.itemSubhead);
        childBinding.priceText.setText(item.itemInfo);
        // Set again on every bind, so reused rows keep sending taps to onViewClick.
        childBinding.getRoot().setOnClickListener(clickListener);
        bindLabel(item, childBinding.subtitleText);
    }

    @NonNull
    @Override
    public View onCreateItemView(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        this.inflater = inflater;
        binding = RecommendListItemBinding.inflate(inflater, parent, false);
        binding.setView(this);
        clickListener = this::onViewClick;
        return binding.getRoot();
    }

    @Override
    public void onViewClick(@NonNull View view) {
        if (subject == null) return;
        if (view == binding.textView21) {
            // When parseUriString returns false the link was not handled, and the user sees a
            // not-supported toast.
            if (!DeepLinkUtils.parseUriString(subject.moreLink))
                QsToast.show("暂不支持跳转");
        } else {
            int count = binding.linearLayout4.getChildCount();
            for (int i = 0; i < count; i++) {
                // Identity matching turns the tapped row into its child index. Since row i is
                // bound to item i, that is also its index in subjectItem.
                if (binding.linearLayout4.getChildAt(i) == view) {
                    openSubjectLink(i);
                }
            }
        }
    }
}
