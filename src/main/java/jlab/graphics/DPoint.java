package jlab.graphics;

import java.awt.Color;
import java.awt.geom.Point2D;

/**
 * <p>Represents a point (x,y) in double format</p>
 */
public class DPoint extends DRectangle implements Cloneable {
    /** Creates a new instance */
    public DPoint() {this(0, 0); }

    DPoint(Point2D p) {this(p.getX(), p.getY());}

    /** Creates a new instance */
    public DPoint(DPoint p) { this(p.getX_d(), p.getY_d()); }

    /** Creates a new instance */
    public DPoint(double x, double y) { this(x, y, Color.BLACK); }

    /** Creates a new instance */
    public DPoint(double x, double y, Color color) {
	// 1x1 by default
	super(x, y, 1.0, 1.0, color);
	super.setColor(color, null);
    }

    public Object clone() {return super.clone();}

    /**
     * Returns a point offset by (dx,dy) relative to original point
     */
    public DPoint offset(double dx, double dy) {
	return new DPoint(getX_d() + dx, getY_d() + dy);
    }

    /**
     * Returns the distance between this point and point p
     */
    public double getDistance(DPoint p) {
	double dx = p.getX_d() - getX_d();
	double dy = p.getY_d() - getY_d();
	return Math.sqrt(dx*dx + dy*dy);
    }

    /**
     * Computes the angle in degrees from the vector connecting this and c 
     */
    public double getAngle(DPoint c) {
	double dx = getX_d() - c.getX_d();
	double dy = getY_d() - c.getY_d();
	// With dx=0, dy/dx is infinite and atan gives ±90. If the points coincide, 0/0 makes the
	// result NaN.
	double angle = Math.toDegrees(Math.atan(dy/dx));
	// The quadrant branches map the result into 0..360. For this=(0,0) and c=(1,1), atan gives 45,
	// and the third branch returns 225.
	if (dx >= 0 && dy >= 0) {
	    angle = Math.abs(angle);
	} else if (dx <= 0 && dy >= 0) {
	    angle = 180 - Math.abs(angle);
	} else if (dx <= 0 && dy <= 0) {
	    angle = 180 + Math.abs(angle);
	} else if (dx >= 0 && dy <= 0) {
	    angle = 360 - Math.abs(angle);
	}
	return angle;
    }

    public static DPoint random(DRectangle r) {
	return new DPoint(
	    r.getX_d() + Util.random(r.getWidth_d()),
	    r.getY_d() + Util.random(r.getHeight_d()));
    }

    public static DPoint random(double x, double y) {
	return new DPoint(Util.random(x), Util.random(y));
    }

    /** Returns true if the points have identical coordinates */
    public boolean equals(Object p) {
	// Only DPoint instances can be equal, and color is not compared.
	if (!(p instanceof DPoint))
	    return false;
	DPoint that = (DPoint)p;
	return this.getX() == that.getX() && this.getY() == that.getY();
    }
}
