/*
 * Wraps a formatted text field around a single number: the double constructors use a "#.###"
 * decimal format, while the long constructors use an integer format and install NumberDocument.
 * NumberDocument checks each insertion by rebuilding the whole text and parsing it under the
 * current condition, dropping the insert if that fails. setValue(double) writes text shaped by the
 * condition and commits it, and the typed accessors read the committed value back as a Number.
 */
package jlab.graphics;

/*********************

 ** Number Field ****************************************************

 * This is a general class that extends JFormatedTextField to provides special
 * number of formats.

 */
class DNum extends javax.swing.JFormattedTextField {
    
    private final static java.awt.Color DEFAULT_COLOR = java.awt.Color.PINK;
    /**
     * Integer condition codes run from 0 to 4, below REAL, so "condition < REAL" means an integer
     * kind.
     */
    public static final int INTEGER			= 0;
    public static final int POSITIVE_INTEGER	= 1;
    public static final int NON_POSITIVE_INTEGER 	= 2;
    public static final int NEGATIVE_INTEGER 	= 3;
    public static final int NON_NEGATIVE_INTEGER	= 4;
    public static final int REAL			= 5;
    public static final int POSITIVE_REAL		= 6;
    public static final int NON_POSITIVE_REAL 	= 7;
    public static final int NEGATIVE_REAL 	= 8;
    public static final int NON_NEGATIVE_REAL	= 9;
    /**
     * Only the constructors assign this: REAL for the double ones and INTEGER for the long ones.
     */
    private int condition 			= REAL;    
  
    public DNum() {
	this(0);
    }
    public DNum(double v) {
	this(v,10);
    }
    public DNum(double v, int cols) {
	// Up to three fraction digits are shown, so a value such as 1.23456 is displayed as 1.235.
	super(new java.text.DecimalFormat("#.###"));
	setValue(new Double(v));
	setColumns(cols);
	setBackground(DEFAULT_COLOR);
	condition = REAL;
    }
    
    public DNum(long v) {
	this(v,10);
    }
    
    public DNum(long v, int cols) {
	super(java.text.NumberFormat.getIntegerInstance());
	setValue(new Long(v));
	setColumns(cols);
	setBackground(DEFAULT_COLOR);
	condition = INTEGER;
	// Only this integer path swaps in the validating document; the double constructors keep the
	// default one.
	this.setDocument(new NumberDocument());
    }
    
    public void setValue(double v) { 
	// For an integer condition the fraction is truncated toward zero, so 3.7 becomes "3" and -3.7
	// becomes "-3"; otherwise the full double text such as "3.7" is written.
	if (condition < REAL) super.setText( ((long)v)+"");
	else super.setText( v+"");
	// The text is committed, so the value that the accessors read follows it.
	try { commitEdit(); } catch (java.text.ParseException e) {}
    }

    /**
     * The cast holds because the value is a Number set by the constructors or by a formatter
     * commit, such as a Double or a Long.
     */
    public byte byteValue() { return ((Number)getValue()).byteValue(); }
    public short shortValue() { return ((Number)getValue()).shortValue(); }
    public int intValue() { return ((Number)getValue()).intValue(); }
    public long longValue() { return ((Number)getValue()).longValue(); }
    public float floatValue() { return ((Number)getValue()).floatValue(); }
    public double doubleValue() { return ((Number)getValue()).doubleValue(); }
    
    class NumberDocument extends javax.swing.text.PlainDocument {
	
	public void insertString(int index,
				 String s,
				 javax.swing.text.AttributeSet a)
	    throws javax.swing.text.BadLocationException {
	
	    if (s==null || s.length() == 0) return;
	
	    // Rebuilds the text as it would be after the insert, so the check sees the full candidate,
	    // not just the typed piece.
	    StringBuffer t = new StringBuffer(getLength()+s.length());
	    t.append(getText(0,index));
	    t.append(s);
	    t.append(getText(index,getLength()-index));
	
	    // The text is trimmed before checking, so whitespace typed on its own leaves an empty
	    // string that fails to parse and is rejected.
	    if (isInvalid(t.toString().trim())) {
		return;
	    }
	    super.insertString(index, s, a);
	}// end of insertString
	
	private boolean isInvalid(String t){
		
	    boolean pass =false;
	    try{
		
		// All integer codes fall through to a single parse, and the inner switch then applies the
		// sign rule for that code.
		switch(condition){
		case INTEGER:
		    
		case POSITIVE_INTEGER:
		    
		case NON_POSITIVE_INTEGER:
		    
		case NEGATIVE_INTEGER:
		    
		case NON_NEGATIVE_INTEGER:
		    // Input such as "12a" or a lone "-" throws here and ends in the catch with pass false.
		    long x = Long.parseLong(t);
		    System.out.println("long");
		    switch(condition){
		    case POSITIVE_INTEGER:
			
			pass = x>0;
			break;
			
		    case NON_POSITIVE_INTEGER:
			
			pass = x<=0;
			break;
		    case NEGATIVE_INTEGER:
			
			pass = x<0;
			break;
		    case NON_NEGATIVE_INTEGER:
			
			pass = x>=0;
			break;
		    default:
			pass = true;
			System.out.println("integer");
		    }
		    break;
		    
		case REAL:
		case POSITIVE_REAL:
		case NON_POSITIVE_REAL:
		case NEGATIVE_REAL:
		case NON_NEGATIVE_REAL:
		    double d = Double.parseDouble(t);
		    switch(condition){
		    case POSITIVE_REAL:
			
			pass = d>0;
			break;
		    case NON_POSITIVE_REAL:
			pass = d<=0;
			break;
		    case NEGATIVE_REAL:
			pass = d<0;
			break;
		    case NON_NEGATIVE_REAL:
			pass = d>=0;
			break;
		    default:
			pass = true;
		    }
		    break;
		default:
		    pass = false;
		    break;
		}
	    }
	    catch(java.lang.NumberFormatException e){
		pass = false;
	    }
	    
	    // The result is inverted because the method reports failure, so true means drop the
	    // insert.
	    return !pass;
	}
	
    }// end of NumberDocument

}
