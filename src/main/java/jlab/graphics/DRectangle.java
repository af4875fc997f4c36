package jlab.graphics;

import java.awt.Color;
import java.awt.geom.Rectangle2D;

/**
 * A rectangle in <code>jlab.graphics</code>.
 * A <code>DRectangle</code> is created with a position, width, height, and color.
 * The position represents the left top corner of the rectangle.
 * The color is used to draw the frame and to fill the interior.
 * The position and size can be changed after the rectangle is created.<br>
 */
public class DRectangle extends DComponent implements Cloneable
{
    /**
     * Creates no geometry of its own.
     */
    protected DRectangle() {
    }

    /** <code>DRectangle</code> constructor with the <code>bounds</code>
        to specify the position, width, and height of the rectangle.
        The color is set to BLACK. */
    public DRectangle(Rectangle2D r) {
        // The null color selects the black default in the five-argument constructor.
        this(r.getX(), r.getY(), r.getWidth(), r.getHeight(), null);
    }

    /** <code>DRectangle</code> constructor with
        the <code>width</code> and <code>height</code>.
        The position is set to (0, 0) and the rectangle is black. */
    public DRectangle(double w, double h) {
        this(w, h, null);
    }

    /** <code>DRectangle</code> constructor with
        the <code>width</code>, <code>height</code>, and
        <code>color</code>. */
    public DRectangle(double w, double h, Color color) {
        this(0, 0, w, h, color);
    }

    /** <code>DRectangle</code> constructor with
        the position(<code>x </code>,<code>y</code>),
        <code>width</code>, and <code>height</code>.
        The color of the rectangle is set to BLACK. */
    public DRectangle(double x, double y, double w, double h) {
        this(x, y, w, h, null);
    }

    /** <code>DRectangle</code> constructor with
        two vertices <code>p1</code> and <code>p2</code>.
        The color of the rectangle is set to BLACK. */
    public DRectangle(DPoint p1, DPoint p2) {
	// Taking the minimum corner and the absolute differences accepts the points in either order:
	// (10,5) and (4,9) give x=4, y=5, width 6, height 4.
	this(Math.min(p1.getX_d(), p2.getX_d()),
	     Math.min(p1.getY_d(), p2.getY_d()),
	     Math.abs(p1.getX_d() - p2.getX_d()),
	     Math.abs(p1.getY_d() - p2.getY_d()));
    }

    /** <code>DRectangle</code> constructor with
        the position(<code>x </code>,<code>y</code>),
        <code>width</code>, <code>height</code>, and <code>color</code>. */
    public DRectangle(double x, double y, double w, double h, Color color) {
        component = new Rectangle2D.Double(x, y, w, h);
	// A null color is passed as the second argument, BLACK. Any other color goes as the first
	// argument, with null second.
	setColor(color, color==null ? Color.BLACK : null);
    }

    /** Returns a clone (a copy) of the rectangle. */
    public Object clone() {
        return super.clone();
    }

    /** Scales the width and height of the rectangle by <code>s</code>, keeping its position. */
    public void resize(double s) {
        // The cast holds because the five-argument constructor stores a Rectangle2D.Double in
        // component.
        Rectangle2D.Double e = (Rectangle2D.Double)component;
        // The top-left corner stays fixed. s=0.5 turns 40x20 into 20x10, and s=0 leaves an empty
        // rectangle.
        e.setFrame(e.x, e.y, e.width * s, e.height * s);
    }
}
