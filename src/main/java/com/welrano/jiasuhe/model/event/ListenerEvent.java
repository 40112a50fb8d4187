/*
 * Immutable pair of a payload and an int type; both are set once in the constructor and only read
 * afterwards.
 */
package com.welrano.jiasuhe.model.event;

/**
 * EventBus 事件：item 加 type（见 constants/EventConstants）。
 */
public class ListenerEvent<T> {
    private final T item;
    private final int type;

    public ListenerEvent(T item, int type) {
        this.item = item;
        this.type = type;
    }

    public T getItem() {
        return item;
    }

    public int getType() {
        return type;
    }
}
