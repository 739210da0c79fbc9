/*
 * Builds and shows a fixed-size About dialog with the application's title, version, vendor and
 * homepage taken from Main, a side image picked by the current theme, and a read-only information
 * text. The constructor sizes, titles, centres and shows the empty dialog. create() must then be
 * called to build the labels, load the image and place everything at absolute coordinates.
 * create() keeps that order because loadUI and display both use labels that initComponents
 * allocates, and would hit null fields if run first.
 */
package dormeno;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

public class AboutBox extends JDialog {
    //Init GUI Vars
    private JTextPane informationPane;
    private JScrollPane informationScrollPane;

    /**
     * Dialog size in pixels. The 130-wide side image, the text column starting at x=150 and the
     * 530-wide scroll pane (150+530=680) are all laid out to fit inside 700x360.
     */
    private int WIDE = 700;
    private int HIGH = 360;

    private JLabel appTitleLabel;
    private JLabel versionLabel;
    private JLabel appVersionLabel;
    private JLabel vendorLabel;
    private JLabel appVendorLabel;
    private JLabel homepageLabel;
    private JLabel appHomepageLabel;
    private JLabel appDescLabel;
    private JLabel imageLabel;
    private JLabel informationLabel;

    /**
     * The preferred size is set before pack() so the still-empty dialog packs to 700x360. Passing
     * null to setLocationRelativeTo centres it on the screen, and it becomes visible here, before
     * create() has added any components.
     */
    public AboutBox(){
        setPreferredSize(new Dimension(WIDE,HIGH));
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        pack();
        setTitle("About" + " " + Main.title + " " + Main.version);
        setLocationRelativeTo(null);
        setVisible(true);
        setResizable(false);
    }
    
    /**
     * Fills the already visible dialog. Because display() sets a null layout, each component
     * appears at the bounds display() gives it rather than where a layout manager would put it.
     */
    public void create(){
        //init components
        initComponents();
        //add current img to label
        loadUI();
        //this creates the gui
        display();
    }
    
    /**
     * The path is relative to the working directory, so the image is read from
     * resources/themes/<theme>/images/about.png under wherever the program was started.
     */
    private void loadUI() {
        //Update the side image from the current theme
        ImageIcon imageicon = new ImageIcon("resources/themes/" + VarStore.theme + "/images/about.png");
        imageLabel.setIcon(imageicon);
    }
    
    /**
     * Only creates and configures components, and adds nothing to the dialog. The preferred sizes
     * set here become the exact sizes on screen, because display() copies each preferred size into
     * setBounds.
     */
    private void initComponents(){
        //Make new Label components
        informationScrollPane = new JScrollPane();
        informationPane = new JTextPane();
        appTitleLabel = new JLabel();
        versionLabel = new JLabel();
        appVersionLabel = new JLabel();
        vendorLabel = new JLabel();
        appVendorLabel = new JLabel();
        homepageLabel = new JLabel();
        appHomepageLabel = new JLabel();
        appDescLabel = new JLabel();
        imageLabel = new JLabel();
        informationLabel = new JLabel();
        
        //set some stuff about the main label
        appTitleLabel.setText(Main.title);
        appTitleLabel.setName("appTitleLabel");
        appTitleLabel.setPreferredSize(new Dimension(250,15));
        
        versionLabel.setText("Version:");
        versionLabel.setName("versionLabel");
        versionLabel.setPreferredSize(new Dimension(150,15));
        
        appVersionLabel.setText(Main.version);
        appVersionLabel.setName("appVersionLabel");
        appVersionLabel.setPreferredSize(new Dimension(250,15));
        
        // OR-ing Font.BOLD into the current style keeps any italic bit and adds bold, e.g. plain
        // (0) becomes bold (1).
        vendorLabel.setFont(vendorLabel.getFont().deriveFont(vendorLabel.getFont().getStyle() | Font.BOLD));
        vendorLabel.setText("Vendor:");
        vendorLabel.setName("vendorLabel");
        vendorLabel.setPreferredSize(new Dimension(150,15));
        
        appVendorLabel.setText(Main.vendor);
        appVendorLabel.setName("appVendorLabel");
        appVendorLabel.setPreferredSize(new Dimension(150,15));
        
        homepageLabel.setFont(homepageLabel.getFont().deriveFont(homepageLabel.getFont().getStyle() | Font.BOLD));
        homepageLabel.setText("Homepage:");
        homepageLabel.setName("homepageLabel");
        homepageLabel.setPreferredSize(new Dimension(150,15));
        
        appHomepageLabel.setText(Main.homepage);
        appHomepageLabel.setName("appHomepageLabel");
        appHomepageLabel.setPreferredSize(new Dimension(250,15));
        
        appDescLabel.setText("Captures and saves an image of your screen space.");
        appDescLabel.setName("appDescLabel");
        appDescLabel.setPreferredSize(new Dimension(350,15));
        
        imageLabel.setName("imageLabel");
        // 359 tall, one pixel short of the 360 dialog height, and 130 wide, which leaves a
        // 20-pixel gap before the text column at x=150.
        imageLabel.setPreferredSize(new Dimension(130, 359));
        
        informationLabel.setFont(informationLabel.getFont().deriveFont(informationLabel.getFont().getStyle() | Font.BOLD));
        informationLabel.setText("Other Information:");
        informationLabel.setName("informationLabel");
        informationLabel.setPreferredSize(new Dimension(150,15));
        
        informationScrollPane.setName("informationScrollPane");
        
        informationPane.setEditable(false);
        informationPane.setText("This programme allows you to save print screens automatically, you can also choose a save location, if the location doesn't exist, the image will default to the programmes root dir, please also be aware that directories must finish with either / or \\. This programme is also in beta state and possibly has bugs, if you find any please contact support@mail.example.");
        informationPane.setName("informationPane");
        informationPane.setSelectedTextColor(Color.white);
        informationPane.setSelectionColor(Color.black);
        informationPane.setPreferredSize(new Dimension(530, 180));
        // Only the scroll pane is added to the dialog in display(), so this viewport link is what
        // puts the information text on screen.
        informationScrollPane.setViewportView(informationPane);
        informationScrollPane.setPreferredSize(new Dimension(530, 180));
    }
    
