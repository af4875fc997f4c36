/*
 * Wraps an Ellipse2D as a drawable component, built from a bounding box or two corner points and
 * scaled by resize.
 */
package jlab.graphics;

import java.awt.Color;
import java.awt.geom.Ellipse2D;

////////////////////////////////////////////////////////////////////////////////
// DEllipse
////////////////////////////////////////////////////////////////////////////////
/** An ellipse */

public class DEllipse extends DComponent implements Cloneable {
    protected DEllipse() {}

    public DEllipse(double w, double h) {
        this(w, h, null);
    }

    public DEllipse(double w, double h, Color color) {
        this(0, 0, w, h, color);
    }

    public DEllipse(double x, double y, double w, double h) {
        this(x, y, w, h, null);
    }

    /**
     * Two opposite corners in any order give the bounding box: (30, 40) and (10, 20) give x=10,
     * y=20, w=20, h=20.
     */
    public DEllipse(DPoint p1, DPoint p2) {
        this(Math.min(p1.getX_d(), p2.getX_d()),
             Math.min(p1.getY_d(), p2.getY_d()),
             Math.abs(p1.getX_d() - p2.getX_d()),
             Math.abs(p1.getY_d() - p2.getY_d()));
    }
    public DEllipse(double x, double y, double w, double h, Color color) {
        component = new Ellipse2D.Double(x, y, w, h);
        // A given colour fills the ellipse with no outline; without one it is drawn as a black
        // outline with no fill.
        setColor(color, color == null ? Color.BLACK : null);
    }

    @Override
    public Object clone() {
        return super.clone();
    }

    /**
     * Scales width and height by s while the top-left corner of the frame stays put: 40 by 20 at
     * s=0.5 becomes 20 by 10.
     */
    public void resize(double s) {
        Ellipse2D.Double e = (Ellipse2D.Double)component;
        e.setFrame(e.x, e.y, e.width*s, e.height*s);
    }
}
