package obritix.openbus.browser;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Documento de campo de texto que só aceita dígitos, no máximo 5 (uma porta).
 */
@SuppressWarnings("serial")
class IntegerDocument extends PlainDocument {

	private static final int MAX_DIGITS = 5;

	/**
	 * Um texto com algo além de dígitos, ou que passaria do máximo, é recusado
	 * por inteiro.
	 */
	@Override
	public void insertString(int offs, String text, AttributeSet attr) throws BadLocationException {
		if (text == null || getLength() + text.length() > MAX_DIGITS) {
			return;
		}
		for (int i = 0; i < text.length(); i++) {
			if (text.charAt(i) < '0' || text.charAt(i) > '9') {
				return;
			}
		}
		super.insertString(offs, text, attr);
	}
}
