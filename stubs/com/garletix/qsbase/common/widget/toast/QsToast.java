// Stand-in for the QsBase framework (no registry serves it): shows a short Toast on the main
// thread.
package com.garletix.qsbase.common.widget.toast;

import android.text.TextUtils;
import android.widget.Toast;

import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

public final class QsToast {
    private QsToast() {
    }

    public static void show(int resId) {
        show(QsHelper.getString(resId));
    }

    public static void show(final CharSequence text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void show(final CharSequence text, final int duration) {
        if (TextUtils.isEmpty(text)) return;
        if (QsThreadPollHelper.isMainThread()) {
            Toast.makeText(QsHelper.getApplication(), text, duration).show();
        } else {
            QsThreadPollHelper.post(new Runnable() {
                @Override public void run() {
                    Toast.makeText(QsHelper.getApplication(), text, duration).show();
                }
            });
        }
    }
}
