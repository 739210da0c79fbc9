package dormeno;

import java.awt.AWTException;
import java.awt.Image;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Contains all the methods and functions of the System Tray
 */
public class Tray 
{
    // Contains just a message frame used by error message
    static JFrame messageFrame;
    
    /**
     * Function which contains the tray functions
     */
    public static void createTray()
    {
        // Check if the tray is supported
        if (SystemTray.isSupported() == false) 
        {
            // Display error message
            JOptionPane.showMessageDialog(messageFrame, "Oops, it looks like the system tray is unsupported!");
            return;
        }
        
        // Create the small little tray icon
        ImageIcon imageicon = new ImageIcon("resources/themes/" + VarStore.theme + "/images/trayIcon.gif");
        // A missing theme file does not throw here. With the default theme the path is
        // resources/themes/default/images/trayIcon.gif.
        Image image = imageicon.getImage();
        PopupMenu popup = new PopupMenu();
        // The tooltip joins the short title and the version with one space.
        TrayIcon trayIcon = new TrayIcon(image, Main.shortTitle + " " + Main.version, popup);
        
        // Scale the image to fit the tray
        trayIcon.setImageAutoSize(true);
        
        // Get the system tray
        SystemTray tray = SystemTray.getSystemTray();
        
        // Now add all the options for the system tray when the actual icon is pressed,
        // This is used to handle the events
        MenuItem homeItem = new MenuItem("Preview");
        // Every click opens a new GUI window; menuNum is set only after create() returns.
        homeItem.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // Display the gui form
                    new GUI().create();
            
                    // Select the "Home"
                    GUI.menuNum = 1;  
                }
            });
        MenuItem settingsItem = new MenuItem("Settings");
        settingsItem.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // Display the gui form
                    new GUI().create();
            
                    // Select the "Settings"
                    GUI.menuNum = 2;
                }
            });
        MenuItem aboutItem = new MenuItem("About");
        aboutItem.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    new AboutBox().create();
                }
            });
        MenuItem forceSaveItem = new MenuItem("Force Save");
        forceSaveItem.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) 
                {
                    new CaptureScreen().start();

                    // Log
                    System.out.println("Tray Manual Screen Capture Button Pressed");
                }
            });
        MenuItem exitItem = new MenuItem("Exit");
        exitItem.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // Stops the key listener first, since nothing after System.exit runs.
                    KeyListener.stopKeyListener();
                    System.exit(0);
                }
            });

        // Now add everything
        popup.add(homeItem);
        popup.add(settingsItem);
        // Separators split the items into window, capture and about/exit groups.
        popup.addSeparator();
        popup.add(forceSaveItem);
        popup.addSeparator();
        popup.add(aboutItem);
        popup.add(exitItem);

        // Attach the menu to the tray icon
        trayIcon.setPopupMenu(popup);

        // If adding fails, only a message is shown and the program keeps running without a tray
        // icon, so the tray's Exit item is not available.
        try {
            // Add the tray
            tray.add(trayIcon);
        } catch (AWTException e) {
            // Error message
            JOptionPane.showMessageDialog(messageFrame, "Oops, the tray icon could not be added.");
        }
    }
}
