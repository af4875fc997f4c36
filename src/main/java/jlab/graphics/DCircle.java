/*
 * A circle is an ellipse whose frame is 2 * radius wide and high. getRadius reads back half the
 * transformed width, so scaling changes it: radius 5 scaled by 1.5 gives 8.
 */
package jlab.graphics;

import java.awt.Color;

public class DCircle extends DEllipse implements Cloneable {
	/**
	 * constructor
	 */
	protected DCircle() {
	}

	public DCircle(double radius) {
		this(radius, null);
	}

	public DCircle(double radius, Color color) {
		this(0.0, 0.0, radius, color);
	}

	public DCircle(double x, double y, double radius, Color color) {
		super(x, y, 2 * radius, 2 * radius, color);
	}

	/**
	 * clones this object
	 *
	 * @return a clone of this object
	 */
	public Object clone() {
		return super.clone();
	}

	public int getRadius() {
		return (int)Math.round(getWidth_d() / 2.0);
	}
}
