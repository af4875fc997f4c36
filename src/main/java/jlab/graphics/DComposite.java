/*
 * Groups child components into one drawable that has its own transform and an optional clip shape.
 * Children live in a list created on first use, and its order is the drawing order. drawOn paints
 * them first to last inside this composite's transform and clip. Hit-testing walks them last to
 * first, on a point mapped back through the inverse transform, so the topmost child wins. Bounds
 * are the union of the children's bounds, cut down to the clip's bounds. Colour and owner-window
 * settings are pushed down to the children, and add hands the current owner to each new child.
 */
package jlab.graphics;

import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.ListIterator;

public class DComposite extends DComponent implements Cloneable {
    /**
     * Children in drawing order; stays null until the first add, so every reader checks for null
     * first.
     */
    protected ArrayList list = null;
    /**
     * Optional shape whose component outline, in this composite's local frame, limits both drawing
     * and the reported bounds.
     */
    protected DComponent clipShape = null;

    @Override
    public Object clone() {
        DComposite c = (DComposite) super.clone();
        // Gives the clone its own list of cloned children, so adding, removing or changing
        // children of one composite leaves the other's alone.
        if (list != null) {
            c.list = new ArrayList();
            ListIterator itr = list.listIterator();
            while (itr.hasNext()) {
                c.list.add(((DComponent) itr.next()).clone());
            }
        }
        return c;
    }

    public Object[] toArray() {
        // Returns an empty array rather than null when nothing was added.
        return list == null ? new Object[0] : list.toArray();
    }

    public void add(DPoint p, DComponent d) {
        add(p.getX_d(), p.getY_d(), d);
    }

    public void add(double x, double y, DComponent d) {
        // Places the child at (x, y) with moveTo before adding it.
        d.moveTo(x, y);
        add(d);
    }

    public void add(DComponent d, double cx, double cy) {
        add(d, new DPoint(cx, cy));
    }

    public void add(DComponent d, DPoint c) {
        // Centres the child on the given point before adding it.
        d.setCenter(c);
        add(d);
    }

    public synchronized void add(DComponent child) {
        if (list == null) {
            list = new ArrayList();
        }
        list.add(child);
        // A child added after the composite has a window gets that window at once; children added
        // earlier receive it through setOwnerWindow.
        if (owner != null) {
            child.setOwnerWindow(owner);
        }
    }

    public synchronized void remove(DComponent child) {
        if (list != null) {
            list.remove(child);
        }
    }

    public synchronized void clear() {
        if (list != null) {
            list.clear();
        }
    }

    /**
     * Returns null only when nothing was ever added; an index outside an existing list throws as
     * ArrayList.get does.
     */
    public DComponent get(int i) {
        return list == null ? null : (DComponent) list.get(i);
    }

    @Override
    public void setColor(Color color) {
        // A null line colour is passed to every child and to the inherited setColor.
        setColor(color, null);
    }

    @Override
    public void setColor(Color fill, Color line) {
        if (list != null) {
            Iterator itr = list.iterator();
            while (itr.hasNext()) {
                ((DComponent) itr.next()).setColor(fill, line);
            }
        }
        // Children are recoloured before the composite's own colour is set.
        super.setColor(fill, line);
    }

    @Override
    public boolean contains(DPoint p) {
        // True when any child contains the point; the composite has no shape of its own to test.
        return getHit(p) != null;
    }

    /**
     * The window's getHit and an enclosing composite ask with a Point2D. A composite has no shape
     * of its own, so its children answer, as for a DPoint.
     */
    @Override
    public boolean contains(Point2D p) {
        return getHit(new DPoint(p.getX(), p.getY())) != null;
    }

    /**
     * A nested composite gets the point mapped into this composite's frame, where it was hit and
     * where its own children are hit-tested.
     */
    @Override
    public void onMouseClicked(DPoint m) {
        DComponent obj = getHit(m);
        if (obj != null) {
            if (obj instanceof DComposite) {
                try {
                    Point2D q = mainAF.inverseTransform(new Point2D.Double(m.getX_d(), m.getY_d()), null);
                    m = new DPoint(q.getX(), q.getY());
                } catch (Exception ex) {
                }
            }
            // Other children get the point as received, and a composite whose transform cannot be
            // inverted passes it on unmapped.
            obj.onMouseClicked(m);
        }
    }

