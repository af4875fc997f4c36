/*
 * Wraps a Line2D as a component drawn with a line colour and no fill, and reports its endpoints as
 * transformed coordinates rounded to whole numbers.
 */
package jlab.graphics;

import java.awt.Color;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

////////////////////////////////////////////////////////////////////////////////
// DLine
////////////////////////////////////////////////////////////////////////////////
public class DLine extends DComponent implements Cloneable {
    protected DLine() {}

    public DLine(DPoint p1, DPoint p2) {
        this(p1.getX_d(), p1.getY_d(), p2.getX_d(), p2.getY_d());
    }

    public DLine(double x1, double y1, double x2, double y2) {
        // Defaults to a black line.
        this(x1, y1, x2, y2, Color.BLACK);
    }

    public DLine(double x1, double y1, double x2, double y2, Color color) {
        component = new Line2D.Double(x1, y1, x2, y2);
        setColor(null, color);
    }

    /**
     * A line has no area to fill, so the single colour becomes the line colour.
     */
    @Override
    public void setColor(Color color) {
        setColor(null, color);
    }

    /**
     * Replaces only the geometry; the colours and the transform stay as they were.
     */
    public void setLine(DPoint p1, DPoint p2) {
        component = new Line2D.Double(p1.getX_d(), p1.getY_d(), p2.getX_d(), p2.getY_d());
    }

    /**
     * Endpoints are mapped through this component's transform before rounding: with a translation
     * of (5, 0), x1 = 2.4 becomes 7.4 and then 7.
     */
    public int getX1() {
        Line2D.Double line = (Line2D.Double)component;
        Point2D p = mainAF.transform(line.getP1(), null);
        return (int)Math.round(p.getX());
    }

    public int getY1() {
        Line2D.Double line = (Line2D.Double)component;
        Point2D p = mainAF.transform(line.getP1(), null);
        return (int)Math.round(p.getY());
    }

    public int getX2() {
        Line2D.Double line = (Line2D.Double)component;
        Point2D p = mainAF.transform(line.getP2(), null);
        return (int)Math.round(p.getX());
    }

    public int getY2() {
        Line2D.Double line = (Line2D.Double)component;
        Point2D p = mainAF.transform(line.getP2(), null);
        return (int)Math.round(p.getY());
    }
}
