// Stand-in for the QsBase framework (no registry serves it): makes a screen's presenter: the
// class named by @Presenter, else the screen's presenter type argument (or its bound).
package com.garletix.qsbase.mvp;

import com.garletix.annotation.presenter.Presenter;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.mvp.presenter.QsPresenter;
import com.garletix.qsbase.mvvm.MvIView;

import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

public final class PresenterFactory {
    private PresenterFactory() {
    }

    @SuppressWarnings("unchecked")
    public static Object create(MvIView view) {
        Class<?> presenterClass = null;
        for (Class<?> c = view.getClass(); c != null && presenterClass == null; c = c.getSuperclass()) {
            Presenter annotation = c.getAnnotation(Presenter.class);
            if (annotation != null && annotation.value() != Object.class) presenterClass = annotation.value();
        }
        if (presenterClass == null) presenterClass = typeArgument(view.getClass());
        if (presenterClass == null || Modifier.isAbstract(presenterClass.getModifiers())) return null;
        try {
            java.lang.reflect.Constructor<?> constructor = presenterClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            Object presenter = constructor.newInstance();
            if (presenter instanceof QsPresenter) ((QsPresenter<MvIView>) presenter).initPresenter(view);
            return presenter;
        } catch (Exception e) {
            L.e("PresenterFactory", "create " + presenterClass.getName() + " failed: " + e);
            return null;
        }
    }

    /**
     * The first QsPresenter type among the type arguments up the class's superclasses; a type
     * variable stands for its bound.
     */
    private static Class<?> typeArgument(Class<?> clazz) {
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (!(type instanceof ParameterizedType)) continue;
            for (Type arg : ((ParameterizedType) type).getActualTypeArguments()) {
                Class<?> candidate = null;
                if (arg instanceof Class) candidate = (Class<?>) arg;
                else if (arg instanceof ParameterizedType && ((ParameterizedType) arg).getRawType() instanceof Class) candidate = (Class<?>) ((ParameterizedType) arg).getRawType();
                else if (arg instanceof TypeVariable) {
                    Type bound = ((TypeVariable<?>) arg).getBounds()[0];
                    if (bound instanceof Class) candidate = (Class<?>) bound;
                    else if (bound instanceof ParameterizedType) candidate = (Class<?>) ((ParameterizedType) bound).getRawType();
                }
                if (candidate != null && QsPresenter.class.isAssignableFrom(candidate)) return candidate;
            }
        }
        return null;
    }
}
