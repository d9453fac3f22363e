/*
 * Stores the seven order parameters when constructed and forwards them, in the same order, to the
 * presenter's createPayOrder when safeRun is called. The fields are public and mutable, so any
 * value changed before the run goes into the order.
 */
package app.bridge.handler;

import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

/** Creates the pay order (createPayOrder), off the main thread. */
public class CreatePayOrderTask extends SafeRunnable {
    public OpenClassPayPresenter presenter;
    public String classId;
    public String channelId;
    public String entryPrice;
    public String couponId;
    public String couponType;
    public boolean isDiamondDeductible;

    public CreatePayOrderTask(OpenClassPayPresenter presenter, String classId, String channelId, String entryPrice,
                              String couponId, String couponType, boolean isDiamondDeductible) {
        this.presenter = presenter;
        this.classId = classId;
        this.channelId = channelId;
        this.entryPrice = entryPrice;
        this.couponId = couponId;
        this.couponType = couponType;
        this.isDiamondDeductible = isDiamondDeductible;
    }

    @Override public void safeRun() throws Exception {
        // Argument order matters here: classId, channelId, entryPrice, couponId and couponType are
        // all strings, so swapping two of them would compile but build a wrong order.
        presenter.createPayOrder(classId, channelId, entryPrice, couponId, couponType, isDiamondDeductible);
    }
}
