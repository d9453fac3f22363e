/*
 * Holds a builder and a view so that the builder's attachTo call can be posted through the thread
 * pool helper as a SafeRunnable.
 */
package app.image;

import android.view.View;

import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class AttachRunnable extends SafeRunnable {

    public LookerHelper.Builder builder;
    public View view;

    public AttachRunnable(LookerHelper.Builder builder, View view) {
        this.builder = builder;
        this.view = view;
    }

    @Override
    public void safeRun() throws Exception {
        builder.attachTo(view);
    }
}
