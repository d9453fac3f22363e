// Stand-in for the QsBase framework (no registry serves it): binds the @Bind views, @OnClick
// handlers and @BindBundle values (both annotation packages) of a screen, dialog or adapter item,
// and reads Bundle values.
package com.garletix.qsbase.plugin.bind;

import android.os.Bundle;
import android.view.View;

import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.BindBundle;
import com.garletix.annotation.bind.OnClick;
import com.garletix.qsbase.common.log.L;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;

public final class ViewBindHelper {
    private ViewBindHelper() {
    }

    /**
     * Fills each @Bind field from the view's tree and sets each @OnClick method as the click
     * handler of its ids; a method overridden in a subclass is set once, for the subclass.
     */
    public static void bindView(final Object target, View root) {
        if (target == null || root == null) return;
        Set<String> boundMethods = new HashSet<>();
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            if (isFrameworkClass(c)) break;
            for (Field field : c.getDeclaredFields()) {
                int id = bindId(field);
                if (id == -1) continue;
                View view = root.findViewById(id);
                if (view == null) continue;
                try {
                    field.setAccessible(true);
                    field.set(target, view);
                } catch (Exception e) {
                    L.e("ViewBindHelper", "bind " + field.getName() + " failed: " + e);
                }
            }
            for (final Method method : c.getDeclaredMethods()) {
                int[] ids = clickIds(method);
                if (ids == null || ids.length == 0) continue;
                if (!boundMethods.add(method.getName() + java.util.Arrays.toString(method.getParameterTypes()))) continue;
                method.setAccessible(true);
                View.OnClickListener listener = new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        invokeClick(target, method, v);
                    }
                };
                for (int id : ids) {
                    View view = root.findViewById(id);
                    if (view != null) view.setOnClickListener(listener);
                }
            }
        }
    }

    /**
     * Fills each @BindBundle field from the bundle, under its key or else its field name.
     */
    public static void bindBundle(Object target, Bundle bundle) {
        if (target == null || bundle == null) return;
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            if (isFrameworkClass(c)) break;
            for (Field field : c.getDeclaredFields()) {
                BindBundle bindBundle = field.getAnnotation(BindBundle.class);
                if (bindBundle == null) continue;
                String key = bindBundle.value().length() > 0 ? bindBundle.value() : field.getName();
                if (!bundle.containsKey(key)) continue;
                Object value = bundle.get(key);
                try {
                    field.setAccessible(true);
                    field.set(target, value);
                } catch (Exception e) {
                    L.e("ViewBindHelper", "bind bundle " + key + " failed: " + e);
                }
            }
        }
    }

    private static boolean isFrameworkClass(Class<?> c) {
        String name = c.getName();
        return name.startsWith("android.") || name.startsWith("androidx.") || name.startsWith("java.");
    }

    private static int bindId(Field field) {
        Bind bind = field.getAnnotation(Bind.class);
        if (bind != null) return bind.value();
        com.garletix.qsbase.common.viewbind.annotation.Bind old = field.getAnnotation(com.garletix.qsbase.common.viewbind.annotation.Bind.class);
        if (old != null) return old.value();
        return -1;
    }

    private static int[] clickIds(Method method) {
        OnClick onClick = method.getAnnotation(OnClick.class);
        if (onClick != null) return onClick.value();
        com.garletix.qsbase.common.viewbind.annotation.OnClick old = method.getAnnotation(com.garletix.qsbase.common.viewbind.annotation.OnClick.class);
        if (old != null) return old.value();
        return null;
    }

    private static void invokeClick(Object target, Method method, View v) {
        try {
            if (method.getParameterTypes().length == 0) method.invoke(target);
            else method.invoke(target, v);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) throw (RuntimeException) cause;
            if (cause instanceof Error) throw (Error) cause;
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    public static Object get(Bundle bundle, String key) {
        return bundle == null ? null : bundle.get(key);
    }

    public static String getString(Bundle bundle, String key) {
        Object value = get(bundle, key);
        return value == null ? null : String.valueOf(value);
    }

    public static int getInt(Bundle bundle, String key) {
        Object value = get(bundle, key);
        if (value instanceof Number) return ((Number) value).intValue();
        if (value instanceof String) {
            try {
                return Integer.parseInt((String) value);
            } catch (NumberFormatException ignored) {
            }
        }
        return 0;
    }

    public static boolean getBoolean(Bundle bundle, String key) {
        Object value = get(bundle, key);
        if (value instanceof Boolean) return (Boolean) value;
        return value instanceof String && Boolean.parseBoolean((String) value);
    }
}
