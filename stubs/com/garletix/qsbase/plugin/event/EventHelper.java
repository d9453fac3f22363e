// Stand-in for the QsBase framework (no registry serves it): the event bus of the framework's
// @Subscribe methods and EventHandler arrays. An event is delivered on the main thread to every
// handler whose parameter class it is an instance of; it is also handed on to greenrobot's EventBus
// for the screens that register there (isOpenEventBus).
package com.garletix.qsbase.plugin.event;

import com.garletix.annotation.event.Subscribe;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public final class EventHelper {
    private static final Map<Object, List<EventHandler>> SUBSCRIBERS = new IdentityHashMap<>();

    private EventHelper() {
    }

    public static void register(Object subscriber, EventHandler[] handlers) {
        if (subscriber == null || handlers == null) return;
        synchronized (SUBSCRIBERS) {
            SUBSCRIBERS.put(subscriber, new ArrayList<>(Arrays.asList(handlers)));
        }
    }

    /**
     * Registers the subscriber's one-argument methods of the given names, each for the event class
     * at the same place; the handlers are added to those it has.
     */
    public static void register(Object subscriber, String[] methodNames, Class[] eventClasses) {
        if (subscriber == null || methodNames == null || eventClasses == null) return;
        List<EventHandler> handlers = new ArrayList<>();
        for (int i = 0; i < methodNames.length && i < eventClasses.length; i++) {
            Method method = findMethod(subscriber.getClass(), methodNames[i], eventClasses[i]);
            if (method != null) handlers.add(new MethodHandler(subscriber, method, eventClasses[i]));
        }
        synchronized (SUBSCRIBERS) {
            List<EventHandler> kept = SUBSCRIBERS.get(subscriber);
            if (kept == null) SUBSCRIBERS.put(subscriber, handlers);
            else kept.addAll(handlers);
        }
    }

    /** Stops delivering events of one class to the subscriber. */
    public static void unregister(Object subscriber, Class eventClass) {
        synchronized (SUBSCRIBERS) {
            List<EventHandler> kept = SUBSCRIBERS.get(subscriber);
            if (kept == null) return;
            kept.removeIf(handler -> handler.getParamsClass() == eventClass);
            if (kept.isEmpty()) SUBSCRIBERS.remove(subscriber);
        }
    }

    private static Method findMethod(Class<?> type, String name, Class<?> eventClass) {
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.getName().equals(name) && method.getParameterTypes().length == 1
                        && method.getParameterTypes()[0].isAssignableFrom(eventClass)) {
                    return method;
                }
            }
        }
        return null;
    }

    public static void unregister(Object subscriber) {
        synchronized (SUBSCRIBERS) {
            SUBSCRIBERS.remove(subscriber);
        }
    }

    public static boolean isRegistered(Object subscriber) {
        synchronized (SUBSCRIBERS) {
            return SUBSCRIBERS.containsKey(subscriber);
        }
    }

    /**
     * Registers the @Subscribe methods of the subscriber's class and its superclasses; does
     * nothing when it has none.
     */
    public static void registerSubscribeMethods(Object subscriber) {
        List<EventHandler> handlers = new ArrayList<>();
        for (Class<?> c = subscriber.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            if (c.getName().startsWith("android")) break;
            for (Method method : c.getDeclaredMethods()) {
                if (method.isAnnotationPresent(Subscribe.class) && method.getParameterTypes().length == 1) {
                    handlers.add(new MethodHandler(subscriber, method));
                }
            }
        }
        if (!handlers.isEmpty()) register(subscriber, handlers.toArray(new EventHandler[0]));
    }

    public static void eventPost(final Object event) {
        if (event == null) return;
        if (QsThreadPollHelper.isMainThread()) {
            deliver(event);
        } else {
            QsThreadPollHelper.post(new Runnable() {
                @Override public void run() {
                    deliver(event);
                }
            });
        }
        if (EventBus.getDefault().hasSubscriberForEvent(event.getClass())) {
            EventBus.getDefault().post(event);
        }
    }

    private static void deliver(Object event) {
        List<EventHandler> matching = new ArrayList<>();
        synchronized (SUBSCRIBERS) {
            for (List<EventHandler> handlers : SUBSCRIBERS.values()) {
                for (EventHandler handler : handlers) {
                    Class paramsClass = handler.getParamsClass();
                    if (paramsClass != null && paramsClass.isInstance(event)) matching.add(handler);
                }
            }
        }
        for (EventHandler handler : matching) {
            try {
                handler.execute(event);
            } catch (Exception e) {
                L.e("EventHelper", e);
            }
        }
    }

    private static final class MethodHandler extends EventHandler {
        private final Object target;
        private final Method method;
        private final Class<?> eventClass;

        MethodHandler(Object target, Method method) {
            this(target, method, null);
        }

        MethodHandler(Object target, Method method, Class<?> eventClass) {
            this.target = target;
            this.method = method;
            this.eventClass = eventClass;
            method.setAccessible(true);
        }

        @Override public void execute(Object event) {
            try {
                method.invoke(target, event);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) throw (RuntimeException) cause;
                throw new RuntimeException(cause);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }

        @Override public Class getParamsClass() {
            if (eventClass != null) return eventClass;
            Class<?> type = method.getParameterTypes()[0];
            return type.isPrimitive() ? null : type;
        }
    }
}
