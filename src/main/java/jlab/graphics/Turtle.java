package jlab.graphics;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Stroke;

/**
 * A turtle in <code>jlab.graphics</code>.
 * A <code>Turtle</code> can draw a line while moving.
 * It can change its orientation and move forward/backward.
 * A turtle can be drawn to a plane and managed with a <code>DPlane</code> class.
 */
public class Turtle extends DComposite
{
    // rotating angle in degrees
    private double angle = 90.0;
    // for stroke
    protected float lineWidth = 1.0f; // this is the default of BasicStroke
    protected BasicStroke stroke;
    // position of turtle
    protected double x, y;

    /** <code>Turtle</code> constructor. */
    public Turtle()
    {
	// an invisible rectangle for setting the center
	DRectangle r = new DRectangle(40, 40);
	r.setVisible(false);
	add(r);
	// The tip at (20, 0) is the top middle of the 40x40 box, matching the starting angle of 90
	// degrees, which faces up.
	DPath p = new DPath();
	p.setTo(20, 0);
	p.lineTo(15, 20);
	p.lineTo(25, 20);
	p.closePath();
	add(p);
    }

    /** Turn left by <code>a</code> (in degree). */
    public void left(double a) {
	// Java's % keeps the dividend's sign, so angle stays within (-360, 360). For example,
	// right(100) from 90 gives -10.
	angle = (angle + a) % 360.0;
	rotate(-a);
    }

    /** Turn right by <code>a</code> (in degree). */
    public void right(double a) {
	angle = (angle - a) % 360.0;
	rotate(a);
    }

    /** Go to the direction of the turtle by <code>d</code>. */
    public void move(double d) {
	// Screen y grows downward, so the sine is subtracted. At angle 90, move(10) from (50, 50) ends
	// at (50, 40).
	moveTo(x + d * Math.cos(Math.toRadians(angle)),
	       y - d * Math.sin(Math.toRadians(angle)));
    }

    /** Move forward along the direction of the turtle by <code>d</code> while drawing a line. */
    public void line(double d) {
	line(d * Math.cos(Math.toRadians(angle)),
	       -d * Math.sin(Math.toRadians(angle)));	
    }

    /** Alias to <code>line(double d)</code>. */
    public void forward(double d) {
	line(d);
    }

    /** Backward against the direction of the turtle by <code>d</code> while drawing a line. */
    public void backward(double d) {
	line(-d);
    }

    /** Draw a line from the current position to (x, y) at the current color and go to it. */
    public void lineTo(double x1, double y1) {
	Stroke savedStroke = null;
	Graphics2D g2 = getOwnerGraphics();
	// Draws at once onto the owner's graphics, in fillColor when set, otherwise in the graphics'
	// current color.
	if(fillColor != null) g2.setColor(fillColor);
	if(stroke != null) {
	    savedStroke = g2.getStroke();
	    g2.setStroke(stroke);
	}
	// the line is drawn anyway. Even the line color is invisible 
	g2.drawLine((int)x, (int)y, (int)x1, (int)y1);
	if(stroke != null) g2.setStroke(savedStroke);
	moveTo(x1, y1);
	repaint();
    }
    
    public void moveTo(DPoint p) {
	moveTo(p.getX_d(), p.getY_d());
    }

    public void moveTo(double x, double y) {
	// x and y are the center, so a 40x40 turtle centered at (100, 100) has its top-left at (80,
	// 80).
	super.moveTo(x - getWidth()/2, y - getHeight()/2);
	this.x = x;
	this.y = y;
    }
    
    /** Set the center of the turtle to (x, y). */
    public void setCenter(double x, double y) {
	moveTo(x, y);
    }

    /** Draw a line from the current position to <code>point</code> at the current color and go to it. */
    public void lineTo(DPoint p) {
	lineTo(p.getX_d(), p.getY_d());
    }

    /** Move forward by <code>(dx, dy)</code> while drawing a line. */
    public void line(double dx, double dy) {
	lineTo(x + dx, y + dy);
    }
     
    public void scale(double s) {
	if(s < 0) Util.throwIllegalArgument();
	// Widths compound: scale(2) then scale(3) gives 6.0. scale(0) is allowed and leaves the width
	// at 0 for good.
	lineWidth *= s;
	stroke = new BasicStroke(lineWidth);
	super.scale(s);
    }
}
