/*
 * Shows the order number, the sale time and, when it applies, a completion or cancellation time.
 * updateView runs from both onCreateContentView and setData and waits until both the binding and
 * the summary exist. The whole section is hidden when the summary has no order. The text fields
 * are filled in reverse naming order: fourthText gets the number, thirdText the sale time, and
 * secondText and firstText the label and time pair.
 */
package com.prinerex.order.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prinerex.common.base.fragment.SuperFragment;

import app.binding2.OrderInfoBinding;
import app.order.pay.PurchaseSummary;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class OrderInfoFragment extends SuperFragment {
    private OrderInfoBinding contentBinding;
    private PurchaseSummary  provider;


    @Override public boolean isOpenViewState() {
        return false;
    }

    @Nullable
    @Override public View onCreateRootView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        return null;
    }


    @Nullable
    @Override public View onCreateContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        // The binding is not attached here; its root is returned to the caller.
        contentBinding = OrderInfoBinding.inflate(inflater, container, false);
        contentBinding.setViewModel(this);
        updateView();
        return contentBinding.getRoot();
    }

    @Override public void initData(@Nullable Bundle savedInstanceState) {

    }

    public void setData(PurchaseSummary provider) {
        this.provider = provider;
        updateView();
    }

    private void updateView() {
        // The binding exists only after onCreateContentView and the provider only after setData,
        // and either may come first.
        if (contentBinding != null && provider != null) {
            if (provider.hasOrder()) {
                contentBinding.getRoot().setVisibility(View.VISIBLE);
                // A new formatter is made on each update and uses the device locale with a 24-hour
                // clock down to seconds.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                contentBinding.fourthText.setText(provider.getOrderNum());
                contentBinding.thirdText.setText(format.format(provider.getSaleTime()));
                // Completion is checked before cancellation, so a summary reporting both shows the
                // completion time.
                if (provider.isOrderComplete()) {
                    contentBinding.secondText.setVisibility(View.VISIBLE);
                    contentBinding.firstText.setVisibility(View.VISIBLE);
                    contentBinding.secondText.setText("完成时间");
                    contentBinding.firstText.setText(format.format(provider.getOrderSuccessDate()));
                } else if (provider.isOrderCanceled()) {
                    contentBinding.secondText.setVisibility(View.VISIBLE);
                    contentBinding.firstText.setVisibility(View.VISIBLE);
                    contentBinding.secondText.setText("取消时间");
                    contentBinding.firstText.setText(format.format(provider.getOrderCancelTime()));
                } else {
                    // Orders that are neither complete nor canceled hide the label and time pair,
                    // leaving only the number and sale time.
                    contentBinding.secondText.setVisibility(View.GONE);
                    contentBinding.firstText.setVisibility(View.GONE);
                }
            } else {
                // Hidden until a later update has an order.
                contentBinding.getRoot().setVisibility(View.GONE);
            }
        }
    }
}
