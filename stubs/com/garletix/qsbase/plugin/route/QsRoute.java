// Stand-in for the QsBase framework (no registry serves it): starts an activity by its class with
// the given extras.
package com.garletix.qsbase.plugin.route;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.garletix.qsbase.common.utils.QsHelper;

public final class QsRoute {
    private final Class<?> clazz;
    private final Bundle   extras = new Bundle();

    private QsRoute(Class<?> clazz) {
        this.clazz = clazz;
    }

    public static QsRoute withClass(Class<?> clazz) {
        return new QsRoute(clazz);
    }

    public QsRoute putString(String key, String value) {
        extras.putString(key, value);
        return this;
    }

    public QsRoute putInt(String key, int value) {
        extras.putInt(key, value);
        return this;
    }

    /**
     * Starts from the given context, or the application (in a new task) when it is null.
     */
    public void start(Context context) {
        Context from = context != null ? context : QsHelper.getApplication();
        Intent intent = new Intent(from, clazz);
        intent.putExtras(extras);
        if (!(from instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        from.startActivity(intent);
    }
}
