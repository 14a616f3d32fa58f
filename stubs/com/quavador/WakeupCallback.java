// Stand-in for a missing part of the speech SDK com.quavador: no package registry serves it, and
// its native engine (libaiengine) cannot be had.
package com.quavador;

/**
 * Wakeup events handed on by {@link WakeupResultHandler}, as a top-level type of this package.
 */
public interface WakeupCallback extends WakeupResultHandler.WakeupCallback {
}
