/*
 * Collects the settings for tap-to-preview on a view. These are the host activity, flags for the
 * open and close transform animation and for the save button, and the image sources to show.
 * Callers chain load or withSources, then hand the target view to into, attachTo or attachOnMain.
 * Attaching makes that view clickable and installs a PreviewClickListener, which keeps this
 * builder by reference. The listener reads the builder's fields when tapped, so sources changed
 * after attaching are used on the next tap.
 */
package app.image;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

public class LookerHelper {

    public static Builder newBuilder(Activity activity) {
        return new Builder(activity);
    }

    public static Builder with(Activity activity) {
        return newBuilder(activity);
    }

    public static class Builder {
        public final Activity activity;
        public View targetView;
        public boolean enableTransform = true;
        public boolean enableSave = true;

        public Object[] sources;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Activity getActivity() {
            return activity;
        }

        /**
         * The decor view is cast to ViewGroup so the preview container can be added over the whole
         * window.
         */
        public ViewGroup getRootView() {
            return (ViewGroup) activity.getWindow().getDecorView();
        }

        public View getTargetView() {
            return targetView;
        }

        public boolean isTransformEnabled() {
            return enableTransform;
        }

        public boolean isSaveEnabled() {
            return enableSave;
        }

        public Object[] getSources() {
            return sources;
        }

        /**
         * Does not attach directly: it posts an AttachRunnable through QsThreadPollHelper.post,
         * and the annotation marks this as a main-thread point.
         */
        @ThreadPoint(ThreadType.MAIN)
        public void attachOnMain(View view) {
            QsThreadPollHelper.post(new AttachRunnable(this, view));
        }

        /**
         * A null activity or view logs an error and leaves everything unchanged. Otherwise each
         * call installs a new PreviewClickListener, replacing any click listener the view already
         * had.
         */
        public void attachTo(View view) {
            if (activity == null) {
                L.e("LookerHelper", "Activity must not be null");
                return;
            }
            if (view == null) {
                L.e("LookerHelper", "Target view must not be null");
                return;
            }
            targetView = view;
            targetView.setClickable(true);
            targetView.setOnClickListener(new PreviewClickListener(this));
        }

        public void into(View view) {
            attachTo(view);
        }

        public Builder load(Object... image) {
            return withSources(image);
        }

        /**
         * Copies the arguments into sources and reuses the existing array only when the lengths
         * match. Null or empty input keeps the previous sources, so load(a, b) after load(x, y)
         * overwrites both slots, while load() changes nothing.
         */
        public Builder withSources(Object... image) {
            if (image != null && image.length > 0) {
                if (sources == null || sources.length != image.length) {
                    sources = new Object[image.length];
                }
                System.arraycopy(image, 0, sources, 0, image.length);
            }
            return this;
        }
    }
}
