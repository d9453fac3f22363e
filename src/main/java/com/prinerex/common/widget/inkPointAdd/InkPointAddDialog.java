/*
 * Shows a dialog with the current ink points out of 5, the time until they refill, the coin cost
 * to fill up and the free claims left. The user can claim one free point or spend coins to fill
 * up. initData subscribes to InkPointHelper updates, which redraw through updateUI, and
 * onDestroyView unsubscribes. Both claim buttons first re-fetch the count in checkInkPoint and go
 * on only if it still gives the cost on screen; the coin path then checks the balance, adds five
 * points, charges coins through CoinHttp and reports back via onSpendCoinResult. Methods marked
 * @ThreadPoint wrap their arguments in task objects posted through QsThreadPollHelper, and each
 * _QsThread_ method takes the same arguments as one of those wrappers.
 */
package com.prinerex.common.widget.inkPointAdd;

import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.http.CoinHttp;
import com.prinerex.common.http.model.resp.ModelCoastCoin;
import com.prinerex.common.utils.EventUploadUtils;
import com.prinerex.common.utils.InkPointHelper;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.OnClick;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.dialog.QsDialogFragment;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.event.follow.NameHolder;
import app.util.AppUtils;
import ui.inkadd.dialog.CheckInkPointOnLineTask;
import ui.inkadd.dialog.DebounceClickListener;
import ui.inkadd.dialog.SpendCoinRequestTask;
import ui.inkadd.dialog.SpendCoinResultTask;
import ui.inkadd.dialog.SpendCoinTask;
import app.util2.CountFormatter;

/**
 * description ：墨点充值dialog
 *
 */
public class InkPointAddDialog extends QsDialogFragment {

    @Bind(R.id.tv_time_down)
    public TextView tv_time_down;
    @Bind(R.id.tv_inkpoint_count)
    public TextView tv_inkpoint_count;
    @Bind(R.id.tv_inkpoint_free)
    public TextView tv_inkpoint_free;
    @Bind(R.id.tv_coin_spend)
    public TextView tv_coin_spend;
    @Bind(R.id.img_coin_spend)
    public ImageView img_coin_spend;

    /**
     * 50 coins per missing point, or 0 when full, which both claim paths treat as nothing to add;
     * the balance check and the coin charge both use this amount.
     */
    private int mCoinCountNeed;//补充墨点需要的金币数量
    /**
     * Free claims left as last passed to updateUI; the free path refuses when this is 0 or less.
     */
    private int mLeftFreeTimes;//免费领取剩余次数
    private InkPointAddDialogListener mListener;
    private InkPointHelper.InkPointShowListener mInkPointListener;


    public interface OnCheckInkPointOnLineFinshed {
        void checkSuccess();
    }

    public interface InkPointAddDialogListener {
        void onDismiss();

        /**
         * 校验到墨点补充成功
         */
        void onInkPointAddedSuccess(InkPointAddDialog dialog);
    }

    public void setDialogListener(InkPointAddDialogListener listener) {
        this.mListener = listener;
    }

    /**
     * Registers the listener before requesting a refresh, then fills the views at once from the
     * helper's current values.
     */
    @Override
    public void initData() {
        mInkPointListener = new InkPointHelper.InkPointShowListener() {
            @Override
            public void onInkPointChanged(int ink, long countDown, int free) {
                updateUI(ink, countDown, free);
            }

            @Override
            public void onInkPointError() {
                QsToast.show("墨点数据读取失败");
                dismissAllowingStateLoss();
            }
        };

        InkPointHelper.getInstance().addShowListener(mInkPointListener);
        InkPointHelper.getInstance().refreshInkPoint();

        updateUI(InkPointHelper.getInstance().getInkPointCount(), InkPointHelper.getInstance().getCountdownMillis(), InkPointHelper.getInstance().getFreeTimes());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        L.i(initTag(), "onDestroyView.....");
        // Removing the listener keeps the helper from calling updateUI on views that are gone.
        if (mInkPointListener != null) {
            InkPointHelper.getInstance().removeShowListener(mInkPointListener);
        }
    }

