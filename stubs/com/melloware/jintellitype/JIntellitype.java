/*
 * Stand-in for JIntellitype's Windows-only hotkey hook, built on other systems (see README).
 * It hands the global hotkeys on to jkeymaster, which grabs them on X11 through JNA.
 */
package com.melloware.jintellitype;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.KeyStroke;

import com.tulskiy.keymaster.common.Provider;

public final class JIntellitype {
    private static JIntellitype instance;

    private final Provider provider = Provider.getCurrentProvider(false);
    private final List<HotkeyListener> listeners = new CopyOnWriteArrayList<>();
    private final Map<Integer, KeyStroke> keys = new ConcurrentHashMap<>();

    public static synchronized JIntellitype getInstance() {
        if (instance == null) {
            instance = new JIntellitype();
        }
        return instance;
    }

    /**
     * Takes JIntellitype's modifier flags (MOD_ALT 1, MOD_CONTROL 2, MOD_SHIFT 4, MOD_WIN 8) and a
     * Windows virtual-key code; letters and digits have the same codes in Java, VK_SNAPSHOT (44)
     * is Java's VK_PRINTSCREEN.
     */
    public void registerHotKey(int identifier, int modifier, int keycode) {
        int modifiers = 0;
        if ((modifier & 1) != 0) modifiers |= InputEvent.ALT_DOWN_MASK;
        if ((modifier & 2) != 0) modifiers |= InputEvent.CTRL_DOWN_MASK;
        if ((modifier & 4) != 0) modifiers |= InputEvent.SHIFT_DOWN_MASK;
        if ((modifier & 8) != 0) modifiers |= InputEvent.META_DOWN_MASK;
        KeyStroke key = KeyStroke.getKeyStroke(keycode == 44 ? KeyEvent.VK_PRINTSCREEN : keycode, modifiers);
        keys.put(identifier, key);
        provider.register(key, hotKey -> {
            for (HotkeyListener listener : listeners) {
                listener.onHotKey(identifier);
            }
        });
    }

    public void addHotKeyListener(HotkeyListener listener) {
        listeners.add(listener);
    }

    public void unregisterHotKey(int identifier) {
        KeyStroke key = keys.remove(identifier);
        if (key != null) {
            provider.unregister(key);
        }
    }

    public void cleanUp() {
        provider.reset();
        provider.stop();
    }
}
