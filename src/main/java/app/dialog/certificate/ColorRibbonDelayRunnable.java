/*
 * Adapts a SirCertificationAccedeDialog to SafeRunnable: safeRun makes a single call into the
 * dialog with no arguments, so whoever runs this task picks the thread that call runs on.
 */
package app.dialog.certificate;

import com.prinerex.common.dialog.sirCertificate.SirCertificationAccedeDialog;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class ColorRibbonDelayRunnable extends SafeRunnable {
    public SirCertificationAccedeDialog dialog;

    public ColorRibbonDelayRunnable(SirCertificationAccedeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void safeRun() throws Exception {
        dialog.displayColorRibbonAnimationDelay_QsThread_1();
    }
}
