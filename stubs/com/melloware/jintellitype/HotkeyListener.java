/*
 * Stand-in for JIntellitype's Windows-only hotkey hook, built on other systems (see README).
 */
package com.melloware.jintellitype;

/**
 * Told when a registered hotkey is pressed, with the id it was registered under.
 */
public interface HotkeyListener {
    void onHotKey(int identifier);
}
