/*
 * An arc shape component. The constructors build an Arc2D.Double from a frame, a start angle and
 * an extent, and by default it is an open arc at the origin. The setters change the arc in place
 * and request a repaint.
 */
package jlab.graphics;

import java.awt.Color;
import java.awt.geom.Arc2D;

public class DArc extends DComponent implements Cloneable {
	/**
	 * constructor
	 */
	protected DArc() {
	}
	
	public DArc(double w, double h, double degree, double extent) {
		this(w, h, degree, extent, null);
	}

	public DArc(double w, double h, double degree, double extent,
			Color color) {
		this(w, h, degree, extent, Arc2D.OPEN, color);
	}

	public DArc(double w, double h, double degree, double extent,
			int type, Color color) {
		this(0.0, 0.0, w, h, degree, extent, type, color);
	}

	public DArc(double x, double y, double w, double h, double degree, double extent,
			int type, Color color) {
		component = new Arc2D.Double(x, y, w, h, degree, extent, type);
		// If no color is given, the fill stays null and the line is black, so only the outline is
		// drawn. A given color becomes the fill, with no line.
		setColor(color, (color==null) ? Color.BLACK : null);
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

	public void setAngleStart(double start) {
		((Arc2D)component).setAngleStart(start);
		repaint();
	}

	public void setAngleExtent(double extent) {
		((Arc2D)component).setAngleExtent(extent);
		repaint();
	}

	public void setArcType(int type) {
		((Arc2D)component).setArcType(type);
		repaint();
	}

	public void resize(double s) {
		// FIXIT! state of component may alter as side effect.
		Arc2D.Double arc = (Arc2D.Double)component;
		// Keeps the upper-left corner of the frame and leaves mainAF unchanged. No repaint is
		// requested. For example, s = 2 turns a 10 by 6 frame into 20 by 12.
		arc.setFrame(arc.x, arc.y, arc.width * s, arc.height * s);
	}
	
}
