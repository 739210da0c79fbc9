package dormeno;

import javax.swing.JFormattedTextField;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * The Width and Height fields of the Preferences menu. Their text goes to Integer.parseInt when a
 * capture is resized, so only digits are taken; anything else typed, pasted or set is dropped.
 */
public class IntegerTextField extends JFormattedTextField {
    public IntegerTextField() {
        ((AbstractDocument) getDocument()).setDocumentFilter(new DocumentFilter() {
            @Override
            public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs) throws BadLocationException {
                super.replace(fb, offset, length, text == null ? null : text.replaceAll("[^0-9]", ""), attrs);
            }
        });
    }
}
