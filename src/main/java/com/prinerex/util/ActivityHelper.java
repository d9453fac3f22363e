/*
 * Keeps one list of open activities, oldest first and newest last, that callers add to and remove
 * from. The many short-named methods each hand on to one of a few core methods. Lookups by class
 * name or by position from the top, and the closing methods, all work on that one list under the
 * class lock. The class also holds the class of the page last shown, an alive check for a single
 * activity, and helpers that hide or show the soft keyboard.
 */
package com.prinerex.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面栈：页面在 onCreate 时登记、在 onDestroy 时移除，用来判断一个页面是否还在、回退到某个页面或全部关闭。
 */
public class ActivityHelper {

    /**
     * Ordered by when each activity was added, so the last element is the top. Every method that
     * reads or changes this list is static synchronized, so they all share the class lock.
     */
    private static final List<Activity> stack = new ArrayList<>();
    /**
     * Set only through setCurrentActivity and kept apart from the stack, so it may name a class
     * whose page is no longer listed.
     */
    private static Class<?> currentActivity;

    public static synchronized void addActivity(Activity activity) {
        // A null or an already-listed instance is ignored, so registering one page twice still
        // leaves one entry.
        if (activity != null && !stack.contains(activity)) stack.add(activity);
    }

    /** Finishes and forgets the open activities of a class. */
    public static synchronized void removeActivity(Class<? extends Activity> activityClass) {
        // Iterates over a copy so that entries can be removed from stack inside the loop without a
        // ConcurrentModificationException. isInstance also matches subclasses, unlike
        // finishActivity, which needs the exact class.
        for (Activity activity : new ArrayList<>(stack)) {
            if (activityClass.isInstance(activity)) {
                stack.remove(activity);
                activity.finish();
            }
        }
    }

    public static synchronized void removeActivity(Activity activity) {
        // Only forgets the entry and does not finish the activity; an activity that is not listed
        // leaves the list unchanged.
        stack.remove(activity);
    }

    /**
     * Each of the paired names below calls addActivity or removeActivity(Activity) and adds
     * nothing of its own.
     */
    public static void register(Activity activity) { addActivity(activity); }

    public static void unregister(Activity activity) { removeActivity(activity); }

    public static void registerActivity(Activity activity) { addActivity(activity); }

    public static void unregisterActivity(Activity activity) { removeActivity(activity); }

    public static void initActivity(Activity activity) { addActivity(activity); }

    public static void releaseActivity(Activity activity) { removeActivity(activity); }

    public static void setup(Activity activity) { addActivity(activity); }

    public static void tearDown(Activity activity) { removeActivity(activity); }

    public static void push(Activity activity) { addActivity(activity); }

    public static void pop(Activity activity) { removeActivity(activity); }

    public static void add(Activity activity) { addActivity(activity); }

    public static void remove(Activity activity) { removeActivity(activity); }

    /** The page that was shown last, as its screen says when it comes to the front. */
    public static void setCurrentActivity(Class<?> clazz) {
        currentActivity = clazz;
    }

    public static Class<?> getCurrentActivity() {
        return currentActivity;
    }

    /** A page is alive while it is neither finishing nor destroyed. */
    public static boolean isActivityAlive(Activity activity) {
        // Null counts as not alive, so callers need no null check of their own.
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /**
     * Each of these names returns exactly what isActivityAlive returns.
     */
    public static boolean isAlive(Activity activity) { return isActivityAlive(activity); }

    public static boolean isActive(Activity activity) { return isActivityAlive(activity); }

    public static boolean isAvailable(Activity activity) { return isActivityAlive(activity); }

    public static boolean isActivityValid(Activity activity) { return isActivityAlive(activity); }

    public static boolean isRunning(Activity activity) { return isActivityAlive(activity); }

    public static boolean isActivityRunning(Activity activity) { return isActivityAlive(activity); }

    public static boolean isFragmentAttached(Activity activity) { return isActivityAlive(activity); }

    /** Whether a page of the class of that name is in the stack. */
    public static synchronized boolean isActivityInStack(String className) {
        // Compares the package-qualified name from getName(), not the simple name, so a subclass
        // does not count as its parent.
        for (Activity activity : stack) {
            if (activity.getClass().getName().equals(className)) return true;
        }
        return false;
    }

    public static boolean isInStack(String className) { return isActivityInStack(className); }

    public static boolean isActivityExist(String className) { return isActivityInStack(className); }

    public static boolean isClassRunning(String className) { return isActivityInStack(className); }

    public static boolean isActivityRunning(String className) { return isActivityInStack(className); }

    /** The class name of the n-th page from the top, the top being 1; "" past the bottom. */
    public static synchronized String getNameAt(int n) {
        // Positions count down from the last element. With three pages, n = 1 gives index 2, the
        // top, and n = 3 gives index 0. n = 4 gives -1, which returns the empty string.
        int index = stack.size() - n;
        // An n of zero or less is rejected too, because it would point at or past the end of the
        // list.
        if (n < 1 || index < 0) return "";
        return stack.get(index).getClass().getName();
    }

    public static synchronized void finishActivity(Class<? extends Activity> clazz) {
        for (Activity activity : new ArrayList<>(stack)) {
            // equals needs the exact class, so subclasses stay open, and every matching instance
            // is finished, not only the top one.
            if (activity.getClass().equals(clazz)) {
                activity.finish();
                stack.remove(activity);
            }
        }
    }

    public static void popClass(Class<? extends Activity> clazz) { finishActivity(clazz); }

    /** Closes the pages above the last page of that class. */
    public static synchronized void popTo(Class<? extends Activity> clazz) {
        // Walks down from the top, finishing and removing each page until it reaches one of the
        // class, which stays open. If no page of the class is listed, every page is finished and
        // the list ends up empty. Removing at index i is fine because the loop moves downward.
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity activity = stack.get(i);
            if (activity.getClass().equals(clazz)) return;
            activity.finish();
            stack.remove(i);
        }
    }

    public static synchronized void finishAll() {
        // Finishes each page while iterating over a copy, then empties the list in one step.
        for (Activity activity : new ArrayList<>(stack)) {
            activity.finish();
        }
        stack.clear();
    }

    public static void popAll() { finishAll(); }

    public static void exitApp() { finishAll(); }

    /** What a screen does before it finishes: its soft keyboard is put away. */
    public static void beforeFinish(Activity activity) {
        hideSoftInput(activity);
    }

    public static void hideSoftInput(Activity activity) {
        if (activity == null) return;
        View focus = activity.getCurrentFocus();
        // When no view has focus, the decor view supplies the window token, so the keyboard can
        // still be hidden.
        if (focus == null) focus = activity.getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // No hide flag is passed, so the hide is not limited to a keyboard that was shown
        // implicitly.
        if (imm != null) imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }

    public static void hideKeyboard(Activity activity) { hideSoftInput(activity); }

    public static void hide(Activity activity) { hideSoftInput(activity); }

    public static void show(View view) {
        if (view == null) return;
        // Focus is requested first because the input method shows for the focused view.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }
}