    /**
     * Returns the topmost child containing p, or null. p is mapped into the children's frame by
     * inverting mainAF: with a translation of (100, 50), a click at (110, 60) is tested as (10,
     * 10). A non-invertible transform or an exception from a child's contains also gives null.
     */
    private DComponent getHit(DPoint p) {
        if (list != null) {
            try {
                Point2D q = mainAF.inverseTransform(new Point2D.Double(p.getX_d(), p.getY_d()), null);
                // Walks a shallow copy, so an add, remove or clear on the live list cannot disturb
                // the loop.
                ArrayList clone = (ArrayList) (list.clone());
                // search from the topmost (last drawn) child downwards
                ListIterator itr = clone.listIterator(clone.size());
                while (itr.hasPrevious()) {
                    DComponent obj = (DComponent) itr.previous();
                    if (obj.contains(q)) {
                        return obj;
                    }
                }
            } catch (Exception ex) {
            }
        }
        return null;
    }

    /**
     * Returns the union of the children's bounds mapped through this composite's transform, or
     * null when there are no children.
     */
    @Override
    protected synchronized Rectangle2D getTransformedBounds() {
        Rectangle2D b = null;
        if ((list != null) && (!list.isEmpty())) {
            Iterator itr = list.iterator();
            while (itr.hasNext()) {
                DComponent obj = (DComponent) itr.next();
                // Each child reports bounds in this composite's local frame. transformBounds maps
                // them out and takes the axis-aligned box of the result, so a rotated composite
                // gets a box enclosing its rotated children.
                b = union(b, transformBounds(obj.getTransformedBounds()));
            }
            // The clip shape is mapped the same way; the intersection can be empty when the clip
            // misses every child.
            if (clipShape != null && b != null) {
                b = b.createIntersection(transformShape(clipShape.component).getBounds2D());
            }
        }
        return b;
    }

    private Rectangle2D transformBounds(Rectangle2D r) {
        Shape s = transformShape(r);
        return s.getBounds2D();
    }

    /**
     * Same union, but in the local frame: the children's bounds as they report them, cut by the
     * clip shape's own bounds, without this composite's transform.
     */
    @Override
    protected synchronized Rectangle2D getUntransformedBounds() {
        Rectangle2D b = null;
        if ((list != null) && (!list.isEmpty())) {
            Iterator itr = list.iterator();
            while (itr.hasNext()) {
                DComponent obj = (DComponent) itr.next();
                b = union(b, obj.getTransformedBounds());
            }
            if (clipShape != null && b != null) {
                b = b.createIntersection(clipShape.component.getBounds2D());
            }
        }
        return b;
    }

    /**
     * Null-tolerant union that grows r1 in place and returns it. Two nulls give null, so a
     * composite whose children report no bounds ends with null.
     */
    private static Rectangle2D union(Rectangle2D r1, Rectangle2D r2) {
        if (r1 == null) {
            return r2;
        }
        if (r2 == null) {
            return r1;
        }
        r1.add(r2);
        return r1;
    }

    /**
     * Takes effect at the next drawOn or bounds query; null removes clipping.
     */
    public void setClip(DComponent shape) {
        clipShape = shape;
    }

    public DComponent getClip() {
        return clipShape;
    }

    @Override
    public synchronized void setOwnerWindow(Container window) {
        super.setOwnerWindow(window);
        if (list != null) {
            ListIterator itr = list.listIterator();
            while (itr.hasNext()) {
                ((DComponent) itr.next()).setOwnerWindow(window);
            }
        }
    }

    @Override
    protected synchronized void drawOn(Graphics2D g2) {
        // An invisible composite skips both its children and the inherited drawing.
        if (!visible) {
            return;
        }
        if (list != null && !list.isEmpty()) {
            AffineTransform af = g2.getTransform();
            // Children are drawn in this composite's frame, concatenated onto whatever transform
            // the caller set.
            g2.transform(mainAF);
            // The clip is narrowed, not replaced, so an enclosing clip still holds, and is given
            // back at the end.
            Shape clip = g2.getClip();
            if (clipShape != null) {
                g2.clip(clipShape.component);
            }
            // Painting walks a copy, so the list may change during a paint; the first child is
            // painted first and ends up beneath later ones.
            ArrayList clone = (ArrayList) (list.clone());
            ListIterator itr = clone.listIterator();
            while (itr.hasNext()) {
                ((DComponent) itr.next()).drawOn(g2);
            }
            if (clipShape != null) {
                g2.setClip(clip);
            }
            // Restores the caller's transform so siblings drawn afterwards are unaffected.
            g2.setTransform(af);
        }
        // The inherited drawing runs in the caller's frame, after the children.
        super.drawOn(g2);
    }
}
