/*
 * EventBus payload that cannot change: both fields are final and set only in the constructor, so
 * one posted object can be read by several subscribers.
 */
package com.welrano.jiasuhe.base;

/**
 * EventBus 消息：类型码加消息名（如 1003 "EVENTBUS_REFRESH_LOGINSTATUS"）。
 */
public class EventMessage {
    private final int type;
    private final String message;

    public EventMessage(int type, String message) {
        this.type = type;
        this.message = message;
    }

    public int getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }
}