    /**
     * Places each component by hand. Headings sit in a column at x=150 and their values at x=300,
     * on rows 20 pixels apart (50, 70, 90, 110) with 15-pixel-high labels. The 150-wide headings
     * therefore end exactly where the values begin.
     */
    private void display(){
        setLayout(null);
        getInsets();
        //Place the components at fixed positions
        appTitleLabel.setFont(appTitleLabel.getFont().deriveFont(appTitleLabel.getFont().getStyle() | Font.BOLD, appTitleLabel.getFont().getSize() + 4));
        Dimension appTitleSize = appTitleLabel.getPreferredSize();
        appTitleLabel.setBounds(150, 10, appTitleSize.width, appTitleSize.height);
        add(appTitleLabel);
        
        appDescLabel.setFont(appDescLabel.getFont().deriveFont(appDescLabel.getFont().getStyle()));
        Dimension appDescLabelSize = appDescLabel.getPreferredSize();
        appDescLabel.setBounds(150, 25, appDescLabelSize.width, appDescLabelSize.height);
        add(appDescLabel);
        
        // The version heading is made bold only here. Vendor, homepage and information were
        // already bolded in initComponents, and OR-ing BOLD again leaves them bold.
        versionLabel.setFont(versionLabel.getFont().deriveFont(versionLabel.getFont().getStyle() | Font.BOLD));
        Dimension versionLabelSize = versionLabel.getPreferredSize();
        versionLabel.setBounds(150, 50, versionLabelSize.width, versionLabelSize.height);
        add(versionLabel);
        
        appVersionLabel.setFont(appVersionLabel.getFont().deriveFont(appVersionLabel.getFont().getStyle()));
        Dimension appVersionLabelSize = appVersionLabel.getPreferredSize();
        appVersionLabel.setBounds(300, 50, appVersionLabelSize.width, appVersionLabelSize.height);
        add(appVersionLabel);
        
        vendorLabel.setFont(vendorLabel.getFont().deriveFont(vendorLabel.getFont().getStyle() | Font.BOLD));
        Dimension vendorLabelSize = vendorLabel.getPreferredSize();
        vendorLabel.setBounds(150, 70, vendorLabelSize.width, vendorLabelSize.height);
        add(vendorLabel);
        
        appVendorLabel.setFont(appVendorLabel.getFont().deriveFont(appVendorLabel.getFont().getStyle()));
        Dimension appVendorLabelSize = appVendorLabel.getPreferredSize();
        appVendorLabel.setBounds(300, 70, appVendorLabelSize.width, appVendorLabelSize.height);
        add(appVendorLabel);
        
        homepageLabel.setFont(homepageLabel.getFont().deriveFont(homepageLabel.getFont().getStyle() | Font.BOLD));
        Dimension homepageLabelSize = homepageLabel.getPreferredSize();
        homepageLabel.setBounds(150, 90, homepageLabelSize.width, homepageLabelSize.height);
        add(homepageLabel);
        
        appHomepageLabel.setFont(appHomepageLabel.getFont().deriveFont(appHomepageLabel.getFont().getStyle()));
        Dimension appHomepageLabelSize = appHomepageLabel.getPreferredSize();
        appHomepageLabel.setBounds(300, 90, appHomepageLabelSize.width, appHomepageLabelSize.height);
        add(appHomepageLabel);
        
        Dimension imageLabelSize = imageLabel.getPreferredSize();
        // The side image is anchored at the top-left corner, filling the left edge.
        imageLabel.setBounds(0, 0, imageLabelSize.width, imageLabelSize.height);
        add(imageLabel);
        
        informationLabel.setFont(informationLabel.getFont().deriveFont(informationLabel.getFont().getStyle() | Font.BOLD));
        Dimension informationLabelSize = informationLabel.getPreferredSize();
        informationLabel.setBounds(150, 110, informationLabelSize.width, informationLabelSize.height);
        add(informationLabel);
        
        informationScrollPane.setFont(informationScrollPane.getFont().deriveFont(informationScrollPane.getFont().getStyle() | Font.BOLD));
        Dimension informationScrollPaneSize = informationScrollPane.getPreferredSize();
        // Sits under the "Other Information:" heading at y=130 and reaches y=310 with its
        // 180-pixel height.
        informationScrollPane.setBounds(150, 130, informationScrollPaneSize.width, informationScrollPaneSize.height);
        add(informationScrollPane);
    } 
}