    /**
     * Fills every view from a count, the countdown to the next point in ms, and the free claims
     * left; it also stores the cost and free count that the click paths read.
     */
    private void updateUI(int ink, long countDown, int free) {
        mLeftFreeTimes = free;
        // Five or more counts as full: the cost drops to 0 and the coin icon is hidden.
        if (ink >= 5) {
            mCoinCountNeed = 0;

            tv_inkpoint_count.setText("5/5");
            tv_coin_spend.setText("墨点已满");
            tv_inkpoint_free.setText("墨点已满");
            img_coin_spend.setVisibility(View.GONE);
            tv_time_down.setText("已恢复至5点墨点");
        } else {
            tv_inkpoint_count.setText(String.format("%s/5", ink));
            // Minutes until full are the countdown to the next point plus 10 minutes for each
            // point after it. E.g. ink 2 and 125000 ms give 2 × 10 + 2 = 22 minutes and 125000 %
            // 60000 / 1000 = 5 seconds, shown as 22:05.
            long minutes = (4 - ink) * 10 + countDown / (1000 * 60);
            String first = CountFormatter.formatTwoDigits((int) minutes);
            String last = CountFormatter.formatTwoDigits((int) (countDown % (60 * 1000) / 1000));
            tv_time_down.setText(String.format("%s:%s后恢复至5点墨点", first, last));

            // E.g. ink 2 costs 3 × 50 = 150 coins.
            mCoinCountNeed = (5 - ink) * 50;

            tv_coin_spend.setText(String.format("%s 补满墨点", mCoinCountNeed));
            img_coin_spend.setVisibility(View.VISIBLE);

            if (free <= 0) {
                tv_inkpoint_free.setText("今日已领完");
            } else {
                tv_inkpoint_free.setText(String.format("免费领取 %s", free));
            }
        }
    }

    @Override
    public int layoutId() {
        return R.layout.dialog_ink_point_add;
    }

    @Override
    public void bindViewByQsPlugin(View contentView) {
        super.bindViewByQsPlugin(contentView);
        // Each view is also looked up by id, and a field is replaced only when the id is found.
        // One debounced listener serves close, coin and free, the same ids as the @OnClick list.
        if (contentView == null) return;
        View time_down = contentView.findViewById(R.id.tv_time_down);
        if (time_down != null) tv_time_down = (TextView) time_down;

        View inkpoint_count = contentView.findViewById(R.id.tv_inkpoint_count);
        if (inkpoint_count != null) tv_inkpoint_count = (TextView) inkpoint_count;

        View inkpoint_free = contentView.findViewById(R.id.tv_inkpoint_free);
        if (inkpoint_free != null) tv_inkpoint_free = (TextView) inkpoint_free;

        View coin_spend = contentView.findViewById(R.id.tv_coin_spend);
        if (coin_spend != null) tv_coin_spend = (TextView) coin_spend;

        View img_coin_spend_tepm = contentView.findViewById(R.id.img_coin_spend);
        if (img_coin_spend_tepm != null) img_coin_spend = (ImageView) img_coin_spend_tepm;

        DebounceClickListener onClickListener = new DebounceClickListener(this);
        View img_close = contentView.findViewById(R.id.img_close);
        if (img_close != null) img_close.setOnClickListener(onClickListener);

        View btn_coin_spend = contentView.findViewById(R.id.btn_coin_spend);
        if (btn_coin_spend != null) btn_coin_spend.setOnClickListener(onClickListener);

        if (inkpoint_free != null) inkpoint_free.setOnClickListener(onClickListener);
    }

