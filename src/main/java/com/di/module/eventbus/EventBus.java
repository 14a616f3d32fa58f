/*
 * Keeps one shared bus, created lazily with double-checked locking, that maps each registered
 * object to the @Subscribe methods found when it registered. post() runs deliver() directly on the
 * main thread, or queues it on the main looper from any other thread. deliver() walks a snapshot
 * of the registrations in registration order and invokes each method with the message. The bus's
 * own lock guards the map, so register and unRegister can be called from any thread.
 */
package com.di.module.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Hands each posted EventMessage to the @Subscribe methods of every registered object. Handlers
 * touch views, so delivery is on the main thread: at once when posted there, otherwise through
 * the main looper.
 */
public class EventBus {
    private static volatile EventBus sDefault;

    /**
     * LinkedHashMap keeps registration order, which is the order in which objects receive a
     * message; keys use the subscriber's equals and hashCode.
     */
    private final Map<Object, List<Method>> mSubscribers = new LinkedHashMap<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public static EventBus getDefault() {
        if (sDefault == null) {
            synchronized (EventBus.class) {
                if (sDefault == null) {
                    sDefault = new EventBus();
                }
            }
        }
        return sDefault;
    }

    /**
     * Registering an object twice keeps one registration.
     */
    public synchronized void register(Object subscriber) {
        if (mSubscribers.containsKey(subscriber)) {
            return;
        }
        List<Method> methods = new ArrayList<>();
        // getMethods returns only public methods, inherited ones included, so non-public handlers
        // are not found.
        for (Method method : subscriber.getClass().getMethods()) {
            Class<?>[] params = method.getParameterTypes();
            if (method.isAnnotationPresent(Subscribe.class) && params.length == 1
                    && params[0].isAssignableFrom(EventMessage.class)) {
                method.setAccessible(true);
                methods.add(method);
            }
        }
        mSubscribers.put(subscriber, methods);
    }

    /**
     * An object that is not registered is ignored.
     */
    public synchronized void unRegister(Object subscriber) {
        mSubscribers.remove(subscriber);
    }

    public void post(final EventMessage message) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(message);
        } else {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    deliver(message);
                }
            });
        }
    }

    private void deliver(EventMessage message) {
        Map<Object, List<Method>> subscribers;
        synchronized (this) {
            // Copied under the lock so handlers can register or unregister without disturbing this
            // loop; an object registered during delivery receives only later messages.
            subscribers = new LinkedHashMap<>(mSubscribers);
        }
        for (Map.Entry<Object, List<Method>> entry : subscribers.entrySet()) {
            // An earlier handler of this message may have unregistered this object.
            synchronized (this) {
                if (!mSubscribers.containsKey(entry.getKey())) {
                    continue;
                }
            }
            for (Method method : entry.getValue()) {
                try {
                    method.invoke(entry.getKey(), message);
                } catch (InvocationTargetException e) {
                    Throwable cause = e.getCause();
                    if (cause instanceof RuntimeException) {
                        // A handler's exception is rethrown unwrapped and ends this delivery, so
                        // later subscribers do not get this message.
                        throw (RuntimeException) cause;
                    }
                    if (cause instanceof Error) {
                        throw (Error) cause;
                    }
                    throw new RuntimeException(cause);
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }
}
