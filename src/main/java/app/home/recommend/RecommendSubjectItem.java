/*
 * Shows a subject as a fixed block of up to four cards, each bound to one item by index.
 * onCreateItemView creates the binding and must run before any bind or click. onBindItemData
 * expects a non-null holder value. It sets the title, the more-link tag, card visibility from the
 * item count and the dividers, then fills each card with bindSubjectItem. A tap on card n opens
 * item n's link through openSubjectLink, and a tap on tagLabel opens the subject's moreLink.
 */
package app.home.recommend;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.prinerex.R;
import com.prinerex.common.http.model.resp.ModelMainRecommendInfo;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.mvvm.adapter.MvRecycleAdapterItem;

import app.binding2.RecommendItemBaseBinding;
import app.bootstrap.ResultHolder;
import app.util.DeepLinkUtils;

import java.util.List;

public class RecommendSubjectItem extends MvRecycleAdapterItem<ResultHolder<ModelMainRecommendInfo>> {
    public RecommendItemBaseBinding binding;
    /**
     * Replaced on each bind and read by bindSubjectItem, openSubjectLink and onViewClick.
     */
    public ModelMainRecommendInfo    subject;

    @Override
    public void onBindItemData(ResultHolder<ModelMainRecommendInfo> info, int position, int itemCount) {
        this.subject = info.value;

        binding.countLabel.setText(subject.subjectName);
        binding.tagLabel.setVisibility(TextUtils.isEmpty(subject.moreLink) ? View.GONE : View.VISIBLE);

        List<ModelMainRecommendInfo.SubjectItem> subjectItem = subject.subjectItem;
        if (subjectItem == null || subjectItem.size() == 0) {
            // With no items, every card is hidden along with the four views that bindSubjectItem
            // uses as label views.
            binding.firstCard.setVisibility(View.GONE);
            binding.secondCard.setVisibility(View.GONE);
            binding.thirdCard.setVisibility(View.GONE);
            binding.fourthCard.setVisibility(View.GONE);
            binding.thirdOldPrice.setVisibility(View.GONE);
            binding.fourthTitle.setVisibility(View.GONE);
            binding.fourthPrice.setVisibility(View.GONE);
            binding.fourthOldPrice.setVisibility(View.GONE);
        } else {
            int size = subject.subjectItem.size();
            binding.firstCard.setVisibility(View.VISIBLE);
            // Visibility follows the item count. Size 1 leaves card two INVISIBLE, still taking
            // its space, and cards three and four GONE. Size 3 shows three cards and leaves the
            // fourth INVISIBLE.
            binding.secondCard.setVisibility(size > 1 ? View.VISIBLE : View.INVISIBLE);
            binding.thirdCard.setVisibility(size > 2 ? View.VISIBLE : View.GONE);
            // with exactly three items the fourth card still keeps its space
            binding.fourthCard.setVisibility(size > 3 ? View.VISIBLE : size > 2 ? View.INVISIBLE : View.GONE);
        }
        binding.secondDivider.setVisibility(position == itemCount - 1 ? View.GONE : View.VISIBLE);
        binding.firstDivider.setVisibility(position == itemCount - 1 ? View.VISIBLE : View.GONE);

        // Arguments fill the image, label, title and subhead roles by position, whatever the view
        // names, and item n goes to card n.
        bindSubjectItem(0, binding.firstImage, binding.thirdOldPrice, binding.firstPrice, binding.firstTitle);
        bindSubjectItem(1, binding.secondImage, binding.fourthTitle, binding.secondTitle, binding.firstOldPrice);
        bindSubjectItem(2, binding.thirdImage, binding.fourthPrice, binding.secondOldPrice, binding.secondPrice);
        bindSubjectItem(3, binding.fourthImage, binding.fourthOldPrice, binding.thirdPrice, binding.thirdTitle);
    }

    /**
     * Indexes past the list end are ignored. A null item at the index is ignored as well.
     */
    public final void openSubjectLink(int index) {
        if (subject != null && subject.subjectItem != null && index < subject.subjectItem.size()
                && subject.subjectItem.get(index) != null) {
            DeepLinkUtils.parseUriString(subject.subjectItem.get(index).itemLink);
        }
    }

    /**
     * Expects non-null data. A null or empty label hides the view. "0元特惠" and any unlisted label
     * share the default red stroke style.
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

    /**
     * Fills the views only when index is inside the list and the item there is non-null. Otherwise
     * only the label view is hidden, and the image and texts keep what an earlier bind left. With
     * 2 items, indexes 2 and 3 just hide their labels.
     */
    public final void bindSubjectItem(int index, ImageView cornerImage, TextView labelView, TextView title, TextView subhead) {
        if (subject != null && subject.subjectItem != null && index < subject.subjectItem.size()) {
            ModelMainRecommendInfo.SubjectItem item = subject.subjectItem.get(index);
            if (item != null) {
                QsHelper.getImageHelper().load(item.itemImage).into(cornerImage);
                title.setText(item.itemTitle);
                subhead.setText(item.itemSubhead);
                bindLabel(item, labelView);
            } else {
                labelView.setVisibility(View.GONE);
            }
        } else {
            labelView.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public View onCreateItemView(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        binding = RecommendItemBaseBinding.inflate(inflater, parent, false);
        binding.setModel(this);
        return binding.getRoot();
    }

    @Override
    public void onViewClick(@NonNull View view) {
        // Clicks before the first bind are ignored.
        if (subject == null) return;

        // Card n maps to index n, matching the bindSubjectItem calls, so a tap opens the link of
        // the item shown on that card.
        if (view == binding.firstCard) {
            openSubjectLink(0);
        } else if (view == binding.secondCard) {
            openSubjectLink(1);
        } else if (view == binding.thirdCard) {
            openSubjectLink(2);
        } else if (view == binding.fourthCard) {
            openSubjectLink(3);
        } else if (view == binding.tagLabel) {
            // A false result means the link was not handled, so a not-supported toast is shown.
            if (!DeepLinkUtils.parseUriString(subject.moreLink)) {
                QsToast.show("暂不支持跳转");
            }
        }
    }
}
