// Stand-in for Cobblemon's EventObservable: subscribers called in order for each posted event.
package com.cobblemon.mod.common.api.reactive;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public class EventObservable<T> {
    private final List<Consumer<T>> subscribers = new CopyOnWriteArrayList<>();

    public Consumer<T> subscribe(Consumer<T> handler) {
        subscribers.add(handler);
        return handler;
    }

    public void unsubscribe(Consumer<T> handler) { subscribers.remove(handler); }

    public void post(T event) {
        for (Consumer<T> s : subscribers) s.accept(event);
    }
}
