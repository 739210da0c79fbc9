package dormeno;

import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Properties;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Helper functions for the time stamp, image resizing and the config file
 */
public class Sections {
    // A JFrame for the JOptionPane
    static JFrame messageFrame;
    
    // Date format used for the current time stamp
    public static final String DATE_FORMAT_NOW = "yyyy-MM-dd HH-mm-ss-SS";
    
    // Misc strings
    private static String useforcedname;
    /**
     * Only scratch values for saveConfig, rewritten on every save.
     */
    private static String usecustomsize;
    
    // Used for the file directory browser
    static JFileChooser fc;
    static String fileName;
    
    // Used to keep the default screen size
    public static int defaultScreenWidth;
    public static int defaultScreenHeight;
    
    /**
     * Returns the current local time as text, e.g. 9 ms past a second prints as "-09" at the end
     * and 123 ms as "-123". The pattern uses hyphens, so the result contains no colons.
     */
    public static String currentTime()
    {
        // Used to get the current system time
        Calendar cal = Calendar.getInstance();
               
        // Obtain a SimpleDateFormat based on DATE_FORMAT_NOW
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_NOW); 
        
        // Returns the value
        return sdf.format(cal.getTime());
    }
    
    /**
     * Returns true for an existing file and for an existing directory alike.
     */
    public static boolean fileExists (String directory)
    {
        // Check if a file exists or not
        File file = new File (directory);
        
        boolean exists = file.exists();
        
        if (exists == false)    
        {
            // Directory does not exist
            return false;
        }
        else 
        {
            // Directory exists
            return true; 
        }
    }
    
    // Used for the saved resized image
    public static BufferedImage resizeImage(Image image, int width, int height) 
    {
        // Create a new buffered image
        BufferedImage bufferedImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        // TYPE_INT_RGB has no alpha channel, so any transparency in the source is lost in the
        // copy.
        Graphics2D graphics2D = bufferedImage.createGraphics();
        // Src replaces the destination pixels instead of blending with them.
        graphics2D.setComposite(AlphaComposite.Src);
        
        // Draw the image
        graphics2D.drawImage(image, 0, 0, width, height, null);
        // Releases the graphics context; the returned image stays usable.
        graphics2D.dispose();
        
        // Return the new image
        return bufferedImage;
    }
    
    /**
     * When the file is missing, saveConfig(1) writes the defaults first, so loadConfig always has
     * a file to read.
     */
    public static void configCheck()
    {        
        // Check if the config file exists or not
        if (Sections.fileExists("resources/config/userdefined.cfg") == false)
        {
            // Create the file
            saveConfig(1);
            
            // Then load
            loadConfig();
        }
        else
        {
            loadConfig();
        }
    }
    
    /**
     * Resets the values to defaults, then overwrites them with whatever the config file holds.
     */
    public static void loadConfig()
    {
        // This is used before the config is loaded
        CaptureScreen.getScreenSize();
        // These are set before the file is read, so they keep their defaults when the file is
        // missing or a read fails partway.
        VarStore.mainForcedNameValue = "";
        VarStore.mainSaveLocationValue = "";
        // The main width and height come only from the screen size; the file fills the custom
        // values instead.
        VarStore.mainImageWidthValue = String.valueOf(defaultScreenWidth);
        VarStore.mainImageHeightValue = String.valueOf(defaultScreenHeight);
    
        File file = new File("resources/config/userdefined.cfg");
        boolean exists = file.exists();

        // Check if the file exists first
        if (exists == true)
        {
            try {     
                //Choose the file and then loading the properties
                Properties configFile = new Properties();
                // A missing key makes getProperty return null, so the equals calls below throw
                // NullPointerException. The catch below then skips every later key, while earlier
                // keys stay applied.
                try (FileReader reader = new FileReader("resources/config/userdefined.cfg")) {
                    configFile.load(reader);
                }
                
                // Set the variables to the stored data
                String forcednametoggle = configFile.getProperty("useforcedname");
                // The match is exact and case-sensitive; "TRUE" or a missing value turns the flag
                // off.
                if (forcednametoggle.equals("true"))
                {
                    VarStore.nameCheckBox = 1;
                }
                else
                {
                    VarStore.nameCheckBox = 0;
                }
                String forcedname = configFile.getProperty("forcedname");
                if (!forcedname.equals("")) 
                {
                    VarStore.mainForcedNameValue = forcedname;
                }
                String savelocation = configFile.getProperty("savelocation");
                // saveConfig writes a null save location as the text "null", so that text means no
                // stored location.
                if (!savelocation.equals("null")) 
                {
                    VarStore.mainSaveLocationValue = savelocation;
                }
                String imagesizetoggle = configFile.getProperty("usecustomsize");
                if (imagesizetoggle.equals("true"))
                {
                    VarStore.sizeCheckBox = 1;
                }
                else
                {
                    VarStore.sizeCheckBox = 0;
                }
                String imagewidth = configFile.getProperty("imagewidth");
                if (!imagewidth.equals("")) 
                {
                    VarStore.customImageWidthValue = imagewidth;
                }
                String imageheight = configFile.getProperty("imageheight");
                // This form does not throw on a missing key; the height just keeps its old value.
                if (!"".equals(imageheight)) 
                {
                    VarStore.customImageHeightValue = imageheight;
                }
            }
            catch (IOException ex) 
            {
                JOptionPane.showMessageDialog(messageFrame, "Oops, an IO Exception seems to have accured!"); 
            }
            catch (NullPointerException ex) 
            {
                JOptionPane.showMessageDialog(messageFrame, "Oops, a Null Pointer Exception seems to have accured!"); 
            }
        }
    }
    
    /**
     * Needs loadConfig to have run first, since the values compared here must be non-null strings.
     */
    public static void loadConfigView()
    {
        if (VarStore.nameCheckBox == 1)
        {
            GUI.forceNameCheckBox.setSelected(true);
            GUI.forcedNameTextField.setEnabled(true);
        }
        else
        {
            GUI.forceNameCheckBox.setSelected(false);
            GUI.forcedNameTextField.setEnabled(false);
        }
        // An empty value leaves the text field's current text unchanged.
        if (!VarStore.mainForcedNameValue.equals(""))
        {
            GUI.forcedNameTextField.setText(VarStore.mainForcedNameValue);
        }
        if (VarStore.sizeCheckBox == 1)
        {
            GUI.imageSizeCheckBox.setSelected(true);
            GUI.widthTextField.setEnabled(true);
            GUI.heightTextField.setEnabled(true);
        }
        else
        {
            GUI.imageSizeCheckBox.setSelected(false);
            GUI.widthTextField.setEnabled(false);
            GUI.heightTextField.setEnabled(false);
        }
        if (!VarStore.customImageWidthValue.equals(""))
        {
            GUI.widthTextField.setText(VarStore.customImageWidthValue);
        }
        if (!VarStore.customImageHeightValue.equals(""))
        {
            GUI.heightTextField.setText(VarStore.customImageHeightValue);
        }
    }
    
    /**
     * With 1, defaults are written only if the file is missing and an existing file is never
     * touched. Any other value overwrites the file with the current settings.
     */
    public static void saveConfig(int fileCreate)
    {
        // Save the current form
        if (fileCreate == 1)
        {
            // Runs before defaultScreenWidth and defaultScreenHeight are written below.
            CaptureScreen.getScreenSize();
        
            File checkfile = new File("resources/config/userdefined.cfg");
            boolean exists = checkfile.exists();

            // Check if the file exists first
            if (exists == false)
            {
                try 
                {        
                    // FileWriter creates or truncates the file; it throws FileNotFoundException if
                    // resources/config does not exist.
                    BufferedWriter file = new BufferedWriter(new FileWriter("resources/config/userdefined.cfg"));
                    
                    // Save the default properties
                    file.write("# This is the settings file, modifying this file may cause unexpected errors.");
                    file.newLine();
                    file.newLine();
                    file.write("useforcedname=false");
                    file.newLine();
                    file.write("forcedname=forced name");
                    file.newLine();
                    file.newLine();
                    file.write("savelocation=Captured/");
                    file.newLine();
                    file.newLine();
                    file.write("usecustomsize=false");
                    file.newLine();
                    file.write("imagewidth=" + defaultScreenWidth);
                    file.newLine();
                    file.write("imageheight=" + defaultScreenHeight);
                    // Closing flushes the buffer; without it the written lines may never reach the
                    // file.
                    file.close();
        }
                catch (FileNotFoundException ex)
                {
                    // This catch must come before the IOException one, since FileNotFoundException
                    // is a subclass of it.
                    JOptionPane.showMessageDialog(messageFrame, "Oops, a File Not Found Exception seems to have accured!"); 
                }
                catch (IOException ex) 
                {
                    JOptionPane.showMessageDialog(messageFrame, "Oops, an IO Exception seems to have accured!"); 
                }
            }
        }
        else
        {
            // Checkbox values of 1 are written as "true", anything else as "false".
            try 
            {
                // Set these based on the checkbox setting
                if (VarStore.sizeCheckBox == 1)
                {
                    usecustomsize = "true";
                }
                else 
                {
                    usecustomsize = "false";
                }
                if (VarStore.nameCheckBox == 1)
                {
                    useforcedname = "true";
                }
                else 
                {
                    useforcedname = "false";
                }
            
                BufferedWriter file = new BufferedWriter(new FileWriter("resources/config/userdefined.cfg"));
            
                // Save the properties to config
                file.write("# This is the settings file, modifying this file may cause unexpected errors.");
                file.newLine();
                file.newLine();
                file.write("useforcedname=" + useforcedname);
                file.newLine();
                // A null field is written as the text "null", which loadConfig then reads back as
                // a string. Backslashes are doubled, since loadConfig reads them as escapes.
                file.write("forcedname=" + String.valueOf(VarStore.mainForcedNameValue).replace("\\", "\\\\"));
                file.newLine();
                file.newLine();
                file.write("savelocation=" + VarStore.mainSaveLocationValue);
                file.newLine();
                file.newLine();
                file.write("usecustomsize=" + usecustomsize);
                file.newLine();
                file.write("imagewidth=" + VarStore.customImageWidthValue);
                file.newLine();
                file.write("imageheight=" + VarStore.customImageHeightValue);
                file.close();
            }
            // Show exception handling
            catch (FileNotFoundException ex)
            {
                JOptionPane.showMessageDialog(messageFrame, "Oops, a File Not Found Exception seems to have accured!"); 
            }
            catch (IOException ex) 
            {
                JOptionPane.showMessageDialog(messageFrame, "Oops, an IO Exception seems to have accured!"); 
            }
        }
    }
}
