/*
 * Entry point that does all its work on the Swing event thread: it checks the configuration,
 * applies the system look and feel, opens the window unless started silently, and then installs
 * the hotkey and tray icon. The static strings name the program, for example in the frame title.
 */
package dormeno;

import java.awt.EventQueue;

import javax.swing.UIManager;

public class Main {
    private static String param;
    public static String title = "Print Screen Saver";
    public static String shortTitle = "PSS";
    public static String version = "v2.0a";
    public static String vendor = "Sample Vendor";
    public static String homepage = "http://www.vendor.example/";

    public static void main(String[] args) {
        // Arguments are joined with spaces, so only a lone -s is silent: "-s -x" does not match
        // and still opens the window.
        param = String.join(" ", args);
        EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                Sections.configCheck();
                try {
                    UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
                } catch (Exception ignored) {
                    System.out.println("Can't set system look and feel!");
                }
                // A silent start (-s) opens no window. The GUI is created before the hotkey and
                // tray are set up.
                if (!param.equals("-s")) {
                    GUI gui = new GUI();
                    gui.create();
                }
                KeyListener.startKeyListener();
                Tray.createTray();
            }
        });
    }
}
