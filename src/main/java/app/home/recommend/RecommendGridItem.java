/*
 * Lays out a subject's items as rows of three inside containerLayout, reusing row views between
 * binds. onCreateItemView must run first: it keeps the inflater used to add rows and creates the
 * binding. onBindItemData expects a non-null holder value. It sets the title, the more button and
 * the lines, then either shows the empty layout or fills rows and hides leftovers. A click opens
 * moreLink from the action button, or the link of a SubjectItem held in the clicked view's tag.
 */
package app.home.recommend;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.prinerex.common.http.model.resp.ModelMainRecommendInfo;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.mvvm.adapter.MvRecycleAdapterItem;

import app.binding2.RecommendGridChildBinding;
import app.binding2.RecommendGridItemBinding;
import app.bootstrap.ResultHolder;
import app.util.DeepLinkUtils;

import java.util.List;

public class RecommendGridItem extends MvRecycleAdapterItem<ResultHolder<ModelMainRecommendInfo>> {
    public RecommendGridItemBinding binding;
    public ModelMainRecommendInfo subject;
    /**
     * Kept from onCreateItemView so that later binds can inflate extra rows into the same
     * container.
     */
    public LayoutInflater          inflater;

    @Override
    public void onBindItemData(ResultHolder<ModelMainRecommendInfo> info, int position, int itemCount) {
        this.subject = info.value;
        binding.titleText.setText(subject.subjectName);
        binding.actionButton.setVisibility(TextUtils.isEmpty(subject.moreLink) ? View.GONE : View.VISIBLE);
        binding.lineView.setVisibility(position == itemCount - 1 ? View.GONE : View.VISIBLE);
        binding.bottomLineView.setVisibility(position == itemCount - 1 ? View.VISIBLE : View.GONE);

        List<ModelMainRecommendInfo.SubjectItem> subjectItem = subject.subjectItem;
        if (subjectItem == null || subjectItem.size() == 0) {
            binding.containerLayout.setVisibility(View.GONE);
            binding.emptyLayout.setVisibility(View.VISIBLE);
        } else {
            binding.containerLayout.setVisibility(View.VISIBLE);
            binding.emptyLayout.setVisibility(View.GONE);
            int itemCount2 = subject.subjectItem.size();
            // each child row shows up to three items
            int viewCount = itemCount2 / 3;
            // Rounds up: 7 items give 7 / 3 = 2 remainder 1, so 3 rows.
            if (itemCount2 % 3 != 0) {
                viewCount++;
            }
            for (int i = 0; i < viewCount; i++) {
                View childView = binding.containerLayout.getChildAt(i);
                RecommendGridChildBinding childBinding;
                // A missing child means the container has fewer rows than needed. Inflating with
                // attachToRoot true appends the new row, and its binding goes into the tag so
                // later binds can reuse it.
                if (childView == null) {
                    childBinding = RecommendGridChildBinding.inflate(inflater, binding.containerLayout, true);
                    childView = childBinding.getRoot();
                    childView.setTag(childBinding);
                } else {
                    childBinding = (RecommendGridChildBinding) childView.getTag();
                }
                childView.setVisibility(View.VISIBLE);
                childBinding.setViewModel(this);
                int firstIndex = i * 3;
                // Slots past the end get null. With 7 items, row 2 gets item 6 in its first slot
                // and null in the other two.
                childBinding.setFirstSubject(firstIndex < itemCount2 ? subject.subjectItem.get(firstIndex) : null);
                childBinding.setSecondSubject((firstIndex + 1) < itemCount2 ? subject.subjectItem.get(firstIndex + 1) : null);
                childBinding.setThirdSubject((firstIndex + 2) < itemCount2 ? subject.subjectItem.get(firstIndex + 2) : null);
            }
            int childCount = binding.containerLayout.getChildCount();
            // Rows left over from an earlier bind with more items are hidden, not removed, so they
            // stay available for reuse.
            for (int i = viewCount; i < childCount; i++) {
                View childView = binding.containerLayout.getChildAt(i);
                childView.setVisibility(View.GONE);
            }
        }
    }

    @NonNull
    @Override
    public View onCreateItemView(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        this.inflater = inflater;
        binding = RecommendGridItemBinding.inflate(inflater, parent, false);
        binding.setViewModel(this);
        return binding.getRoot();
    }

    @Override
    public void onViewClick(@NonNull View view) {
        if (subject == null) return;
        if (view == binding.actionButton) {
            // When parseUriString returns false the link was not handled, and a toast says the
            // jump is not supported.
            if (!DeepLinkUtils.parseUriString(subject.moreLink))
                QsToast.show("暂不支持跳转");
        } else {
            Object tag = view.getTag();
            // Only views whose tag holds a SubjectItem open a link; all other clicks are ignored.
            if (tag instanceof ModelMainRecommendInfo.SubjectItem) {
                DeepLinkUtils.parseUriString(((ModelMainRecommendInfo.SubjectItem) tag).itemLink);
            }
        }
    }
}
