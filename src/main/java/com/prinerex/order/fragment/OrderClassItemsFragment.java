/*
 * Shows the courses of a purchase as a vertical stack of rows inside a plain LinearLayout built in
 * code, and reuses the rows on every refresh. Both initData and setData call updateProductItems,
 * which does nothing until the root view and the summary are both present, so data may arrive
 * before or after the view exists. Rows that are no longer needed are hidden rather than removed,
 * so the number of children only grows. Each row keeps its binding in the row view's tag and its
 * course id in the name view's tag, and the click listener reads that tag when the row is tapped.
 */
package com.prinerex.order.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prinerex.R;
import com.prinerex.common.base.fragment.SuperFragment;
import com.prinerex.common.http.model.resp.ModelOpenVideoDetailJava;
import com.prinerex.openvideo.OpenVideoDetailWebViewActivity;
import com.garletix.qsbase.common.utils.QsHelper;

import app.binding2.OrderProductItemBinding;
import app.order.pay.PurchaseSummary;

import java.util.List;

public class OrderClassItemsFragment extends SuperFragment {
    private PurchaseSummary provider;
    private LayoutInflater  mInflater;
    private LinearLayout      parentView;

    @Override public boolean isOpenViewState() {
        return false;
    }

    @Nullable
    @Override public View onCreateRootView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        mInflater = inflater;
        // The root is built in code with a light grey background and no layout file, and course
        // rows are appended to it directly.
        parentView = new LinearLayout(getContext());
        parentView.setBackgroundColor(0xfff4f4f4);
        parentView.setOrientation(LinearLayout.VERTICAL);
        return parentView;
    }

    @Override public void initData(@Nullable Bundle savedInstanceState) {
        updateProductItems();
    }

    public void setData(PurchaseSummary provider) {
        this.provider = provider;
        updateProductItems();
    }

    private void updateProductItems() {
        // Both fields are needed: parentView is set in onCreateRootView and provider in setData,
        // and either may come first.
        if (parentView != null && provider != null) {
            int padding = (int) QsHelper.getDimension(R.dimen.width_5);
            // With an existing order the list gets padding above and below; without an order it
            // gets padding only at the bottom.
            if (provider.hasOrder()) {
                parentView.setPadding(0, padding, 0, padding);
            } else {
                parentView.setPadding(0,0, 0, padding);
            }

            // The count is read before any inflating, so the test i < childCount below only
            // matches rows that existed before this call.
            int childCount = parentView.getChildCount();
            List<ModelOpenVideoDetailJava.InfoModelJava> classes = provider.getClasses();
            if (null != classes && !classes.isEmpty()) {
                final int size = classes.size();
                for (int i = 0; i < size; i++) {
                    ModelOpenVideoDetailJava.InfoModelJava productInfo = classes.get(i);
                    OrderProductItemBinding binding;
                    // Reuse relies on every child having been added by the else branch, which
                    // stores its binding as the tag.
                    if (i < childCount) {   // 如果有可以复用的view，则设置data即可
                        View childAt = parentView.getChildAt(i);
                        childAt.setVisibility(View.VISIBLE);
                        binding = (OrderProductItemBinding) childAt.getTag();
                        // The divider is reset on reused rows too, because the last position
                        // changes with the list size: with three courses, rows 0 and 1 show it and
                        // row 2 hides it.
                        binding.divider.setVisibility(i == size - 1 ? View.GONE : View.VISIBLE);
                    } else {// 如果子View缺少，动态填充缺少的数量
                        // Passing true attaches the new row to parentView, so it lands at index i
                        // right after the rows already there.
                        binding = OrderProductItemBinding.inflate(mInflater, parentView, true);
                        binding.divider.setVisibility(i == size - 1 ? View.GONE : View.VISIBLE);
                        binding.getRoot().setTag(binding);
                        final OrderProductItemBinding itemBinding = binding;
                        // The course id is read when the row is tapped, not when it is created, so
                        // a reused row opens the course it shows now.
                        binding.getRoot().setOnClickListener(v -> OpenVideoDetailWebViewActivity.start((String) itemBinding.courseNameView.getTag()));
                    }

                    // This overwrites the tag on every update, which keeps the click listener in
                    // step with the row's current course.
                    binding.courseNameView.setTag(productInfo.courseId);
                    binding.setViewCallback(this);
                    binding.setProductInfo(productInfo);
                }
                // 如果原view数量大于data中子view个数，则隐藏多余的子view
                if (childCount > size) {
                    // Example: five rows from an earlier update and three courses now, so rows 3
                    // and 4 are hidden and kept for later reuse.
                    for (int i = size; i < childCount; i++) {
                        parentView.getChildAt(i).setVisibility(View.GONE);
                    }
                }
            } else {
                // A null or empty course list hides every existing row.
                for (int i = 0; i < childCount; i++) {
                    parentView.getChildAt(i).setVisibility(View.GONE);
                }
            }
        }
    }
}
