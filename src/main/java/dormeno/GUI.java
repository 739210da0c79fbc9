/*
 * Builds and animates a fixed 700 by 350 window that holds two menus side by side. The main menu
 * has buttons to browse files, start a screen capture or open preferences. The preferences menu
 * holds custom size and forced name fields. Both menus are placed with absolute bounds derived
 * from the shared static xPos, with the preferences menu 700 pixels further right, so changing
 * xPos and calling updateMenuPos shifts one menu into view as the other leaves. A 50 ms timer
 * repaints the panel, and each paint draws the backdrop and labels and then passes the elapsed
 * time to Animations.menuScroll.
 */
package dormeno;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.Transparency;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Calendar;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.Timer;

/**
 * Components, sizes and the menu position are static so that static code such as updateMenuPos can
 * reach them, and a second call to display replaces the components those static references point
 * to.
 */
public class GUI extends JPanel implements ActionListener {
    public static JFrame mainFrame;
    private static final int WIDE = 700;
    private static final int HIGH = 350;
    /**
     * Fires every 50 ms on the event dispatch thread with this panel as its listener, so
     * actionPerformed asks for about 20 repaints a second from the moment create starts it.
     */
    private final Timer timer = new Timer(50, this);
    /**
     * Milliseconds of the previous paint, kept so paintComponent can measure how long passed
     * between paints.
     */
    private static long timeOld;
    /**
     * The settings button sets it to 2, and cancel and OK set it back to 1; this class only writes
     * it and never moves anything itself in response.
     */
    public static int menuNum; //sets the menu number to display
    /**
     * Menu 1 is laid out from xPos and menu 2 from xPos + xPosOffset, so the OK button's x is xPos
     * + 700 + 560: at xPos 0 that is 1260, off the panel, and at xPos -700 it is 560, where the
     * capture button stood.
     */
    public static int xPos = 0; //sets the menu x position
    /**
     * With xPos at 0 menu 2 starts at the right edge of the panel and is out of view.
     */
    private static int xPosOffset = WIDE; //x offset of the second menu
    /**
     * Opaque panel-sized image rebuilt by ComponentHandler on each resize; it stays null until the
     * first resize event arrives.
     */
    private BufferedImage background;
    /**
     * Drawn at xPos, so it scrolls together with the menus.
     */
    private BufferedImage bgOverlay;

    //images
    private ImageIcon browseButtonImage;
    private ImageIcon captureButtonImage;
    private ImageIcon settingsButtonImage;
    private ImageIcon cancleButtonImage;
    private ImageIcon resetButtonImage;
    private ImageIcon okButtonImage;
    private ImageIcon browseButtonClickedImage;
    private ImageIcon captureButtonClickedImage;
    private ImageIcon settingsButtonClickedImage;
    private ImageIcon cancleButtonClickedImage;
    private ImageIcon resetButtonClickedImage;
    private ImageIcon okButtonClickedImage;

    //menu 1 defines
    private static JButton okButton;
    private static JButton resetButton;
    private static JButton cancleButton;
    private static JButton settingsButton;
    private static JButton captureButton;
    private static JButton browseButton;

    //menu 2 defines
    public static JFormattedTextField forcedNameTextField;
    public static IntegerTextField heightTextField;
    public static IntegerTextField widthTextField;
    public static JCheckBox forceNameCheckBox;
    public static JCheckBox imageSizeCheckBox;

    //menu defines
    private static Dimension browsesize;
    private static Dimension capturesize;
    private static Dimension mainimagelabelsize;
    private static Dimension settingssize;
    private static Dimension canclesize;
    private static Dimension resetsize;
    private static Dimension oksize;
    private static Dimension imagesizechecksize;
    private static Dimension widthtextsize;
    private static Dimension heighttextsize;
    private static Dimension forcednamechecksize;
    private static Dimension forcednametextsize;

    /**
     * Holds the latest dialog opened by the browse button, since every click builds a new one.
     */
    private static FileBrowser fileBrowser;
    private static Font mainFont = new Font("Arial", Font.PLAIN, 12);
    private static Font titleFont = new Font("Arial", Font.BOLD, 14);

