package com.google.firebase.components;

import com.google.android.gms.common.internal.Preconditions;
import com.google.firebase.a.a_2;
import com.google.firebase.a.b_2;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

/**
 * Event bus keyed by event class. Events published before a() runs are buffered, not lost.
 */
class n implements com.google.firebase.a.c, com.google.firebase.a.d {
    private final Executor c;
    private Queue<a_2<?>> b = new ArrayDeque<>();
    private final Map<Class<?>, ConcurrentHashMap<b_2<Object>, Executor>> a = new HashMap<>();

    n(Executor defaultExecutor) {
        this.c = defaultExecutor;
    }

    public void a(a_2<?> event) {
        Preconditions.checkNotNull(event);
        synchronized (this) {
            // Events are queued until the pending queue has been drained
            if (this.b != null) {
                this.b.add(event);
                return;
            }
        }
        for (Map.Entry<b_2<Object>, Executor> entry : b(event)) {
            // Each handler runs on the executor it registered with. Dispatch happens outside the
            // lock.
            entry.getValue().execute(() -> ((b_2) entry.getKey()).a(event));
        }
    }

    private synchronized Set<Map.Entry<b_2<Object>, Executor>> b(a_2<?> event) {
        Map<b_2<Object>, Executor> handlers;
        handlers = this.a.get(event.a());
        return handlers == null ? Collections.emptySet() : handlers.entrySet();
    }

    @Override
    public synchronized <T> void a(Class<T> type, Executor executor, b_2<? super T> handler) {
        Preconditions.checkNotNull(type);
        Preconditions.checkNotNull(handler);
        Preconditions.checkNotNull(executor);
        if (!this.a.containsKey(type)) {
            this.a.put(type, new ConcurrentHashMap<>());
        }
        // Registering the same handler again only replaces its executor.
        this.a.get(type).put((b_2<Object>) handler, executor);
    }

    @Override
    public <T> void a(Class<T> type, b_2<? super T> handler) {
        a(type, this.c, handler);
    }

    /**
     * The queue is swapped to null under the lock first, so events republished here dispatch
     * immediately instead of being re-queued.
     */
    final void a() {
        Queue<a_2<?>> events;
        synchronized (this) {
            if (this.b != null) {
                Queue<a_2<?>> pending = this.b;
                this.b = null;
                events = pending;
            } else {
                events = null;
            }
        }
        if (events != null) {
            for (a_2<?> e : events) {
                a(e);
            }
        }
    }
}
