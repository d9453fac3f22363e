/*
 * Each safeRun makes one call to the dialog's countdown update and keeps no state of its own, so
 * the same instance can be run any number of times.
 */
package app.dialog.certificate;

import com.prinerex.common.dialog.sirCertificate.SirCertificationAccedeDialog;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class CountDownRunnable extends SafeRunnable {
    public SirCertificationAccedeDialog dialog;

    public CountDownRunnable(SirCertificationAccedeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void safeRun() throws Exception {
        dialog.updateCountDown_QsThread_0();
    }
}
