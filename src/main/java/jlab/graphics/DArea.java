package jlab.graphics;

import java.awt.Color;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.util.Iterator;

/**
 * DArea shape is created by adding, subtracting, intersecting,
 * and exclusive-oring other shapes.
 * Note that DArea class stores composite shape information
 * after applying all operations on it.
 * 
 * E.g. if you created a "pacman" shape by a DArea object, 
 * then you first draw a "pacman" whose face is "a" on a screen.
 * Soon you want to see other "pacman" next to the previous one,
 * only with the face (whose') direction is changed to "b".
 * You need to create another DArea object as a substitute for 
 * the previous one, i.e., to re-run the entire steps from 
 * the base shape specification to adding, subtraction or other
 * operations again, and then specify "b" this time (instead of "a"). 
 * Thus, DArea class preserves no basic shape nor steps info. 
 */

public class DArea extends DComponent implements Cloneable {
	/**
	 * constructor
	 */
	public DArea() {
		this(Color.BLACK);
	}

	public DArea(Color color) {
		// The arguments are fill, then line. With no color the area is filled black; otherwise it
		// is only outlined in color.
		setColor((color==null) ? Color.BLACK : null, color);
		component = new Area();
	}

	/**
	 * No color is set here, so the initial black line color outlines the area.
	 */
	public DArea(DComponent c) {
		component = new Area();
		add(c);
	}

	public DArea(Shape s) {
		component = new Area(s);
	}

	/**
	 * clones this object
	 *
	 * @return a clone of this object
	 */
	public Object clone() {
		return super.clone();
	}
	
	/*************************************************************
	 * operations
	 *************************************************************/

	public void add(DPoint p, DComponent d) {
		add(p.getX_d(), p.getY_d(), d);
	}
	
	/**
	 * Moves d itself, so the caller's component stays at (x, y) afterwards.
	 */
	public void add(double x, double y, DComponent d) {
		d.moveTo(x, y);
		add(d);
	}
	public void add(DComponent d, double x, double y) {
		add(d, new DPoint(x, y));
	}

	/**
	 * d itself is recentered on c before it is merged.
	 */
	public void add(DComponent d, DPoint c) {
		d.setCenter(c);
		add(d);
	}
	
	/**
	 * A composite is merged as one shape, the union of its members, each after its own transform,
	 * moved by the composite's mainAF.
	 */
	public void add(DComponent obj) {
		if (obj instanceof DComposite) {
			((Area)component).add(createArea((DComposite)obj));
		} else {
			((Area)component).add(createArea(obj));
		}
	}

	public void subtract(DPoint p, DComponent d) {
		subtract(p.getX_d(), p.getY_d(), d);
	}
	
	public void subtract(double x, double y, DComponent d) {
		d.moveTo(x, y);
		subtract(d);
	}
	public void subtract(DComponent d, double x, double y) {
		subtract(d, new DPoint(x, y));
	}

	public void subtract(DComponent d, DPoint c) {
		d.setCenter(c);
		subtract(d);
	}
	
	public void subtract(DComponent obj) {
		if (obj instanceof DComposite) {
			((Area)component).subtract(createArea((DComposite)obj));
		} else {
			((Area)component).subtract(createArea(obj));
		}
	}

	public void intersect(DPoint p, DComponent d) {
		intersect(p.getX_d(), p.getY_d(), d);
	}
	
	public void intersect(double x, double y, DComponent d) {
		d.moveTo(x, y);
		intersect(d);
	}
	public void intersect(DComponent d, double x, double y) {
		intersect(d, new DPoint(x, y));
	}

	public void intersect(DComponent d, DPoint c) {
		d.setCenter(c);
		intersect(d);
	}
	
	public void intersect(DComponent obj) {
		if (obj instanceof DComposite) {
			((Area)component).intersect(createArea((DComposite)obj));
		} else {
			((Area)component).intersect(createArea(obj));
		}
	}

	public void exclusiveOr(DPoint p, DComponent d) {
		exclusiveOr(p.getX_d(), p.getY_d(), d);
	}

	public void exclusiveOr(double x, double y, DComponent d) {
		d.moveTo(x, y);
		exclusiveOr(d);
	}
	public void exclusiveOr(DComponent d, double x, double y) {
		exclusiveOr(d, new DPoint(x, y));
	}

	public void exclusiveOr(DComponent d, DPoint c) {
		d.setCenter(c);
		exclusiveOr(d);
	}

	public void exclusiveOr(DComponent obj) {
		if (obj instanceof DComposite) {
			((Area)component).exclusiveOr(createArea((DComposite)obj));
		} else {
			((Area)component).exclusiveOr(createArea(obj));
		}
	}
	
	/**
	 * Scales the stored area about the origin, so its position scales too: s = 2 moves a region at
	 * (10, 10) to (20, 20). mainAF and the factors used by scaleTo are not changed.
	 */
	public void resize(double s) {
		AffineTransform af = new AffineTransform();
		af.scale(s, s);
		((Area)component).transform(af);
	}

	/**
	 * Consumes one element of the iterator.
	 */
	private Area createArea(Iterator itr) {
		return createArea((DComponent)itr.next());
	}

	/**
	 * Builds the union of the composite's members in window coordinates, so an operation takes
	 * the composite as one shape, and the area held here keeps its place.
	 */
	private Area createArea(DComposite c) {
		Area a = new Area();
		if (c.list != null)
			for (Iterator itr = c.list.iterator(); itr.hasNext();)
				a.add(createArea(itr));
		a.transform(c.mainAF);
		return a;
	}
	
	/**
	 * Builds the shape in window coordinates by applying its own mainAF. The argument keeps its
	 * state.
	 */
	private Area createArea(DComponent s) {
		return (new Area(s.component)).createTransformedArea(s.mainAF);
	}
}
