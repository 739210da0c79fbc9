/*
 * Registers a global print screen hotkey through JIntellitype and starts a new CaptureScreen each
 * time it fires, the same action as the window's capture button. Id 1 ties registration, dispatch
 * and removal together.
 */
package dormeno;

import com.melloware.jintellitype.HotkeyListener;
import com.melloware.jintellitype.IntellitypeListener;
import com.melloware.jintellitype.JIntellitype;

public class KeyListener implements HotkeyListener, IntellitypeListener {

    public static void startKeyListener() { //sets up the main hotkeys
        JIntellitype.getInstance();
        // Id 1 with no modifier; onHotKey reacts only to this id.
        JIntellitype.getInstance().registerHotKey(1, 0, 44); //print screen key
        JIntellitype.getInstance().addHotKeyListener(new KeyListener());
    }

    @Override
    public void onHotKey(int aIdentifier) {
        if (aIdentifier == 1) {
            new CaptureScreen().start();
            System.out.println("Screen Capture Key Pressed");
        }
    }

    @Override
    public void onIntellitype(int i) {
        throw new UnsupportedOperationException("Oops, an Unsupported Operation Exception seems to have accured!");
    }

    /**
     * Unregisters id 1 before cleanUp shuts the library down.
     */
    public static void stopKeyListener() { //unregisters the Key Listener
        JIntellitype.getInstance().unregisterHotKey(1);
        JIntellitype.getInstance().cleanUp();
    }
}
