/*
 * Wraps a dialog in a SafeRunnable whose safeRun makes one call to the dialog's main-thread ribbon
 * method; the public field is read only when the task runs.
 */
package app.dialog.certificate;

import com.prinerex.common.dialog.sirCertificate.SirCertificationAccedeDialog;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class ColorRibbonMainThreadRunnable extends SafeRunnable {
    public SirCertificationAccedeDialog dialog;

    public ColorRibbonMainThreadRunnable(SirCertificationAccedeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void safeRun() throws Exception {
        dialog.displayColorRibbonAnimationInMainThread_QsThread_2();
    }
}
