/*
 * Opens a directories-only chooser as soon as the dialog is constructed. On approval it stores the
 * folder's canonical path in VarStore.mainSaveLocationValue, which CaptureScreen checks before
 * prefixing saved file names. Cancelling leaves the stored value unchanged.
 */
package dormeno;

import java.awt.Frame;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

@SuppressWarnings("serial")
public final class FileBrowser extends JDialog {
    JFileChooser fc;
    static JFrame messageFrame;
    
    public FileBrowser(Frame parent) {
        super(parent);
        initComponents();
    }
    
    public void closeTemp(){
        this.dispose();
    }

    public void initComponents(){
        fc = new JFileChooser();
	fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

	int returnVal = fc.showOpenDialog(this);
	if (returnVal == JFileChooser.APPROVE_OPTION) {
	    File file = fc.getSelectedFile();
            try {
                // Forward slashes and a trailing slash let file names be appended directly, e.g.
                // C:\shots becomes C:/shots/.
                String pathedit = file.getCanonicalPath();
                pathedit = pathedit.replace("\\", "/");
                pathedit += "/";
                VarStore.mainSaveLocationValue = pathedit;
                System.out.println(pathedit);
            } catch (Exception e) {
                JOptionPane.showMessageDialog(messageFrame,"Oops, an Unknown Exception seems to have occured!");
            }
	}
    }
}