    @Override
    public void setAttribute(WindowManager.LayoutParams attributes) {
        attributes.gravity = Gravity.CENTER;
        attributes.width = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    /**
     * 校验墨点是否满足补充条件
     */
    private void checkInkPoint(final OnCheckInkPointOnLineFinshed listener) {
        // Shows loading, then asks InkPointHelper for a fresh count.
        loading(false);
        InkPointHelper.getInstance().requestInkPointRefresh(new InkPointHelper.InkPointRefreshListener() {
            @Override
            public void onInkPointAddFinished(boolean success, int count, long spaceTime, int free) {
                // Passes only if the refresh worked and the fresh count gives the cost on screen.
                // E.g. showing 150 for 2 points while the server now has 3 gives 100, so the check
                // fails and loading closes with no message.
                boolean pass = success && (5 - count) * 50 == mCoinCountNeed;
                onCheckInkPointFinished(listener, pass);
            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Tells the listener after the base dismiss handling, whatever closed the dialog.
        super.onDismiss(dialog);
        if (mListener != null) {
            mListener.onDismiss();
        }
    }

    @ThreadPoint(ThreadType.MAIN)
    private void onCheckInkPointFinished(final OnCheckInkPointOnLineFinshed listener, final boolean pass) {
        // Hands the listener and result to a task posted through QsThreadPollHelper.post, on the
        // main thread per the annotation.
        QsThreadPollHelper.post(new CheckInkPointOnLineTask(this, listener, pass));
    }

    public void onCheckInkPointFinished_QsThread_0(OnCheckInkPointOnLineFinshed listener, boolean pass) {
        // On success runs the chosen path's next step; otherwise only closes loading and leaves
        // the dialog open.
        if (pass) {
            listener.checkSuccess();
        } else {
            loadingClose();
        }
    }

    /**
     * 点击了关闭、免费领取、金币领取的点击响应
     */
    @Override
    @OnClick({R.id.img_close, R.id.btn_coin_spend, R.id.tv_inkpoint_free})
    public void onViewClick(View v) {
        // Each claim case logs the tap, rechecks the count, then reads mCoinCountNeed and
        // mLeftFreeTimes as set by the last updateUI.
        switch (v.getId()) {
            case R.id.img_close:
                dismissAllowingStateLoss();
                break;
            case R.id.tv_inkpoint_free:
                EventUploadUtils.uploadEvent(EventUploadUtils.EventType.补充墨点_免费);
                checkInkPoint(new OnCheckInkPointOnLineFinshed() {
                    @Override
                    public void checkSuccess() {
                        // The check already matched this cost, so 0 here means the server also
                        // reports a full count.
                        if (mCoinCountNeed == 0) {
                            QsToast.show("墨点已满，无需补充");
                            EventUploadUtils.uploadEvent(EventUploadUtils.EventType.补充墨点_免费_失败);

                            loadingClose();
                            return;
                        }

                        if (mLeftFreeTimes <= 0) {
                            QsToast.show("今日已领完");
                            EventUploadUtils.uploadEvent(EventUploadUtils.EventType.补充墨点_免费_失败);

                            loadingClose();
                            return;
                        }
                        loading();
                        // Claims one point; the helper's new count, countdown and free claims go
                        // to onSpendCoinResult, which redraws or dismisses if the count reaches
                        // five.
                        InkPointHelper.getInstance().addOneFreeInkPoint(new InkPointHelper.InkPointRefreshListener() {
                            @Override
                            public void onInkPointAddFinished(boolean success, int count, long spaceTime, int free) {
                                if (success) {
                                    QsToast.show("墨点补充成功");
                                    EventUploadUtils.uploadEvent(EventUploadUtils.EventType.补充墨点_免费_成功);
                                    onSpendCoinResult(true, count, spaceTime, free);
                                } else {
                                    QsToast.show("墨点补充失败，请重试");
                                    EventUploadUtils.uploadEvent(EventUploadUtils.EventType.补充墨点_免费_失败);
                                    // Zeros on failure lead onSpendCoinResult to do nothing beyond
                                    // closing loading.
                                    onSpendCoinResult(false, 0, 0, 0);
                                }
                            }
                        });
                    }
                });
                break;
            case R.id.btn_coin_spend:
                EventUploadUtils.uploadEvent(EventUploadUtils.EventType.补充墨点_金币);
                checkInkPoint(new OnCheckInkPointOnLineFinshed() {
                    @Override
                    public void checkSuccess() {
                        if (mCoinCountNeed == 0) {
                            QsToast.show("墨点已满，无需补充");
                            EventUploadUtils.uploadEvent(EventUploadUtils.EventType.补充墨点_金币_失败);
                            loadingClose();
                            return;
                        }

                        loading(false);
                        // The balance is checked on the HTTP thread before any points are added.
                        spendCoin();
                    }
                });

                break;
        }
    }

    @ThreadPoint(ThreadType.HTTP)
    private void spendCoin() {
        QsThreadPollHelper.runOnHttpThread(new SpendCoinTask(this));
    }

    /**
     * 消费金币补满墨点
     *
     * @param inkSize  当前墨点数量
     * @param spaceTime 距离下一个墨点时间
     */
    public void spendCoinRequest_QsThread_2(final int inkSize, final long spaceTime, final int free) {
        try {
            // Charges mCoinCountNeed coins; by now addFiveInkPoints has already added the points.
            ModelCoastCoin coast = QsHelper.getHttpHelper().create(CoinHttp.class).coastCoin(String.valueOf(mCoinCountNeed));
            // Result "0" with info counts as success: curr_own is posted as a NameHolder event,
            // and the count 5 makes onSpendCoinResult dismiss the dialog.
            if ("0".equals(coast.getResult()) && coast.info != null) {
                QsHelper.eventPost(new NameHolder(coast.info.curr_own + ""));//刷新金币
                QsToast.show("墨点补充成功");
                EventUploadUtils.uploadEvent(EventUploadUtils.EventType.补充墨点_金币_成功);
                onSpendCoinResult(true, 5, 0, free);
            } else {
                QsToast.show("金币消费异常");
                EventUploadUtils.uploadEvent(EventUploadUtils.EventType.补充墨点_金币_失败);
                onSpendCoinResult(false, 0, 0, 0);
            }
        } catch (Exception e) {
            // Any exception, such as a null response, is reported as a coin error.
            e.printStackTrace();
            QsToast.show("金币消费异常");
            EventUploadUtils.uploadEvent(EventUploadUtils.EventType.补充墨点_金币_失败);
            onSpendCoinResult(false, 0, 0, 0);
        }
    }

    /**
     * 查询金币余额
     */
    public void spendCoin_QsThread_1() {
        try {
            // Any exception here, such as a null info, shows the network message. A parsed balance
            // below the cost stops the flow before any points are added.
            if (AppUtils.parseIntSafe(QsHelper.getHttpHelper().create(CoinHttp.class).getUserCoinNumber().info.num) < mCoinCountNeed) {
                QsToast.show("金币不足，无法补充");
                onSpendCoinResult(false, 0, 0, 0);
                EventUploadUtils.uploadEvent(EventUploadUtils.EventType.补充墨点_金币_失败);
            } else {
                // Adds five points first; SpendCoinRefreshListener then charges coins or reports
                // failure.
                InkPointHelper.getInstance().addFiveInkPoints(new SpendCoinRefreshListener(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
            QsToast.show(R.string.network_bad);
            EventUploadUtils.uploadEvent(EventUploadUtils.EventType.补充墨点_金币_失败);
            onSpendCoinResult(false, 0, 0, 0);
        }
    }

    @ThreadPoint(ThreadType.MAIN)
    final void onSpendCoinResult(final boolean success, final int count, final long spaceTime, final int free) {
        // Posts the result as a task through QsThreadPollHelper.post, so views are touched on the
        // main thread per the annotation.
        QsThreadPollHelper.post(new SpendCoinResultTask(this, success, count, spaceTime, free));
    }

    /**
     * 消费成功结果回调
     *
     * @param inkPointSize 当前墨点数量
     * @param spaceTime     距离下一个墨点时间
     */
    public void onSpendCoinResult_QsThread_3(boolean success, int inkPointSize, long spaceTime, int free) {
        // Always closes loading; on failure nothing else happens.
        loadingClose();
        if (success) {
            // Five or more points ends the dialog; a lower count redraws with the new values.
            if (inkPointSize >= 5) {
                dismissAllowingStateLoss();
            } else {
                updateUI(inkPointSize, spaceTime, free);
            }

            // The listener hears of each success, after the dismiss when the count is full.
            if (mListener != null) {
                mListener.onInkPointAddedSuccess(this);
            }
        }
    }

    @ThreadPoint(ThreadType.HTTP)
    final void spendCoinRequest(final int inkSize, final long spaceTime, final int free) {
        // Passes the arguments to a SpendCoinRequestTask run on the HTTP thread;
        // SpendCoinRefreshListener calls this once the points are added.
        QsThreadPollHelper.runOnHttpThread(new SpendCoinRequestTask(this, inkSize, spaceTime, free));
    }
}
