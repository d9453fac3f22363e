/*
 * Shows a treasure-opening dialog: initData puts the open-treasure animation drawable on iv_anim
 * and fills the coin label, and a tap on the content area dismisses it. setCoinCount may be called
 * before or after the views exist, because it stores the count and updateView writes the label
 * only once tv_coin is bound.
 */
package com.prinerex.common.dialog;

import android.view.View;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.widget.imageview.FrameAnimImageView;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.OnClick;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.dialog.QsDialogFragment;

public class ReceiveChallengeTreasureDialog extends QsDialogFragment {
    @Bind(R.id.iv_anim) public FrameAnimImageView  iv_anim;
    @Bind(R.id.tv_coin) public TextView            tv_coin;

    private int coinCount;

    @Override public int layoutId() {
        return R.layout.dialog_challenge_receive_treasure;
    }

    @Override public void initData() {
        iv_anim.setImageResource(R.drawable.anim_open_treasure);
        updateView();
    }

    private void updateView() {
        // Before binding, only the stored count is kept, and initData shows it later.
        if (tv_coin != null) {
            tv_coin.setText(QsHelper.getString(R.string.receive_coin_rep, coinCount));
        }
    }

    @Override public int getDialogTheme() {
        return R.style.FW_Dialog_Open_Treasure;
    }

    @OnClick(R.id.vg_content) @Override public void onViewClick(View v) {
        dismissAllowingStateLoss();
    }

    public void setCoinCount(int coinCount) {
        this.coinCount = coinCount;
        updateView();
    }
}
