// Stand-in for Alibaba IM (com.alibaba.mobileim.aop.AdviceBinder): binds the app's customizing
// class (advice) to a point of the IM screens; the screens make it with their Pointcut.
package com.alibaba.mobileim.aop;

import android.util.Log;

import java.util.EnumMap;
import java.util.Map;

public class AdviceBinder {
    private static final Map<PointCutEnum, Class<?>> advices = new EnumMap<>(PointCutEnum.class);

    public static void bindAdvice(PointCutEnum point, Class<?> adviceClass) {
        advices.put(point, adviceClass);
    }

    /** The bound advice made for this pointcut, or the default one when none is bound or it fails. */
    public static <T> T getAdvice(PointCutEnum point, Pointcut pointcut, Class<T> type, T defaultAdvice) {
        Class<?> adviceClass = advices.get(point);
        if (adviceClass != null && type.isAssignableFrom(adviceClass)) {
            try {
                return type.cast(adviceClass.getConstructor(Pointcut.class).newInstance(pointcut));
            } catch (ReflectiveOperationException e) {
                Log.e("AdviceBinder", "cannot make " + adviceClass.getName(), e);
            }
        }
        return defaultAdvice;
    }
}
