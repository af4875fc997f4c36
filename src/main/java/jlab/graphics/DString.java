package jlab.graphics;

import java.awt.Color;
import java.awt.Font;
import java.awt.geom.Rectangle2D;

/**
 * A text string in <code>jlab.graphics</code>.
 * A <code>DString</code> is created with a string, font name, font style, font size, and color.
 * The color is used for the text.
 * The string, font name, font style, and font size can be changed after the string is created.<br>
 */
public class DString extends DRectangle implements Cloneable
{
    protected DString() {
    }

    /** <code>DString</code> constructor with <code>long</code> argument.
        The string is black, the default font is "San Serif", the default size is 12.0. */
    public DString(long n) {
	this(Long.toString(n));
    }

    /** <code>DString</code> constructor with <code>double</code> argument.
        The string is black, the default font is "San Serif", the default size is 12.0. */
    public DString(double n) {
	this(Double.toString(n));
    }

    /** <code>DString</code> constructor with <code>String</code> argument.
        The string is black, the default font is "San Serif", the default size is 12.0. */
    public DString(String s) {
	this(s, DEFAULT_FONTSIZE);
    }
    
    /** <code>DString</code> constructor with <code>String</code> argument and font size.
        The string is black, and the default font is "San Serif". */
    public DString(String s, double size) {
	this(s, size, Color.BLACK);
    }
    
    /** <code>DString</code> constructor with <code>String</code> argument,
        font size, and color. The default font is "San Serif" */
    public DString(String s, double size, Color color) {
	this(s, DEFAULT_FONTNAME, Font.PLAIN, size, color);
    }

    /** <code>DString</code> constructor specifying the font, style, and size of the string, and color. */
    public DString(String s, String fontName, int style, double size, Color color) {
	this(0, 0, s, fontName, style, size, color);
    }
    
    /**
     * Starts as a zero-size box at (x, y). setText then sizes it to the text.
     */
    private DString(double x, double y, String s, String fontName, int style, double size, Color color) {
	// The BLACK default set here lasts only briefly, because the rectangle's own colors are
	// cleared right after setText.
	super(x, y, 0, 0, null);
	setText(s, fontName, style, size, color);
	// initially, the color of itself is null (not drawn). The color of the string is given by setText()
	setColor(null, null);
	updateBounds();
    }

    /** Returns a clone (a copy) of the string. */
    public Object clone() {
        return super.clone();
    }

    /** Sets the string, font name, font style, font size, and text color. */
    public void setText(String s, String fontName, int style, double size, Color color) {
	super.setFont(fontName, style, size);
	super.setText(s);
	// The current fill and line colors are passed back unchanged, so only the text color is
	// replaced. This follows super.setText, which sets the text color to black.
	super.setColor(fillColor, lineColor, color);
	// Bounds come from the measured text width and height, so this must follow the font and text
	// changes above.
	updateBounds();
	repaint();
    }

    // ---------- private methods ----------

    private void updateBounds() {
	// Keeps the current top-left corner and replaces only the size. setRect updates the existing
	// shape in place.
	Rectangle2D b = component.getBounds2D();
	Rectangle2D r = new Rectangle2D.Double(b.getX(), b.getY(), getTextWidth(), getTextHeight());
	((Rectangle2D)component).setRect(r);
    }
}
