// Stand-in for the QsBase framework (no registry serves it): the AspectJ aspect that ajc weaves
// into the compiled classes. A @ThreadPoint method (either annotation package) runs on the thread
// it names: MAIN is posted to the main looper, HTTP, WORK and SINGLE_WORK go to their pools; a
// @Permission method runs once its permissions are granted. A failure on a pool thread goes to the
// presenter's methodError, or the log. Decompiled woven classes call aspectOf() and
// onMainExecutor() themselves.
package com.garletix.qsbase.common.aspect;

import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.mvp.presenter.QsPresenter;
import com.garletix.qsbase.plugin.permission.PermissionCallbackListener;
import com.garletix.qsbase.plugin.permission.PermissionHelper;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;

@Aspect
public class ThreadAspect {
    private static final ThreadAspect INSTANCE = new ThreadAspect();

    public static ThreadAspect aspectOf() {
        return INSTANCE;
    }

    @Around("execution(@com.garletix.annotation.thread.ThreadPoint * *(..)) && @annotation(point)")
    public Object onThreadPoint(ProceedingJoinPoint joinPoint, com.garletix.annotation.thread.ThreadPoint point) throws Throwable {
        return woven(joinPoint) ? joinPoint.proceed() : execute(joinPoint, point.value().name());
    }

    @Around("execution(@com.garletix.qsbase.common.aspect.ThreadPoint * *(..)) && @annotation(point)")
    public Object onOldThreadPoint(ProceedingJoinPoint joinPoint, ThreadPoint point) throws Throwable {
        return woven(joinPoint) ? joinPoint.proceed() : execute(joinPoint, point.value().name());
    }

    /**
     * A method in woven form (its class holds its body as name_QsThread_N) hands that body to its thread itself;
     * handing it on once more would run it a turn later than its callers expect.
     */
    private static boolean woven(ProceedingJoinPoint joinPoint) {
        String body = joinPoint.getSignature().getName() + "_QsThread_";
        for (java.lang.reflect.Method m : joinPoint.getSignature().getDeclaringType().getDeclaredMethods()) {
            if (m.getName().startsWith(body)) return true;
        }
        return false;
    }

    @Around("execution(@com.garletix.annotation.permission.Permission * *(..)) && @annotation(permission)")
    public Object onPermission(ProceedingJoinPoint joinPoint, com.garletix.annotation.permission.Permission permission) throws Throwable {
        return permission(joinPoint, permission.value(), permission.showToastWhenReject(), permission.toastText(), permission.forceGoOn());
    }

    @Around("execution(@com.garletix.qsbase.common.aspect.Permission * *(..)) && @annotation(permission)")
    public Object onOldPermission(ProceedingJoinPoint joinPoint, Permission permission) throws Throwable {
        return permission(joinPoint, permission.value(), permission.showToastWhenReject(), permission.toastText(), permission.forceGoOn());
    }

    public Object onMainExecutor(ProceedingJoinPoint joinPoint) throws Throwable {
        return execute(joinPoint, "MAIN");
    }

    private Object execute(ProceedingJoinPoint joinPoint, String threadType) throws Throwable {
        Runnable task = task(joinPoint);
        switch (threadType) {
            case "HTTP":
                QsThreadPollHelper.runOnHttpThread(task);
                break;
            case "WORK":
                QsThreadPollHelper.runOnWorkThread(task);
                break;
            case "SINGLE_WORK":
                QsThreadPollHelper.runOnSingleThread(task);
                break;
            default:
                QsThreadPollHelper.post(task);
        }
        return null;
    }

    private Object permission(final ProceedingJoinPoint joinPoint, String[] permissions, boolean showToastWhenReject,
                              String toastText, final boolean forceGoOn) throws Throwable {
        if (PermissionHelper.isPermissionGranted(permissions)) return joinPoint.proceed();
        PermissionHelper.getInstance().startRequestPermission(new PermissionCallbackListener() {
            @Override public void onPermissionCallback(boolean isGranted, boolean isNeverAskAgain, String[] p, int[] results) {
                if (isGranted || forceGoOn) task(joinPoint).run();
            }
        }, showToastWhenReject, toastText, permissions);
        return null;
    }

    private static Runnable task(final ProceedingJoinPoint joinPoint) {
        return new Runnable() {
            @Override public void run() {
                try {
                    joinPoint.proceed();
                } catch (final Throwable t) {
                    final Object target = joinPoint.getTarget();
                    if (target instanceof QsPresenter) {
                        QsThreadPollHelper.post(new Runnable() {
                            @Override public void run() {
                                ((QsPresenter) target).methodError(t);
                            }
                        });
                    }
                    L.e(target == null ? "ThreadAspect" : target.getClass().getSimpleName(),
                            joinPoint.getSignature().getName() + " failed", t);
                }
            }
        };
    }
}
