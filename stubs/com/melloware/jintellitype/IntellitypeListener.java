/*
 * Stand-in for JIntellitype's Windows-only hotkey hook, built on other systems (see README).
 */
package com.melloware.jintellitype;

/**
 * Told of a multimedia key command. The stand-in sends none.
 */
public interface IntellitypeListener {
    void onIntellitype(int command);
}
