/*
 * Abstract cloneable subclass of com.quavador.speech.d that stores an int, three by default, which
 * k sets and x reads.
 */
package com.quavador.tts;

public abstract class k extends com.quavador.speech.d implements Cloneable {
    private int c = 3;

    public k() {
        a(false);
    }


    public final void k(int c) {
        this.c = c;
    }

    public final int x() {
        return c;
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public abstract String e();

    public abstract boolean f();
}
