// Stand-in for a missing part of the speech SDK com.quavador: no package registry serves it, and
// its native engine (libaiengine) cannot be had.
package com.quavador.speech;

/**
 * Base of the SDK's short-named parameter classes (com.quavador.tts.k): holds the on/off switch
 * that a(boolean) sets.
 */
public abstract class d {

    private boolean on;

    public final void a(boolean on) {
        this.on = on;
    }
}
