package dormeno;

import javax.swing.JLabel;

/**
 * Stores all the applications global settings and ui elements.
 */
public class VarStore
{
    /**
     * The GUI form variables
     */
    public static String mainForcedNameValue;
    /**
     * These stay null until loadConfig sets them; saveConfig writes a null one as "null".
     */
    public static String mainSaveLocationValue;
    public static String mainImageWidthValue;
    public static String mainImageHeightValue;
    public static String customImageWidthValue;
    public static String customImageHeightValue;
    /**
     * Selects the folder under resources/themes that the tray icon is loaded from.
     */
    public static String theme = "default";
    /**
     * A value of 1 means checked; the config code treats any other value as unchecked.
     */
    public static int sizeCheckBox;
    public static int nameCheckBox;
    public static int rootCheckBox;

    // Used to display the captured screen image
    public static JLabel mainImageLabel = new JLabel();
    
    /**
     * Prints a debug message that the variable store is active.
     */
    public static void printActive()
    {
        System.out.println("Variable Store Active");
    }
}
