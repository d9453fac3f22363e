// Stand-in for the QsBase framework (no registry serves it): the stack of the app's live
// activities, kept by QsApplication's lifecycle callbacks.
package com.garletix.qsbase.common.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public final class ScreenHelper {
    private static final ScreenHelper INSTANCE = new ScreenHelper();
    private final Stack<Activity> activityStack = new Stack<>();
    private final List<OnTaskChangeListener> listeners = new ArrayList<>();

    public interface OnTaskChangeListener {
        void onActivityAdd(Activity activity);

        void onActivityRemove(Activity activity);
    }

    private ScreenHelper() {
    }

    public static ScreenHelper getInstance() {
        return INSTANCE;
    }

    public void pushActivity(Activity activity) {
        synchronized (activityStack) {
            activityStack.remove(activity);
            activityStack.push(activity);
        }
        for (OnTaskChangeListener listener : new ArrayList<>(listeners)) listener.onActivityAdd(activity);
    }

    /**
     * Drops the activity from the stack and finishes it if it is still running.
     */
    public void popActivity(Activity activity) {
        if (activity == null) return;
        boolean removed;
        synchronized (activityStack) {
            removed = activityStack.remove(activity);
        }
        if (!activity.isFinishing()) activity.finish();
        if (removed) {
            for (OnTaskChangeListener listener : new ArrayList<>(listeners)) listener.onActivityRemove(activity);
        }
    }

    /** The activity on top; the app's screens are all FragmentActivities. */
    public androidx.fragment.app.FragmentActivity currentActivity() {
        synchronized (activityStack) {
            Activity top = activityStack.isEmpty() ? null : activityStack.peek();
            return top instanceof androidx.fragment.app.FragmentActivity ? (androidx.fragment.app.FragmentActivity) top : null;
        }
    }

    public Stack<Activity> getActivityStack() {
        return activityStack;
    }

    public void popAllActivity() {
        for (Activity activity : snapshot()) popActivity(activity);
    }

    public void popAllActivityExceptMain(Class<?> mainClass) {
        popAllActivityExceptMain(mainClass, true);
    }

    /**
     * Finishes every activity except those of mainClass. The flag is taken for the callers' sake;
     * both forms behave alike.
     */
    public void popAllActivityExceptMain(Class<?> mainClass, boolean unused) {
        for (Activity activity : snapshot()) {
            if (mainClass == null || activity.getClass() != mainClass) popActivity(activity);
        }
    }

    public void addOnTaskChangedListener(OnTaskChangeListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void removeOnTaskChangedListener(OnTaskChangeListener listener) {
        listeners.remove(listener);
    }

    private List<Activity> snapshot() {
        synchronized (activityStack) {
            return new ArrayList<>(activityStack);
        }
    }
}