    /**
     * Double buffered but not opaque, with a preferred size that pack in create uses to size the
     * frame; the resize handler added here builds the backdrop once the panel has its real size.
     */
    public GUI() {
        super(true);
        setOpaque(false);
        setPreferredSize(new Dimension(WIDE, HIGH));
        addComponentListener(new ComponentHandler());
    }

    /**
     * loadUI must run before display, because display hands the icon fields to the buttons and
     * would pass null icons if they were not loaded yet.
     */
    public void create() {
        mainFrame = new JFrame(Main.title + " " + Main.version);
        mainFrame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        // A closed window needs no more repaints.
        mainFrame.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosed(WindowEvent e) {
                timer.stop();
            }
        });
        mainFrame.add(this);
        mainFrame.setVisible(true);
        mainFrame.setResizable(false);
        mainFrame.pack();
        mainFrame.setLocationRelativeTo(null);
        timer.start();
        // Starting point for the first elapsed time measured in paintComponent.
        timeOld = Calendar.getInstance().getTimeInMillis();
        loadUI();
        display(this);
    }

    /**
     * The overlay is read last, so if reading it throws, the button icons are already loaded and
     * only the overlay is missing.
     */
    public void loadUI() { //loads images used in the background and buttons
        // Every path is built from VarStore.theme at call time, so a different theme only shows
        // after loadUI runs again and the buttons are given the new icons.
        try {
            browseButtonImage = new ImageIcon("resources/themes/" + VarStore.theme + "/images/buttons/browseButton.png");
            captureButtonImage = new ImageIcon("resources/themes/" + VarStore.theme + "/images/buttons/captureButton.png");
            settingsButtonImage = new ImageIcon("resources/themes/" + VarStore.theme + "/images/buttons/settingsButton.png");
            cancleButtonImage = new ImageIcon("resources/themes/" + VarStore.theme + "/images/buttons/cancleButton.png");
            resetButtonImage = new ImageIcon("resources/themes/" + VarStore.theme + "/images/buttons/resetButton.png");
            okButtonImage = new ImageIcon("resources/themes/" + VarStore.theme + "/images/buttons/okButton.png");

            //clicked buttons
            browseButtonClickedImage = new ImageIcon("resources/themes/" + VarStore.theme + "/images/buttons/browseButtonClicked.png");
            captureButtonClickedImage = new ImageIcon("resources/themes/" + VarStore.theme + "/images/buttons/captureButtonClicked.png");
            settingsButtonClickedImage = new ImageIcon("resources/themes/" + VarStore.theme + "/images/buttons/settingsButtonClicked.png");
            cancleButtonClickedImage = new ImageIcon("resources/themes/" + VarStore.theme + "/images/buttons/cancleButtonClicked.png");
            resetButtonClickedImage = new ImageIcon("resources/themes/" + VarStore.theme + "/images/buttons/resetButtonClicked.png");
            okButtonClickedImage = new ImageIcon("resources/themes/" + VarStore.theme + "/images/buttons/okButtonClicked.png");
            bgOverlay = ImageIO.read(new File("resources/themes/" + VarStore.theme + "/images/bg-overlay.png"));
        } catch (Exception e) {
            // The failure is only logged, and create goes on into display with whatever images
            // were loaded.
            System.err.println("Cant load GUI images!");
        }
    }

    /**
     * Builds both menus: each component gets a fixed preferred size, that size is cached in a
     * static Dimension, and the bounds come from xPos plus a fixed offset. updateMenuPos reuses
     * the cached sizes, so it must not run before this method. Sections.loadConfigView is called
     * last, once all preferences components exist.
     */
    public void display(JPanel mainPanel) { //displays main UI elements
        // With a null layout nothing is placed automatically, so every component added below needs
        // its own setBounds call.
        mainPanel.setLayout(null);

        //menu 1 buttons
        browseButton = new JButton();
        browseButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                fileBrowser = new FileBrowser(mainFrame);
                fileBrowser.setLocationRelativeTo(mainFrame);
            }
        });

        captureButton = new JButton();
        captureButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // A new CaptureScreen is started on each click, the same call the print screen
                // hotkey in KeyListener makes.
                new CaptureScreen().start();
                System.out.println("Main Manual Screen Capture Button Pressed");
            }
        });
        settingsButton = new JButton();
        settingsButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Nothing moves here; components change place only through xPos and updateMenuPos.
                menuNum = 2;
            }
        });
        //button 1
        browseButton.setPreferredSize(new Dimension(150, 42));
        browseButton.setIcon(browseButtonImage);
        browseButton.setPressedIcon(browseButtonClickedImage);
        browseButton.setBorder(null);
        //button 2
        captureButton.setPreferredSize(new Dimension(150, 42));
        captureButton.setIcon(captureButtonImage);
        captureButton.setPressedIcon(captureButtonClickedImage);
        captureButton.setBorder(null);
        //button 3
        settingsButton.setPreferredSize(new Dimension(80, 15));
        settingsButton.setIcon(settingsButtonImage);
        settingsButton.setPressedIcon(settingsButtonClickedImage);
        settingsButton.setBorder(null);
        //label
        VarStore.mainImageLabel.setPreferredSize(new Dimension(670, 270));
        //menu 1 add
        //browse button
        browsesize = browseButton.getPreferredSize();
        // Menu 1 has browse at the bottom left (y 318) with capture 560 to its right, and settings
        // at the top right (y 14).
        browseButton.setBounds(xPos, 318, browsesize.width, browsesize.height);
        mainPanel.add(browseButton);
        //capture button
        capturesize = browseButton.getPreferredSize();
        captureButton.setBounds(xPos + 560, 318, capturesize.width, capturesize.height);
        mainPanel.add(captureButton);
        //main image label
        mainimagelabelsize = VarStore.mainImageLabel.getPreferredSize();
        VarStore.mainImageLabel.setBounds(xPos + 25, 33, mainimagelabelsize.width, mainimagelabelsize.height);
        mainPanel.add(VarStore.mainImageLabel);
        //settings button
        settingssize = settingsButton.getPreferredSize();
        settingsButton.setBounds(xPos + 560, 14, settingssize.width, settingssize.height);
        mainPanel.add(settingsButton);

        //menu 2 buttons
        cancleButton = new JButton();
        cancleButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Returns to menu 1 without copying the field values into VarStore, unlike OK.
                menuNum = 1;
            }
        });
        resetButton = new JButton();
        resetButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Unchecking a box that was checked fires its item listener, which already
                // disables the fields and zeroes the flag; the explicit calls below also cover
                // boxes that were already unchecked. The size fields return to Sections' default
                // screen size rather than to blank.
                imageSizeCheckBox.setSelected(false);
                forceNameCheckBox.setSelected(false);
                //width textfield
                widthTextField.setEnabled(false);
                widthTextField.setText("" + Sections.defaultScreenWidth);
                //height textfield
                heightTextField.setEnabled(false);
                heightTextField.setText("" + Sections.defaultScreenHeight);
                //force name txt
                forcedNameTextField.setEnabled(false);
                forcedNameTextField.setText("forced name");
                //global ints
                VarStore.sizeCheckBox = 0;
                VarStore.nameCheckBox = 0;
            }
        });
        okButton = new JButton();
        okButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                menuNum = 1;
                //store the entered values and save them
                VarStore.mainForcedNameValue = forcedNameTextField.getText();
                VarStore.customImageWidthValue = widthTextField.getText();
                VarStore.customImageHeightValue = heightTextField.getText();
                Sections.saveConfig(0);
            }
        });

        //menu 2 checkbox
        imageSizeCheckBox = new JCheckBox();
        imageSizeCheckBox.setBackground(Color.BLACK);
        imageSizeCheckBox.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                // The fields are enabled, and VarStore.sizeCheckBox is 1, only while the box is
                // checked.
                widthTextField.setEnabled(e.getStateChange() == ItemEvent.SELECTED);
                heightTextField.setEnabled(e.getStateChange() == ItemEvent.SELECTED);
                if (e.getStateChange() == ItemEvent.SELECTED) VarStore.sizeCheckBox = 1;
                if (e.getStateChange() == ItemEvent.DESELECTED) VarStore.sizeCheckBox = 0;
            }
        });
        //menu 2 width textfield
        widthTextField = new IntegerTextField();
        widthTextField.setPreferredSize(new Dimension(130, 20));
        widthTextField.setText("");
        widthTextField.setName("widthTextField");
        widthTextField.setEnabled(false);
        //menu 2 height textfield
        heightTextField = new IntegerTextField();
        heightTextField.setPreferredSize(new Dimension(130, 20));
        heightTextField.setText("");
        heightTextField.setName("heightTextField");
        heightTextField.setEnabled(false);
        //menu 2 forced name checkbox
        forceNameCheckBox = new JCheckBox();
        forceNameCheckBox.setBackground(Color.BLACK);
        forceNameCheckBox.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                // Same mapping as the size check box: while checked, the name field is editable and
                // VarStore.nameCheckBox is 1.
                forcedNameTextField.setEnabled(e.getStateChange() == ItemEvent.SELECTED);
                if (e.getStateChange() == ItemEvent.SELECTED) VarStore.nameCheckBox = 1;
                if (e.getStateChange() == ItemEvent.DESELECTED) VarStore.nameCheckBox = 0;
            }
        });
        //menu 2 forced name textfield
        forcedNameTextField = new JFormattedTextField();
        forcedNameTextField.setPreferredSize(new Dimension(250, 20));
        forcedNameTextField.setName("forcedNameTextField");
        forcedNameTextField.setEnabled(false);
        //menu 2 buttons update
        cancleButton.setPreferredSize(new Dimension(150, 42));
        cancleButton.setIcon(cancleButtonImage);
        cancleButton.setPressedIcon(cancleButtonClickedImage);
        cancleButton.setBorder(null);
        resetButton.setPreferredSize(new Dimension(150, 42));
        resetButton.setIcon(resetButtonImage);
        resetButton.setPressedIcon(resetButtonClickedImage);
        resetButton.setBorder(null);
        okButton.setPreferredSize(new Dimension(150, 42));
        okButton.setIcon(okButtonImage);
        okButton.setPressedIcon(okButtonClickedImage);
        okButton.setBorder(null);
        //menu 2 add
        //cancle button
        canclesize = cancleButton.getPreferredSize();
        // Menu 2 uses the same scheme, offset from xPos + xPosOffset: cancel, reset and OK along
        // the bottom at 0, 150 and 560, the size controls near the top and the name controls below
        // them.
        cancleButton.setBounds(xPos + xPosOffset, 318, canclesize.width, canclesize.height);
        mainPanel.add(cancleButton);
        //reset button
        resetsize = resetButton.getPreferredSize();
        resetButton.setBounds(xPos + xPosOffset + 150, 318, resetsize.width, resetsize.height);
        mainPanel.add(resetButton);
        //ok button
        oksize = okButton.getPreferredSize();
        okButton.setBounds(xPos + xPosOffset + 560, 318, oksize.width, oksize.height);
        mainPanel.add(okButton);
        //custom image size checkbox
        imagesizechecksize = imageSizeCheckBox.getPreferredSize();
        imageSizeCheckBox.setBounds(xPos + xPosOffset + 80, 60, imagesizechecksize.width, imagesizechecksize.height);
        mainPanel.add(imageSizeCheckBox);
        //custom image width textfield
        widthtextsize = widthTextField.getPreferredSize();
        widthTextField.setBounds(xPos  + xPosOffset + 150, 85, widthtextsize.width, widthtextsize.height);
        mainPanel.add(widthTextField);
        //custom image height textfield
        heighttextsize = heightTextField.getPreferredSize();
        heightTextField.setBounds(xPos + xPosOffset + 350, 85, heighttextsize.width, heighttextsize.height);
        mainPanel.add(heightTextField);
        //custom image force name checkbox
        forcednamechecksize = forceNameCheckBox.getPreferredSize();
        forceNameCheckBox.setBounds(xPos + xPosOffset + 80, 150, forcednamechecksize.width, forcednamechecksize.height);
        mainPanel.add(forceNameCheckBox);
        //custom image force name textfield
        forcednametextsize = forcedNameTextField.getPreferredSize();
        forcedNameTextField.setBounds(xPos + xPosOffset + 150, 180, forcednametextsize.width, forcednametextsize.height);
        mainPanel.add(forcedNameTextField);

        Sections.loadConfigView();
    }

    /**
     * Re-applies the bounds from display with the current xPos and the cached sizes. The offsets
     * must match display's, or components would jump on the first move. It needs display to have
     * run, because the components and cached Dimensions are null before that.
     */
    public static void updateMenuPos() { //functions that update the position of the menus
        //menu 1 update
        browseButton.setBounds(xPos, 318, browsesize.width, browsesize.height);
        captureButton.setBounds(xPos + 560, 318, capturesize.width, capturesize.height);
        VarStore.mainImageLabel.setBounds(xPos + 25, 33, mainimagelabelsize.width, mainimagelabelsize.height);
        settingsButton.setBounds(xPos + 560, 14, settingssize.width, settingssize.height);

        //menu 2 update
        cancleButton.setBounds(xPos + xPosOffset, 318, canclesize.width, canclesize.height);
        resetButton.setBounds(xPos + xPosOffset + 150, 318, resetsize.width, resetsize.height);
        okButton.setBounds(xPos + xPosOffset + 560, 318, oksize.width, oksize.height);
        imageSizeCheckBox.setBounds(xPos + xPosOffset + 80, 60, imagesizechecksize.width, imagesizechecksize.height);
        widthTextField.setBounds(xPos + xPosOffset + 150, 85, widthtextsize.width, widthtextsize.height);
        heightTextField.setBounds(xPos + xPosOffset + 350, 85, heighttextsize.width, heighttextsize.height);
        forceNameCheckBox.setBounds(xPos + xPosOffset + 80, 150, forcednamechecksize.width, forcednamechecksize.height);
        forcedNameTextField.setBounds(xPos + xPosOffset + 150, 180, forcednametextsize.width, forcednametextsize.height);
    }

    //THIS IS THE END OF THE MENUS SYSTEM
    int paintCount; //used for debugging
    @Override
    protected void paintComponent(Graphics g) { //draws the main UI to the screen
        super.paintComponent(g);
        g.drawImage(background, 0, 0, this); //the main background
        g.drawImage(bgOverlay, xPos, 0, this); //the background overlay
        //the save to: string
        g.setColor(Color.white);
        // The save location line belongs to menu 1 and sits between the bottom buttons at y 340.
        g.drawString("Save To: " + VarStore.mainSaveLocationValue, xPos + 220, 340);
        g.setColor(Color.white);
        g.setFont(titleFont);
        // From here the text belongs to menu 2 and is offset by xPosOffset like its components.
        g.drawString("Preferences", xPos + xPosOffset + 80, 30);
        g.setFont(mainFont);
        g.drawString("Here you can set up custom settings:", xPos + xPosOffset + 80, 40);
        //menu 2 stuff
        g.drawString("Custom image size.", xPos + xPosOffset + 110, 75);
        g.drawString("Width:", xPos + xPosOffset + 110, 100);
        g.drawString("Height:", xPos + xPosOffset + 300, 100);
        g.drawString("Forced name: (Caution, this will overwrite any other file with the same name.)", xPos + xPosOffset + 110, 165);
        g.drawString("More Features may be added in a later version.", xPos + xPosOffset + 230, 250);

        // The delta is the time since the previous paint, about 50 when the timer keeps pace;
        // timeOld is read again afterwards, so time spent inside menuScroll falls into neither
        // interval.
        Animations.menuScroll(Calendar.getInstance().getTimeInMillis() - timeOld);
        timeOld = Calendar.getInstance().getTimeInMillis();
        paintCount++;
        System.out.println("Drawing " + paintCount);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Each tick only schedules a repaint; the drawing and the animation step both happen in
        // paintComponent.
        repaint();
    }

    private class ComponentHandler extends ComponentAdapter { //called when the window is resized
        /**
         * The default screen's configuration supplies an image format that matches the display.
         */
        private final GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
        private final GraphicsConfiguration gc = ge.getDefaultScreenDevice().getDefaultConfiguration();

        @Override
        public void componentResized(ComponentEvent e) {
            super.componentResized(e);
            int w = getWidth();
            int h = getHeight();
            // getWidth and getHeight are the enclosing panel's, so the backdrop always matches the
            // panel's current size.
            background = gc.createCompatibleImage(w, h, Transparency.OPAQUE);
            Graphics2D g = background.createGraphics();
            // Fills the whole new image with the graphics context's background color, giving a
            // uniform opaque backdrop.
            g.clearRect(0, 0, w, h);
            g.dispose();
            System.out.println("Resized to " + w + " x " + h);
        }
    }
}
