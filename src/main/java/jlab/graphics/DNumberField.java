/*
 * Number-only text field whose accepted range is fixed by a condition code given at construction.
 * Every insertion passes through NumberDocument, which parses the whole resulting text under that
 * condition and beeps instead of inserting when the check fails. setValue writes text shaped by
 * the condition, and getValue parses the current text back as a double, using 0 when it does not
 * parse.
 */
package jlab.graphics;

import java.awt.Color;

/** 
 * This is a text field for only taking number input.
 */

public class DNumberField extends javax.swing.JTextField {
	static final Color DEFAULT_COLOR = ColorUtil.ANTIQUEWHITE;
	public final static byte INTEGER = 0;
	public final static byte POSITIVE_INTEGER = 1;
	public final static byte NON_POSITIVE_INTEGER = 2;
	public final static byte NEGATIVE_INTEGER = 3;
	public final static byte NON_NEGATIVE_INTEGER = 4;
	public final static byte REAL = 5;
	public final static byte POSITIVE_REAL = 6;
	public final static byte NON_POSITIVE_REAL = 7;
	public final static byte NEGATIVE_REAL = 8;
	public final static byte NON_NEGATIVE_REAL = 9;
	/**
	 * Codes below REAL are integer kinds; setValue and isValid both branch on this ordering.
	 */
	private byte condition = REAL;

	/** Creates a new instance of DNumberField */
	public DNumberField() { this(0); }
	
	public DNumberField(double v) { this(v,   10); }
	
	public DNumberField(double v, int cols) {
		this(v, cols, REAL);
	}
	
	public DNumberField(double v, byte cond) {
		this(v, 6, cond);
	}

	public DNumberField(double v, int cols, byte cond) {
		setColumns(cols);
		setBackground(DEFAULT_COLOR);
		condition = cond;
		// The document is installed before setValue, so the initial text is checked too; for
		// example, 0 under POSITIVE_INTEGER is rejected with a beep and the field stays empty.
		super.setDocument(new NumberDocument());
		setValue(v);
	}

	public void setValue(double v) {
		// Integer kinds cast to int, so 3.7 shows as "3"; real kinds show the double text, such as
		// "3.7".
		if (condition < REAL)
			super.setText("" + ((int) v));
		else
			super.setText("" + v);
	}

	/**
	 * The cast truncates the parsed double, so a text of "2.9" gives 2.
	 */
	public int intValue() { return (int) getValue(); }
	public double doubleValue() { return getValue(); }

	/**
	 * Text that does not parse, such as an empty field or a lone "-", yields 0 instead of
	 * throwing.
	 */
	public double getValue() { 
		double v;
		try { 
			v = Double.parseDouble(getText());
		} catch (java.lang.NumberFormatException e) {
			v = 0;
		}
		return v;
    }

	class NumberDocument extends javax.swing.text.PlainDocument {
		public void insertString(int index, String s, javax.swing.text.AttributeSet a) throws javax.swing.text.BadLocationException {
			// Empty inserts are ignored before the candidate text is built.
			if (s == null || s.length() == 0) return;
			StringBuffer t = new StringBuffer(getLength() + s.length());
			t.append(getText(0, index));
			t.append(s);
			t.append(getText(index, getLength() - index));
			if (isValid(t.toString().trim())) {
				super.insertString(index, s, a);  // insert the character into the string at index.
			}
			else {
				Util.beep();
			}
		} 

		private boolean isValid(String t) {
			boolean pass = false;
			// No break follows the lone-minus test, so every code, including those that reject
			// negatives, goes on to the parse below.
			switch (condition) {
				case INTEGER:
				case NON_POSITIVE_INTEGER:
				case NEGATIVE_INTEGER:
				case REAL:
				case NON_POSITIVE_REAL:
				case NEGATIVE_REAL:
					// a lone minus sign is allowed while a negative number is being typed
					if (t.equals("-")) {
						return true;
					}

			}
			try {
				long x;
				double d;
				switch (condition) {
					case INTEGER:
					case POSITIVE_INTEGER:
					case NON_POSITIVE_INTEGER:
					case NEGATIVE_INTEGER:
					case NON_NEGATIVE_INTEGER:
						x = Long.parseLong(t);
						switch (condition) {
							case POSITIVE_INTEGER:
								pass = x > 0;
								break;
							case NON_POSITIVE_INTEGER:
								pass = x <= 0;
								break;
							case NEGATIVE_INTEGER:
								pass = x < 0;
								break;
							case NON_NEGATIVE_INTEGER:
								pass = x >= 0;
								break;
							default:
								pass = true;
						}
						break;
					case REAL:
					case POSITIVE_REAL:
					case NON_POSITIVE_REAL:
					case NEGATIVE_REAL:
					case NON_NEGATIVE_REAL:
						d = Double.parseDouble(t);
						switch (condition) {
							case POSITIVE_REAL:
								pass = d > 0;
								break;
							case NON_POSITIVE_REAL:
								pass = d <= 0;
								break;
							case NEGATIVE_REAL:
								pass = d < 0;
								break;
							case NON_NEGATIVE_REAL:
								pass = d >= 0;
								break;
							default:
								pass = true;
						}
						break;
					default:
						pass = false;
				}//switch
			} catch (java.lang.NumberFormatException e) {
				// Any parse failure, such as "1.5" under an integer code or "abc", makes the
				// insert fail.
				pass = false;
			}//catch
			return pass;
		}

	}// end of NumberDocument
}
