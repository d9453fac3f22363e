/*
 * Forwards clicks to FeedbackEditActivity.onViewClick, dropping any that arrive within 500 ms of
 * the last accepted click.
 */
package app.feedback.ui;

import android.view.View;

import com.prinerex.feedback.FeedbackEditActivity;

public class FeedbackClickListener implements View.OnClickListener {
  public long lastClickTime;
  public FeedbackEditActivity activity;

  public FeedbackClickListener(FeedbackEditActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    long now = System.currentTimeMillis();
    // lastClickTime starts at 0, so the first click passes.
    if (now - lastClickTime < 500) return;
    lastClickTime = now;
    activity.onViewClick(v);
  }
}
