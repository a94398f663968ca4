// Stand-in for the outside Swing toolkit's com.braderen.toolkit300.utility.FloatField (no registry serves
// it): a text field that holds a floating-point number. Typing that would not lead to a number is refused, and
// focus stays in the field until its text is empty or parses with Double.parseDouble.
package com.braderen.toolkit300.utility;

import java.util.regex.Pattern;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

public class FloatField extends JTextField {
    /** Every text a number can be typed through: sign, digits, one point, an exponent. */
    private static final Pattern FLOAT_PREFIX = Pattern.compile("[-+]?\\d*\\.?\\d*([eE][-+]?\\d*)?");

    /** Shows _fValue; a value that is not a finite number is out of range. */
    public FloatField(float _fValue) throws TKOutOfRangeException {
        super(8);
        if (Float.isNaN(_fValue) || Float.isInfinite(_fValue))
            throw new TKOutOfRangeException("Not a finite number: " + _fValue);
        setText(String.valueOf(_fValue));
        ((AbstractDocument) getDocument()).setDocumentFilter(new DocumentFilter() {
            public void insertString(FilterBypass _fb, int _iOffset, String _sText, AttributeSet _attr) throws BadLocationException {
                replace(_fb, _iOffset, 0, _sText, _attr);
            }

            public void remove(FilterBypass _fb, int _iOffset, int _iLength) throws BadLocationException {
                replace(_fb, _iOffset, _iLength, "", null);
            }

            public void replace(FilterBypass _fb, int _iOffset, int _iLength, String _sText, AttributeSet _attr) throws BadLocationException {
                StringBuilder sb = new StringBuilder(_fb.getDocument().getText(0, _fb.getDocument().getLength()));
                sb.replace(_iOffset, _iOffset + _iLength, _sText == null ? "" : _sText);
                if (FLOAT_PREFIX.matcher(sb).matches()) super.replace(_fb, _iOffset, _iLength, _sText, _attr);
            }
        });
        setInputVerifier(new InputVerifier() {
            public boolean verify(JComponent _input) {
                try {
                    if (!getText().isEmpty()) Double.parseDouble(getText());
                    return true;
                } catch (NumberFormatException e) {
                    return false;
                }
            }
        });
    }
}
