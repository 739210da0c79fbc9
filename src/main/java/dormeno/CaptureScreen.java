package dormeno;

import java.awt.DisplayMode;
import java.awt.EventQueue;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

public class CaptureScreen extends Thread {
    //capture window vars
    public static BufferedImage screenImage;
    private static Robot robot;
    private static int numScreens;
    private static int screenWidth;
    private static int screenHeight;
    
    //setup forced name vars
    private static String forcedName;
    
    //setup save location vars
    private static String fileLocation;
    
    //setup the combinded name of the image
    private static String imageName;

    
    //capture and save the screen on this thread
    @Override
    public void run(){
        captureScreens();
    }
    
    //estimate the total screen size as the last display's size times the number of displays
    public static void getScreenSize(){
        GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
        GraphicsDevice[] gs = ge.getScreenDevices();
        numScreens = gs.length;
        for (int i = 0; i < gs.length; i++) {
          DisplayMode dm = gs[i].getDisplayMode();
          Sections.defaultScreenWidth = dm.getWidth() * numScreens;
          Sections.defaultScreenHeight = dm.getHeight();
        }
    }
    
    //capture the screen
    public static void captureScreens(){
        //get robot
        try {
            robot = new Robot();
        } catch (Exception ex) {
            System.out.println("Oops, couldn't create a new robot.");
        }
        //get screen size
        getScreenSize();
        //get an image of all the screen space
        screenImage = robot.createScreenCapture(new Rectangle(0, 0, Sections.defaultScreenWidth, Sections.defaultScreenHeight));
        //save the image
        savePrntScrn();
    }
    
    //save the image with the accepted parms
    public static void savePrntScrn() {
        try {
            if (screenImage != null) {
                //get the save location
                if(getFileLocation() != null){
                    imageName = getFileLocation() + Sections.currentTime() + ".jpg";
                }
                else{
                    imageName = Sections.currentTime() + ".jpg";
                }
                //screenshot var
                BufferedImage screenShot = screenImage;
                //get the preview stuff
                int previewHeight = VarStore.mainImageLabel.getHeight();
                int previewWidth = VarStore.mainImageLabel.getWidth();
                //after a silent start no window holds the label, so it has no size and no preview
                if (previewWidth > 0 && previewHeight > 0) {
                    final ImageIcon renderedImage = new ImageIcon(Sections.resizeImage(screenShot, previewWidth, previewHeight));
                    //render the image on the event thread, which paints the label
                    EventQueue.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            VarStore.mainImageLabel.setIcon(renderedImage);
                        }
                    });
                }
                
                //if and only if the user has used a custom name process and save the image with a forced name format
                if(VarStore.nameCheckBox == 1){
                    //build the forced file name
                    if(getFileLocation() != null){
                        //check if the custom save location exists or not
                        forcedName = getFileLocation() + VarStore.mainForcedNameValue + ".jpg";
                    }
                    else{
                      forcedName = VarStore.mainForcedNameValue + ".jpg";
                    }
                    
                    //edit the image size if the user has checked the Edit size check box
                    if(VarStore.sizeCheckBox == 1){
                        screenWidth = Integer.parseInt(VarStore.customImageWidthValue);
                        screenHeight = Integer.parseInt(VarStore.customImageHeightValue);
                        
                        //resize the image to the custom size that the user set in the GUI
                        BufferedImage editedScreenShot = Sections.resizeImage(screenShot, screenWidth, screenHeight);
                        ImageIO.write(editedScreenShot, "JPG",  new File(forcedName));
                    }
                    //do not edit the img size as user has unchecked the Edit size check box
                    else{
                        ImageIO.write(screenShot, "JPG",  new File(forcedName));
                    }
                }
                //user does not want to use a custom name
                //a lot of this is a repeate of above
                else{
                    //edit the image size if the user has checked the Edit size check box
                    if(VarStore.sizeCheckBox == 1){
                        screenWidth = Integer.parseInt(VarStore.customImageWidthValue);
                        screenHeight = Integer.parseInt(VarStore.customImageHeightValue);
                        
                        BufferedImage editedScreenShot = Sections.resizeImage(screenShot, screenWidth, screenHeight);
                        ImageIO.write(editedScreenShot, "JPG", new File(imageName));
                    }
                    else{
                        ImageIO.write(screenShot, "JPG", new File(imageName));
                    }
                }
            }
        } catch (IOException ex) {
            JOptionPane.showMessageDialog(Sections.messageFrame,"Oops, an IO Exception seems to have accured!");
        }
    }
    
    public static String getFileLocation(){
        fileLocation = VarStore.mainSaveLocationValue;
        if(Sections.fileExists(fileLocation)){
            return fileLocation;
        }
        else{
            return null;
        }
    }
}
