/*
 * Shows how an open order's price is split between the diamond balance and other payment methods,
 * and hides itself for completed or canceled orders. updateView runs from both onCreateContentView
 * and setData and waits until both the binding and the summary exist. Tapping the payment option
 * opens MyAccountActivity.
 */
package com.prinerex.order.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prinerex.account.MyAccountActivity;
import com.prinerex.common.base.fragment.SuperFragment;

import app.binding2.OrderPayInfoBinding;
import app.order.pay.PurchaseSummary;

public class OrderPayInfoFragment extends SuperFragment {
    private OrderPayInfoBinding contentBinding;
    private PurchaseSummary     provider;


    @Override public boolean isOpenViewState() {
        return false;
    }

    @Nullable
    @Override public View onCreateRootView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        return null;
    }


    @Nullable
    @Override public View onCreateContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        contentBinding = OrderPayInfoBinding.inflate(inflater, container, false);
        // The layout's bindings receive this fragment, which is how taps reach onViewClick.
        contentBinding.setView(this);
        updateView();
        return contentBinding.getRoot();
    }

    @Override public void initData(@Nullable Bundle savedInstanceState) {
    }

    @Override public void onViewClick(@NonNull View v) {
        // Only the payment option view is handled; other clicks are ignored.
        if (v == contentBinding.payOptionView) {
            intent2Activity(MyAccountActivity.class);
        }
    }

    public void setData(PurchaseSummary provider) {
        this.provider = provider;
        updateView();
    }

    @SuppressLint("SetTextI18n")
    private void updateView() {
        if (contentBinding != null && provider != null) {
            // The section stays visible in every other state, including a summary that has no
            // order yet.
            if (provider.isOrderComplete() || provider.isOrderCanceled()) {
                contentBinding.getRoot().setVisibility(View.GONE);
            }
            else {
                contentBinding.getRoot().setVisibility(View.VISIBLE);
                // The remaining amount is what is left after applying diamonds, and both figures
                // pass through PurchaseSummary.formatAmount before being shown.
                String remainingAmount = PurchaseSummary.formatAmount(provider.getRemainingAfterDiamond());
                String accountAmount = PurchaseSummary.formatAmount(provider.getDiamondNum());
                contentBinding.otherPayView.setText("其他支付方式支付：" + remainingAmount + "元");
                contentBinding.diamondsCountView.setText("账户余额" + accountAmount + "钻石");
            }
        }
    }
}
