/*
 * Drives the running program end to end through the static fields of GUI and VarStore, and reaches
 * private buttons and a private timer by reflection. It checks the results as JPEG files and
 * config properties on disk. Every capturing test goes through capture: it empties the target
 * folder of .jpg files, fires the trigger on the event thread, waits until no CaptureScreen thread
 * is alive, and then expects exactly one .jpg. The main frame, the VarStore values, the tray icons
 * and the config file carry over from one test to the next, so most tests first call
 * usePreferencesDefaults. The rules_ tests sort after every j test because 'r' follows 'j', and
 * the last of them overwrites the config file.
 */
package dormeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.SystemTray;
import java.awt.Toolkit;
import java.awt.TrayIcon;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * One test a job of the program, through the program as Main starts it, then the rules the jobs
 * rest on. They run in name order: the first checks the start, and each goes on from the windows
 * the ones before it leave. Runs in target/test-run (see pom.xml) with a display and a system tray.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class JobsTest {
    /**
     * The path is relative to the working folder. Tests load it as Properties, or compare its raw
     * bytes to show that nothing was written.
     */
    private static final File CONFIG = new File("resources/config/userdefined.cfg");
    private static final File CAPTURED = new File("Captured");
    /**
     * This is read once when the class loads. Captures with no custom size, and the default width
     * and height settings, are expected to equal it.
     */
    private static final Dimension SCREEN = Toolkit.getDefaultToolkit().getScreenSize();

    @BeforeClass
    public static void startProgram() throws Exception {
        // Later tests look up tray icons by index, so without a tray the whole class stops here.
        assertTrue("a system tray must be running", SystemTray.isSupported());
        new File("resources/config").mkdirs();
        CAPTURED.mkdirs();
        // Removing any old config makes the program write the defaults that j01 checks.
        CONFIG.delete();
        Main.main(new String[0]);
        // invokeAndWait queues this empty task behind whatever main queued, so the window exists
        // before the first test runs.
        onEdt(() -> { });
    }

    @Test
    public void j01_startWritesDefaultsOpensWindowAndAddsTray() throws Exception {
        Properties saved = config();
        assertEquals("false", saved.getProperty("useforcedname"));
        assertEquals("forced name", saved.getProperty("forcedname"));
        assertEquals("Captured/", saved.getProperty("savelocation"));
        assertEquals("false", saved.getProperty("usecustomsize"));
        assertEquals("" + SCREEN.width, saved.getProperty("imagewidth"));
        assertEquals("" + SCREEN.height, saved.getProperty("imageheight"));

        assertTrue(GUI.mainFrame.isShowing());
        assertEquals("Print Screen Saver v2.0a", GUI.mainFrame.getTitle());
        // The first child of the content pane is expected at 700 by 350, which is the width that
        // GUI.xPos slides by in j06.
        assertEquals(new Dimension(700, 350), GUI.mainFrame.getContentPane().getComponent(0).getSize());
        assertFalse(GUI.imageSizeCheckBox.isSelected() || GUI.forceNameCheckBox.isSelected());
        assertFalse(GUI.widthTextField.isEnabled() || GUI.forcedNameTextField.isEnabled());
        assertEquals("" + SCREEN.width, GUI.widthTextField.getText());
        assertEquals("forced name", GUI.forcedNameTextField.getText());

        // Index 0 is the icon added by the first start, and fireTrayItem also uses it.
        TrayIcon icon = SystemTray.getSystemTray().getTrayIcons()[0];
        assertEquals("PSS v2.0a", icon.getToolTip());
        List<String> items = new ArrayList<>();
        for (int i = 0; i < icon.getPopupMenu().getItemCount(); i++) {
            items.add(icon.getPopupMenu().getItem(i).getLabel());
        }
        assertEquals(Arrays.asList("Preview", "Settings", "-", "Force Save", "-", "About", "Exit"), items);

        Window shown = GUI.mainFrame;
        JLabel preview = VarStore.mainImageLabel;
        // A throwaway label takes the preview's place during the second start, and the real one is
        // restored at 126.
        VarStore.mainImageLabel = new JLabel();
        // A start with -s must keep the existing frame (checked at 123), and hotkey id 1 must
        // still capture afterwards.
        Main.main(new String[] {"-s"});
        onEdt(() -> { });
        assertSame(shown, GUI.mainFrame);
        assertSize(SCREEN.width, SCREEN.height, capture(() -> new KeyListener().onHotKey(1), CAPTURED));
        // The second start adds another tray icon, which is removed here so that only the first
        // one stays.
        SystemTray.getSystemTray().remove(SystemTray.getSystemTray().getTrayIcons()[1]);
        VarStore.mainImageLabel = preview;
    }

    @Test
    public void j02_captureButtonSavesTheScreenAndShowsIt() throws Exception {
        usePreferencesDefaults();
        // Clearing the icon first means the assertion at 137 can only pass if this capture set
        // one.
        VarStore.mainImageLabel.setIcon(null);
        File shot = capture(button("capture")::doClick, CAPTURED);
        // Expects a timestamp name: four-digit year, two-digit fields joined by dashes and one
        // space, and a final field of two or three digits.
        assertTrue(shot.getName(), shot.getName().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d-\\d\\d-\\d\\d-\\d{2,3}\\.jpg"));
        assertSize(SCREEN.width, SCREEN.height, shot);
        // One more event-thread round lets the preview update queued by the capture run before the
        // icon is read.
        onEdt(() -> { });
        assertNotNull(VarStore.mainImageLabel.getIcon());
    }

    @Test
    public void j03_printScreenHotkeyCapturesOnlyForItsId() throws Exception {
        usePreferencesDefaults();
        KeyListener listener = new KeyListener();
        clear(CAPTURED);
        // Id 2 must start no capture. The wait lets any thread that did start finish, so the count
        // of zero is meaningful.
        listener.onHotKey(2);
        waitForCaptures();
        assertEquals(0, jpgs(CAPTURED).length);
        assertSize(SCREEN.width, SCREEN.height, capture(() -> listener.onHotKey(1), CAPTURED));
    }

    @Test
    public void j04_trayForceSaveCaptures() throws Exception {
        usePreferencesDefaults();
        assertSize(SCREEN.width, SCREEN.height, capture(() -> fireTrayItem("Force Save"), CAPTURED));
    }

    @Test
    public void j05_browseSetsTheSaveFolder() throws Exception {
        usePreferencesDefaults();
        // The folder is canonical so that it matches the path the chooser reports back.
        File folder = new File("chosen").getCanonicalFile();
        folder.mkdirs();
        JButton browse = button("browse");
        // The click blocks inside the chooser dialog until it closes, so it is queued instead of
        // waited on; onEdt would hang here.
        SwingUtilities.invokeLater(browse::doClick);
        waitUntil("the folder chooser", () -> chooser() != null);
        onEdt(() -> {
            JFileChooser chooser = chooser();
            chooser.setSelectedFile(folder);
            chooser.approveSelection();
        });
        // Stored with forward slashes and a trailing slash, so a\b\chosen becomes a/b/chosen/.
        String expected = folder.getPath().replace("\\", "/") + "/";
        waitUntil("the save location", () -> expected.equals(VarStore.mainSaveLocationValue));
        // capture asserts that exactly one new .jpg lands in the chosen folder, not in Captured.
        capture(button("capture")::doClick, folder);
    }

    @Test
    public void j06_settingsSlidesToPreferencesAndCancelStoresNothing() throws Exception {
        // A byte copy taken before Settings lets 185 prove that Cancel wrote nothing.
        byte[] before = Files.readAllBytes(CONFIG.toPath());
        String name = VarStore.mainForcedNameValue;
        onEdt(button("settings")::doClick);
        // The slide counts as done only when xPos reaches -700 and the checkbox sits 700 pixels
        // left of its main-menu x of 780.
        waitUntil("Preferences in view", () -> GUI.xPos == -700 && GUI.forceNameCheckBox.getX() == 80);
        onEdt(() -> GUI.forcedNameTextField.setText("not kept"));
        onEdt(button("cancle")::doClick);
        waitUntil("the main menu in view", () -> GUI.xPos == 0 && GUI.forceNameCheckBox.getX() == 780);
        assertEquals(name, VarStore.mainForcedNameValue);
        assertTrue(Arrays.equals(before, Files.readAllBytes(CONFIG.toPath())));
    }

    @Test
    public void j07_customSizeResizesCaptures() throws Exception {
        usePreferencesDefaults();
        onEdt(() -> {
            GUI.imageSizeCheckBox.setSelected(true);
            // IntegerTextField drops every non-digit that setText passes through, so "32px0"
            // becomes "320".
            GUI.widthTextField.setText("32px0");
            GUI.heightTextField.setText("200");
        });
        assertTrue(GUI.widthTextField.isEnabled() && GUI.heightTextField.isEnabled());
        assertEquals("320", GUI.widthTextField.getText());
        onEdt(button("ok")::doClick);
        // OK stored 320 by 200, so the saved image must be scaled to that size rather than the
        // screen size.
        assertSize(320, 200, capture(button("capture")::doClick, CAPTURED));
        onEdt(() -> GUI.imageSizeCheckBox.setSelected(false));
        // Clearing the box must disable both size fields again.
        assertFalse(GUI.widthTextField.isEnabled() || GUI.heightTextField.isEnabled());
    }

    @Test
    public void j08_forcedNameOverwritesOneFile() throws Exception {
        usePreferencesDefaults();
        onEdt(() -> {
            GUI.forceNameCheckBox.setSelected(true);
            GUI.forcedNameTextField.setText("shot");
        });
        onEdt(button("ok")::doClick);
        // capture deletes the earlier file before each click, so the second call shows that the
        // same name comes back, not that the file is overwritten.
        File shot = capture(button("capture")::doClick, CAPTURED);
        assertEquals("shot.jpg", shot.getName());
        assertEquals(shot, capture(button("capture")::doClick, CAPTURED));
    }

    @Test
    public void j09_resetPutsThePreferencesBack() throws Exception {
        // The values are typed without pressing OK, so Reset has to undo only the form and the
        // flags.
        checkBothBoxesAndType("12", "34", "mine");
        onEdt(button("reset")::doClick);
        assertFalse(GUI.imageSizeCheckBox.isSelected() || GUI.forceNameCheckBox.isSelected());
        assertFalse(GUI.widthTextField.isEnabled() || GUI.heightTextField.isEnabled() || GUI.forcedNameTextField.isEnabled());
        assertEquals("" + SCREEN.width, GUI.widthTextField.getText());
        assertEquals("" + SCREEN.height, GUI.heightTextField.getText());
        assertEquals("forced name", GUI.forcedNameTextField.getText());
        // The sum is expected to be zero, which both flags at 0 give.
        assertEquals(0, VarStore.sizeCheckBox + VarStore.nameCheckBox);
    }

    @Test
    public void j10_okKeepsTheSettingsForTheNextStart() throws Exception {
        usePreferencesDefaults();
        // In Java source this is kept\1. Properties escapes the backslash when it stores the value
        // and unescapes it on load, so 236 checks a round trip.
        checkBothBoxesAndType("640", "480", "kept\\1");
        onEdt(button("ok")::doClick);
        Properties saved = config();
        assertEquals("true", saved.getProperty("useforcedname"));
        assertEquals("kept\\1", saved.getProperty("forcedname"));
        assertEquals("Captured/", saved.getProperty("savelocation"));
        assertEquals("true", saved.getProperty("usecustomsize"));
        assertEquals("640", saved.getProperty("imagewidth"));
        assertEquals("480", saved.getProperty("imageheight"));

        // Wiping the VarStore values means that everything checked at 249 can only have come from
        // the file.
        VarStore.sizeCheckBox = VarStore.nameCheckBox = 0;
        VarStore.mainForcedNameValue = VarStore.mainSaveLocationValue = null;
        VarStore.customImageWidthValue = VarStore.customImageHeightValue = null;
        onEdt(() -> {
            Sections.configCheck();
            // A fresh window is built from the values configCheck just loaded.
            new GUI().create();
        });
        assertTrue(GUI.imageSizeCheckBox.isSelected() && GUI.forceNameCheckBox.isSelected());
        assertEquals("640", GUI.widthTextField.getText());
        assertEquals("480", GUI.heightTextField.getText());
        assertEquals("kept\\1", GUI.forcedNameTextField.getText());
        File shot = capture(button("capture")::doClick, CAPTURED);
        // The forced name keeps its backslash in the file name.
        assertEquals("kept\\1.jpg", shot.getName());
        assertSize(640, 480, shot);
    }

    @Test
    public void j11_trayPreviewAndSettingsOpenNewWindows() throws Exception {
        Window first = GUI.mainFrame;
        // The timer is a private instance field of the GUI panel, so reflection is used to read
        // it.
        Field timer = GUI.class.getDeclaredField("timer");
        timer.setAccessible(true);
        Timer closedTimer = (Timer) timer.get(GUI.mainFrame.getContentPane().getComponent(0));
        onEdt(() -> first.dispatchEvent(new WindowEvent(first, WindowEvent.WINDOW_CLOSING)));
        // A second round runs any follow-up work that the close event queued.
        onEdt(() -> { });
        // Closing must both dispose the frame and stop its timer.
        assertFalse(first.isDisplayable() || closedTimer.isRunning());
        onEdt(() -> fireTrayItem("Preview"));
        assertNotSame(first, GUI.mainFrame);
        assertTrue(GUI.mainFrame.isShowing());
        assertEquals(1, GUI.menuNum);
        Window second = GUI.mainFrame;
        onEdt(() -> fireTrayItem("Settings"));
        assertNotSame(second, GUI.mainFrame);
        // Settings opens another new frame, which slides to Preferences by itself.
        waitUntil("Preferences in view", () -> GUI.xPos == -700);
    }

    @Test
    public void j12_trayAboutShowsTheAboutDialog() throws Exception {
        onEdt(() -> fireTrayItem("About"));
        JDialog about = null;
        // Scans every window for a showing dialog with the About title; if several match, the last
        // one is kept.
        for (Window window : Window.getWindows()) {
            if (window.isShowing() && window instanceof JDialog
                    && "About Print Screen Saver v2.0a".equals(((JDialog) window).getTitle())) {
                about = (JDialog) window;
            }
        }
        assertNotNull(about);
        List<String> texts = new ArrayList<>();
        int imageWidth = 0;
        for (JLabel label : find(about, JLabel.class)) {
            texts.add(label.getText());
            // Keeps the widest label icon, which is expected to be 130 pixels.
            imageWidth = Math.max(imageWidth, label.getIcon() == null ? 0 : label.getIcon().getIconWidth());
        }
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Print Screen Saver",
                "Captures and saves an image of your screen space.", "Version:", "v2.0a", "Vendor:",
                "Sample Vendor", "Homepage:", "http://www.vendor.example/", "Other Information:")));
        assertEquals(130, imageWidth);
        // Disposing the dialog keeps it from staying open during the rules tests.
        about.dispose();
    }

    @Test
    public void rules_captureFallsBackToTheWorkingFolder() throws Exception {
        usePreferencesDefaults();
        // This folder does not exist, so the capture is expected in the working folder.
        VarStore.mainSaveLocationValue = "missing/";
        File here = new File(".");
        // clear deletes every .jpg in the working folder before this check.
        assertTrue(capture(CaptureScreen::captureScreens, here).getName().matches("\\d{4}-.*\\.jpg"));
        // A forced name must fall back to the working folder as well.
        VarStore.nameCheckBox = 1;
        VarStore.mainForcedNameValue = "fallback";
        assertEquals("fallback.jpg", capture(CaptureScreen::captureScreens, here).getName());
    }

    @Test
    public void rules_configIsReadExactlyAndAnExistingFileIsKept() throws Exception {
        // Every value is in a form that is not plain: TRUE, yes, empty fields and the word null.
        try (FileWriter writer = new FileWriter(CONFIG)) {
            writer.write("useforcedname=TRUE\nforcedname=\nsavelocation=null\n"
                    + "usecustomsize=yes\nimagewidth=\nimageheight=\n");
        }
        byte[] written = Files.readAllBytes(CONFIG.toPath());
        // These preset sizes show that empty imagewidth and imageheight leave the current values
        // unchanged.
        VarStore.customImageWidthValue = "111";
        VarStore.customImageHeightValue = "222";
        Sections.configCheck();
        // TRUE and yes are expected to count as false, so both flags stay at 0.
        assertEquals(0, VarStore.nameCheckBox + VarStore.sizeCheckBox);
        assertEquals("", VarStore.mainForcedNameValue);
        // The literal text null is expected to become an empty save location.
        assertEquals("", VarStore.mainSaveLocationValue);
        assertEquals("111", VarStore.customImageWidthValue);
        assertEquals("222", VarStore.customImageHeightValue);
        // An existing file must not be rewritten, even when its values are unusual.
        assertTrue(Arrays.equals(written, Files.readAllBytes(CONFIG.toPath())));
    }

    /** Clears both boxes with the program's own Reset and saves into Captured/. */
    private static void usePreferencesDefaults() throws Exception {
        // Reset runs on the event thread like a real click and clears both boxes and their flags.
        onEdt(button("reset")::doClick);
        // Set directly, because j05 and the rules tests change the save location.
        VarStore.mainSaveLocationValue = "Captured/";
    }

    private static void checkBothBoxesAndType(String width, String height, String name) throws Exception {
        onEdt(() -> {
            GUI.imageSizeCheckBox.setSelected(true);
            GUI.forceNameCheckBox.setSelected(true);
            GUI.widthTextField.setText(width);
            GUI.heightTextField.setText(height);
            GUI.forcedNameTextField.setText(name);
        });
    }

    /**
     * The folder must exist, because jpgs lists it. Any earlier .jpg in it is deleted first so the
     * count of one refers only to this trigger.
     */
    private static File capture(Runnable trigger, File folder) throws Exception {
        clear(folder);
        // The trigger returns once it has started a CaptureScreen thread, before the image is
        // written, hence the wait that follows.
        onEdt(trigger);
        waitForCaptures();
        File[] saved = jpgs(folder);
        assertEquals(1, saved.length);
        return saved[0];
    }

    private static void waitForCaptures() throws Exception {
        // Polls all live threads and is satisfied only when none of them is a CaptureScreen.
        waitUntil("the capture to end", () -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(thread -> thread instanceof CaptureScreen));
    }

    private static void clear(File folder) {
        // Only .jpg files are removed; other files in the folder stay.
        for (File old : jpgs(folder)) {
            old.delete();
        }
    }

    private static File[] jpgs(File folder) {
        return folder.listFiles((dir, name) -> name.endsWith(".jpg"));
    }

    private static void assertSize(int width, int height, File image) throws Exception {
        BufferedImage read = ImageIO.read(image);
        // Compares widths and heights as one "WxH" string, so a failure shows both sizes together.
        assertEquals(width + "x" + height, read.getWidth() + "x" + read.getHeight());
    }

    private static Properties config() throws Exception {
        Properties saved = new Properties();
        try (FileReader reader = new FileReader(CONFIG)) {
            saved.load(reader);
        }
        return saved;
    }

    private static JButton button(String name) throws Exception {
        // GUI keeps its buttons in static fields named after the label plus Button, such as
        // cancleButton, so get takes null.
        Field field = GUI.class.getDeclaredField(name + "Button");
        field.setAccessible(true);
        return (JButton) field.get(null);
    }

    private static void fireTrayItem(String label) {
        // Calls the item's listeners directly with an event whose command is the label; every item
        // with that label fires.
        PopupMenu menu = SystemTray.getSystemTray().getTrayIcons()[0].getPopupMenu();
        for (int i = 0; i < menu.getItemCount(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.getLabel().equals(label)) {
                for (ActionListener listener : item.getActionListeners()) {
                    listener.actionPerformed(new ActionEvent(item, ActionEvent.ACTION_PERFORMED, label));
                }
            }
        }
    }

    /**
     * Returns the first chooser found in a showing window, or null while none is open yet.
     */
    private static JFileChooser chooser() {
        for (Window window : Window.getWindows()) {
            List<JFileChooser> choosers = find(window, JFileChooser.class);
            if (window.isShowing() && !choosers.isEmpty()) {
                return choosers.get(0);
            }
        }
        return null;
    }

    /**
     * Depth first through nested containers; the root itself is never added.
     */
    private static <T> List<T> find(Container root, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component child : root.getComponents()) {
            if (type.isInstance(child)) {
                found.add(type.cast(child));
            }
            if (child instanceof Container) {
                found.addAll(find((Container) child, type));
            }
        }
        return found;
    }

    private static void onEdt(Runnable action) throws Exception {
        // Must be called from a thread other than the event thread, where invokeAndWait throws.
        SwingUtilities.invokeAndWait(action);
    }

    private static void waitUntil(String what, BooleanSupplier condition) throws Exception {
        // A 10-second deadline polled every 50 ms gives about 200 checks.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            // The assertion fails and names the awaited condition once the deadline has passed.
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }
}
