/*
 * Forwards clicks to the review detail adapter item's onViewClick and ignores any click within 500
 * ms of the last accepted one, so double taps act once.
 */
package app.font.practice.header;

import android.view.View;

import com.prinerex.practice.write.adapter.ReviewDetailAdapterItem;

public class ReviewDetailItemClickListener implements View.OnClickListener {
    public ReviewDetailAdapterItem item;
    public long                    lastClickTime;

    public ReviewDetailItemClickListener(ReviewDetailAdapterItem item) {
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 500) return;
        lastClickTime = time;
        item.onViewClick(v);
    }
}
