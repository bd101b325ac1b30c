/*
 * Routes each published event to the handlers subscribed for its exact class, running every
 * handler on the Executor it was registered with. Until enablePublishingAndFlushPending() runs,
 * publish only appends to pendingEvents; that call swaps the queue out under the lock and replays
 * it in order, and from then on publish dispatches at once. The object's monitor guards both
 * fields, but dispatch runs outside it, so a handler can publish or subscribe without blocking on
 * the bus.
 */
package com.google.firebase.components;

import com.google.android.gms.common.internal.Preconditions;
import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;
import com.google.firebase.events.Publisher;
import com.google.firebase.events.Subscriber;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

/**
 * Event bus keyed by event class. Events published before enablePublishingAndFlushPending() runs
 * are buffered, not lost.
 */
class EventBus implements Publisher, Subscriber {
    private final Executor defaultExecutor;
    /**
     * Non-null means publishing is not enabled yet; enablePublishingAndFlushPending sets it to
     * null and nothing sets it back.
     */
    private Queue<Event<?>> pendingEvents = new ArrayDeque<>();
    /**
     * The inner ConcurrentHashMap lets publish walk a live entry set outside the lock while
     * subscribe adds to it; subscribing the same handler to a type again replaces its executor, so
     * it is still called once.
     */
    private final Map<Class<?>, ConcurrentHashMap<EventHandler<Object>, Executor>> handlerMap = new HashMap<>();

    EventBus(Executor defaultExecutor) {
        this.defaultExecutor = defaultExecutor;
    }

    public void publish(Event<?> event) {
        Preconditions.checkNotNull(event);
        synchronized (this) {
            // Events are queued until the pending queue has been drained
            if (this.pendingEvents != null) {
                this.pendingEvents.add(event);
                return;
            }
        }
        // Lookup is by exact class, so handlers subscribed to a supertype of the event's type are
        // not reached.
        for (Map.Entry<EventHandler<Object>, Executor> entry : getHandlers(event)) {
            entry.getValue().execute(() -> ((EventHandler) entry.getKey()).handle(event));
        }
    }

    private synchronized Set<Map.Entry<EventHandler<Object>, Executor>> getHandlers(Event<?> event) {
        Map<EventHandler<Object>, Executor> handlers = this.handlerMap.get(event.getType());
        return handlers == null ? Collections.emptySet() : handlers.entrySet();
    }

    @Override
    public synchronized <T> void subscribe(Class<T> type, Executor executor, EventHandler<? super T> handler) {
        Preconditions.checkNotNull(type);
        Preconditions.checkNotNull(handler);
        Preconditions.checkNotNull(executor);
        if (!this.handlerMap.containsKey(type)) {
            this.handlerMap.put(type, new ConcurrentHashMap<>());
        }
        this.handlerMap.get(type).put((EventHandler<Object>) handler, executor);
    }

    @Override
    public <T> void subscribe(Class<T> type, EventHandler<? super T> handler) {
        subscribe(type, this.defaultExecutor, handler);
    }

    /**
     * A second call does nothing, as the queue is already null. Events that other threads publish
     * during the replay go straight to dispatch and can overtake queued ones.
     */
    final void enablePublishingAndFlushPending() {
        Queue<Event<?>> events;
        synchronized (this) {
            if (this.pendingEvents != null) {
                events = this.pendingEvents;
                this.pendingEvents = null;
            } else {
                events = null;
            }
        }
        if (events != null) {
            for (Event<?> e : events) {
                // pendingEvents is null by now, so each replayed event is dispatched rather than
                // queued again.
                publish(e);
            }
        }
    }
}
