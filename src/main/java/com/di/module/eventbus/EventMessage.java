package com.di.module.eventbus;

/**
 * One posted event: a code (see IEventBusMsg) and an optional payload whose type the code implies.
 */
public class EventMessage {
    public final int code;
    /**
     * May be null; receivers cast it by code.
     */
    public final Object obj;

    public EventMessage(int code) {
        this(code, null);
    }

    public EventMessage(int code, Object obj) {
        this.code = code;
        this.obj = obj;
    }
}
