// Stand-in for AndroidEventBus (org.simple.eventbus), which Maven Central does not serve: it keeps the
// @Subscriber methods of each registered object and delivers a posted event to those whose parameter
// takes it and whose tag matches, on the main thread or on the posting thread as the mode says.
package org.simple.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Only register, unregister and post are kept here; AndroidEventBus also offers sticky events,
 * which this stub lacks.
 */
public final class EventBus {

    static final String DEFAULT_TAG = "default_tag";

    private static final EventBus DEFAULT = new EventBus();

    private final Map<Object, List<Method>> subscribers = new IdentityHashMap<>();

    public static EventBus getDefault() {
        return DEFAULT;
    }

    public synchronized void register(Object subscriber) {
        List<Method> methods = new ArrayList<>();
        for (Class<?> c = subscriber.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.isAnnotationPresent(Subscriber.class) && method.getParameterTypes().length == 1) {
                    method.setAccessible(true);
                    methods.add(method);
                }
            }
        }
        subscribers.put(subscriber, methods);
    }

    public synchronized void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public void post(Object event) {
        post(event, DEFAULT_TAG);
    }

    public void post(Object event, String tag) {
        List<Map.Entry<Object, List<Method>>> targets;
        synchronized (this) {
            targets = new ArrayList<>(subscribers.entrySet());
        }
        for (Map.Entry<Object, List<Method>> target : targets) {
            for (Method method : target.getValue()) {
                Subscriber subscriber = method.getAnnotation(Subscriber.class);
                if (subscriber.tag().equals(tag) && method.getParameterTypes()[0].isInstance(event)) {
                    Runnable delivery = () -> deliver(target.getKey(), method, event);
                    if (subscriber.mode() == ThreadMode.MAIN) {
                        new Handler(Looper.getMainLooper()).post(delivery);
                    } else {
                        delivery.run();
                    }
                }
            }
        }
    }

    private void deliver(Object target, Method method, Object event) {
        synchronized (this) {
            if (!subscribers.containsKey(target)) {
                return;
            }
        }
        try {
            method.invoke(target, event);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e.getCause());
        }
    }
}
