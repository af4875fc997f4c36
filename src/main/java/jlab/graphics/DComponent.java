package jlab.graphics;

import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Timer;
import java.util.TimerTask;

/**
 * abstract base class of graphic components
 *
 * Positions passed to methods such as moveTo(0, 0) or move(dx, dy)
 * are given in the coordinate system of the owner window, and
 * refer to the bounding box of the transformed shape.
 * Scaling and rotation are applied about a reference point,
 * which is the center of this object unless specified.
 */

public abstract class DComponent implements Cloneable {
	/**
	 * constructor (no args)
	 */
	protected DComponent() { }

	/**
	 * clones this object
	 *
	 * @return a clone of this object
	 */
	public Object clone() {
		// Only mainAF is copied, so moving the clone leaves the original in place. The shape,
		// owner and timer fields still refer to the same objects as the original's.
		DComponent c= null;
		try {
			c = (DComponent)super.clone();
			c.mainAF = (AffineTransform)mainAF.clone();
		} catch(CloneNotSupportedException e) {
			throw new InternalError();	// should never happen
		}
		return c;
	}

	/*************************************************************
	 * operations
	 *************************************************************/

	/**
	 * specifies if this object contains the point or not
	 *
	 * @param p point to check the containment
	 * @return true if the shape of this object contains
	 * 	the point p, false otherwise
	 */
	public boolean contains(DPoint p) {
		return contains(p.getX_d(), p.getY_d());
	}

	/**
	 * specifies if this object contains the point (x, y) or not
	 *
	 * @param x x coordinate of the point to test
	 * @param y y coordinate of the point to test
	 * @return true if the shape of this object contains
	 * 	the point (x, y), false otherwise
	 */
	public boolean contains(double x, double y) {
		return contains(new Point2D.Double(x, y));
	}

	/**
	 * specifies if this object contains the point p or not
	 *
	 * @param p point to test
	 * @return true if the shape of this object contains
	 * 	p, false otherwise
	 */
	public boolean contains(Point2D p) {
		// The point is mapped back into shape coordinates. A transform that cannot be inverted,
		// such as one scaled by 0, gives false, as does a missing shape.
		try {
			Point2D q = mainAF.inverseTransform(p, null);
			return (component != null) && component.contains(q.getX(), q.getY());
		} catch(Exception e) {
			return false;
		}
	}

	/**
	 * specifies if this object and the object obj intersects or not
	 *
	 * @param obj the object to check
	 * @return true if this obj and obj intersect, false otherwise
	 */
	public boolean intersects(DComponent obj) {
		// Both shapes are compared in window coordinates after their own transforms.
		Area a1 = (new Area(component)).createTransformedArea(mainAF);
		Area a2 = (new Area(obj.component)).createTransformedArea(obj.mainAF);
		a1.intersect(a2);
		return !a1.isEmpty();
	}

	public Area toArea() {
		return (new Area(component)).createTransformedArea(mainAF);
	}

	public Shape toShape() {
		return mainAF.createTransformedShape(component);
	}

	public DPoint toLocal(DPoint p) {
		Point2D q = null;
		try {
			q = mainAF.inverseTransform(new Point2D.Double(p.getX_d(), p.getY_d()), null);
		} catch(Exception e) {}
		// If the transform cannot be inverted, p is returned as given.
		return (q == null) ? p : new DPoint(q);
	}
	
	/**
	 * gets the fill or line color of this object
	 *
	 * Returns the fill color of this object.
	 * If the fill color is not set,
	 * the line color is returned. If it is not set either,
	 * the text color is returned.
	 *
	 * Useful for methods for animation on a single color.
	 *
	 * @return the fill color of this object if it is set,
	 *  or the line color if the fill color is not set,
	 *  or the text color if the line color is not set,
	 *  or null otherwise
	 * @see jlab.graphics.DComponent#setColor
	 * @see jlab.graphics.DComponent#setColor(Color)
	 */
	public Color getColor() {
		if (fillColor != null)
			return fillColor;
		else if (lineColor != null)
			return lineColor;
		else
			return textColor;
	}

	/**
	 * sets the fill color of this component to color
	 *
	 * The line color is cleared.
	 * The text color is not changed.
	 *
	 * @param color fill color of this object
	 * @see jlab.graphics.DComponent#setColor(Color, Color, Color)
	 * @see jlab.graphics.DComponent#getColor
	 */
	public void setColor(Color color) {
		// Clears the line color, so the shape is filled with no outline.
		setColor(color, null);
	}

	/**
	 * sets the fill and line color of this component
	 *
	 * Describes the fill color of this object,
	 * and the line color of this object,
	 * respectively.
	 * The text color is not changed.
	 *
	 * @param fill fill color
	 * @param line line color
	 * @see jlab.graphics.DComponent#setColor(Color, Color, Color)
	 */
	public void setColor(Color fill, Color line) {
		this.lineColor = line;
		this.fillColor = fill;
		repaint();
	}

	
	/**
	 * gets the upper left x-coordinate of the bounding box of this object
	 *
	 * @return the upper left x-coordinate of the bounding box
	 *  of the transformed shape
	 */
	public int getX() {
		return (int)Math.round(getX_d());
	}

	/**
	 * gets the upper left y-coordinate of the bounding box of this object
	 *
	 * @return the upper left y-coordinate of the bounding box
	 *  of the transformed shape
	 */
	public int getY() {
		return (int)Math.round(getY_d());
	}

	/**
	 * gets the width of the bounding box of this object
	 *
	 * @return the width of the bounding box
	 *  of the transformed shape
	 */
	public int getWidth() {
		return (int)Math.round(getWidth_d());
	}

	/**
	 * gets the height of the bounding box of this object
	 *
	 * @return the height of the bounding box
	 *  of the transformed shape
	 */
	public int getHeight() {
		return (int)Math.round(getHeight_d());
	}

	/**
	 * gets the upper left x-coordinate of the bounding box of this object
	 *
	 * @return the upper left x-coordinate of the bounding box
	 *  of the transformed shape
	 */
	double getX_d() {
		// Unlike width and height, the position is not rounded.
		return getTransformedBounds().getX();
	}

	/**
	 * gets the upper left y-coordinate of the bounding box of this object
	 *
	 * @return the upper left y-coordinate of the bounding box
	 *  of the transformed shape
	 */
	double getY_d() {
		return getTransformedBounds().getY();
	}

	/**
	 * gets the width of the bounding box of this object
	 *
	 * @return the width of the bounding box
	 *  of the transformed shape
	 */
	double getWidth_d() {
		// Rounded to a whole number though typed double: a width of 10.4 gives 10.
		return Math.round(getTransformedBounds().getWidth());
	}

	/**
	 * gets the height of the bounding box of this object
	 *
	 * @return the height of the bounding box
	 *  of the transformed shape
	 */
	double getHeight_d() {
		return Math.round(getTransformedBounds().getHeight());
	}

	/**
	 * gets the bounding rectangle of this object
	 *
	 * @return a DRectangle object representing the bounding
	 *  rectangle of this object
	 */
	public DRectangle getBounds() {
		return new DRectangle(getTransformedBounds());
	}

	/**
	 * returns the bounding box of the transformed shape
	 *
	 * @return a Rectangle2D
	 */
	protected Rectangle2D getTransformedBounds() {
		return transformShape(component).getBounds2D();
	}

	/**
	 * returns the transformed shape of the original one
	 *
	 * @return the transformed shape
	 */
	protected Shape transformShape(Shape shape) {
		return mainAF.createTransformedShape(shape);
	}

	/**
	 * returns the bounding box of the shape before transforming
	 *
	 * @return a Rectangle2D
	 */
	protected Rectangle2D getUntransformedBounds() {
		return component.getBounds2D();
	}

	/**
	 * gets the center position of this object
	 *
	 * The height and width is taken into account
	 * to calculate the position.
	 *
	 * @return the center of this object as an DPoint object
	 */
	public DPoint getCenter() {
		// For a rotated shape this is the center of its axis-aligned bounds, unrounded.
		Rectangle2D r = getTransformedBounds();
		return new DPoint(r.getCenterX(), r.getCenterY());
	}

	/**
	 * sets the center position of this object to specified point
	 *
	 * @param p the destination of tag point
	 * @see jlab.graphics.DComponent#setCenter(double, double)
	 */

	public void setCenter(DPoint p) {
		setCenter(p.getX_d(), p.getY_d());
	}

	/**
	 * sets the center position of this object to (x, y)
	 *
	 * The center of the bounding box of the transformed
	 * shape is moved to (x, y).
	 * 
	 * @param x x-coordinate of the destination
	 * @param y y-coordinate of the destination
	 * @see jlab.graphics.DComponent#setCenter(DPoint)
	 */
	public void setCenter(double x, double y) {
		// Uses the unrounded width and height, so a 10.4 wide box centered at 50 starts at 44.8.
		Rectangle2D r = getTransformedBounds();
		moveTo(x - r.getWidth() / 2, y - r.getHeight() / 2);
	}

	public DPoint getUpperLeft() {
		DRectangle r = getBounds();
		return new DPoint(r.getX_d(), r.getY_d());
	}
	
	public void setUpperLeft(DPoint p) {
		setUpperLeft(p.getX_d(), p.getY_d());
	}
	
	public void setUpperLeft(double x, double y) {
		moveTo(x, y);
	}

	/**
	 * moves this object to the coordinate p
	 *
	 * @param p a point to move to
	 * @see jlab.graphics.DComponent#move
	 * @see jlab.graphics.DComponent#moveTo(double, double)
	 * @see jlab.graphics.DComponent#getBounds
	 */

	public void moveTo(DPoint p) {
		moveTo(p.getX_d(), p.getY_d());
	}

	/**
	 * moves this object to the coordinate (x, y)
	 *
	 * The upper left point of the bounding box is moved to (x, y).
	 *
	 * @param x x-coordinate of the destination
	 * @param y y-coordinate of the destination
	 * @see jlab.graphics.DComponent#move
	 * @see jlab.graphics.DComponent#moveTo(DPoint)
	 * @see jlab.graphics.DComponent#getBounds
	 */
	public void moveTo(double x, double y) {
		// The offset is taken from the current bounds, so this works whatever rotation or scaling
		// is applied.
		DRectangle r = getBounds();
		move(x - r.getX_d(), y - r.getY_d());
	}

	/**
	 * moves this object by (dx, dy)
	 *
	 * The translation is applied in the coordinate system of
	 * the owner window, so its direction does not depend on
	 * any rotation or scaling of this object.
	 *
	 * @param dx offset x-coordinate
	 * @param dy offset y-coordinate
	 * @see jlab.graphics.DComponent#moveTo
	 * @see jlab.graphics.DComponent#lmove
	 * @see jlab.graphics.DComponent#scale
	 * @see jlab.graphics.DComponent#reset
	 * @see jlab.graphics.DComponent#getBounds
	 */
	public synchronized  void move(double dx, double dy) {
		// Adds to the translation entries of the matrix, which shifts in window units. After
		// scale(2), move(10, 0) shifts 10 pixels where lmove(10, 0) shifts 20.
		double [] m = new double[6];
		mainAF.getMatrix(m);
		m[4] += dx;
		m[5] += dy;
		mainAF.setTransform(m[0], m[1], m[2], m[3], m[4], m[5]);
		repaint();
	}

	/**
	 * translates this object by (dx, dy) in its own coordinate system
	 *
	 * The moving direction of this method is defined by
	 * its coordinate system; contrary to move,
	 * the result depends on rotation and scaling of this object.
	 *
	 * @param dx offset x-coordinate
	 * @param dy offset y-coordinate
	 * @see jlab.graphics.DComponent#move
	 */
	public synchronized void lmove(double dx, double dy) {
		mainAF.translate(dx, dy);
		repaint();
	}

	public void flip(boolean h, boolean v) {
		// Recorded in scaleX and scaleY as -1, so a later scaleTo(1) flips the shape back.
		scale(h ? -1.0 : 1.0, v ? -1.0 : 1.0);
	}
	
	
	/**
	 * Product of every factor passed to scale, read by scaleTo.
	 */
	private double scaleX = 1.0;
	private double scaleY = 1.0;
	
	/**
	 * scales this object by s about its center
	 */
	public void scale(double s) {
		scale(s, s);
	}

	/**
	 * scales this object by s about reference point p
	 *
	 * @param s scalar multiple
	 * @param p coordinate of reference point about which the scaling is applied
	 * @see jlab.graphics.DComponent#scale
	 */
	public void scale(double s, DPoint p) {
		scale(s, s, p);
	}

	/**
	 * scales this object by s about reference point (x, y)
	 *
	 * @param s scalar multiple
	 * @param x x coordinate of reference point about which the scaling is applied
	 * @param y y coordinate of reference point about which the scaling is applied
	 * @see jlab.graphics.DComponent#scale
	 */
	public void scale(double s, double x, double y) {
		scale(s, s, x, y);
	}

	/**
	 * scales this object by sx and sy about its center
	 *
	 */
	public void scale(double sx, double sy) {
		scale(sx, sy, getCenter());
	}

	/**
	 * scales this object by sx and sy about reference point p
	 *
	 * @param sx scalar multiple for x-axis
	 * @param sy scalar multiple for y-axis
	 * @param p coordinate of reference point about which the scaling is applied
	 * @see jlab.graphics.DComponent#scale
	 */
	public void scale(double sx, double sy, DPoint p) {
		scale(sx, sy, p.getX_d(), p.getY_d());
	}

	/**
	 * scales this object by sx and sy about reference point (x, y)
	 *
	 * @param sx scalar multiple for x-axis
	 * @param sy scalar multiple for y-axis
	 * @param x x coordinate of reference point about which the scaling is applied
	 * @param y y coordinate of reference point about which the scaling is applied
	 * @see jlab.graphics.DComponent#scale
	 */
	public synchronized void scale(double sx, double sy, double x, double y) {
		// convert the reference point into the local coordinate system
		try {
			// translate, scale and rotate on mainAF work in local coordinates, so the reference
			// point is mapped there first. If the inverse fails, the point is used as given.
			Point2D p = new Point2D.Double(x, y);
			p = mainAF.createInverse().transform(p, null);
			x = p.getX();
			y = p.getY();
		} catch(Exception e) {}
		// translate, scale, translate back keeps the reference point fixed on screen.
		mainAF.translate(x, y);
		mainAF.scale(sx, sy);
		mainAF.translate(-x, -y);
		repaint();
		scaleX *= sx;
		scaleY *= sy;
	}
	
	public void scaleTo(double s) {
		scaleTo(s, s);
	}
	
	public void scaleTo(double s, DPoint p) {
		scaleTo(s, s, p);
	}
	
	public void scaleTo(double s, double x, double y) {
		scaleTo(s, s, x, y);
	}
	
	public void scaleTo(double sx, double sy) {
		scaleTo(sx, sy, getCenter());
	}
	
	public void scaleTo(double sx, double sy, DPoint p) {
		scaleTo(sx, sy, p.getX_d(), p.getY_d());
	}
	
	public void scaleTo(double sx, double sy, double x, double y) {
		// Scales by the ratio to the factor reached so far: at scaleX 2, scaleTo(3) applies 1.5.
		scale(sx / scaleX, sy / scaleY, x, y);
	}
	
	/**
	 * member variables to keep angles rotated from the original
	 * image when rotation animation is used
	 */
	private double rotatedAngle = 0;

	/**
	 * tick count passed to onTimerTicked
	 */
	private long tickCount;
	
	/**
	 * rotates this object by angle (degree)
	 *
	 * @param angle rotation angle
	 * @see jlab.graphics.DComponent#rotate(double, DPoint)
	 */
	public void rotate(double angle) {
		rotate(angle, getCenter());
	}

	/**
	 * rotates this object by angle (degree) about reference point p
	 *
	 * @param angle rotation angle
	 * @param p coordinate of reference point about which the rotation is applied
	 * @see jlab.graphics.DComponent#rotate(double)
	 */
	public void rotate(double angle, DPoint p) {
		rotate(angle, p.getX_d(), p.getY_d());
	}

	/**
	 * rotates this object by angle (degree) about reference point (x, y)
	 *
	 * @param angle rotation angle
	 * @param x x coordinate of reference point about which the rotation is applied
	 * @param y y coordinate of reference point about which the rotation is applied
	 * @see jlab.graphics.DComponent#rotate(double)
	 */
	public synchronized void rotate(double angle, double x, double y) {
		Point2D p = new Point2D.Double(x, y);
		try {
			// Same local mapping as in scale, and the same fallback if the inverse fails.
			p = mainAF.createInverse().transform(p, null);
		} catch(Exception e) {}
		
		mainAF.rotate(Math.toRadians(angle), p.getX(), p.getY());
		
		repaint();
		// Java remainder keeps the sign: 350 + 20 gives 10, while -30 stays -30.
		rotatedAngle = (rotatedAngle + angle) % 360;
	}

	public void rotateTo(double angle) {
		rotateTo(angle, getCenter());
	}

	public void rotateTo(double angle, DPoint p) {
		rotateTo(angle, p.getX_d(), p.getY_d());
	}

	public void rotateTo(double angle, double x, double y) {
		// Rotates by the difference from the angle reached so far: at 10, rotateTo(90) rotates by
		// 80.
		rotate(angle - rotatedAngle, x, y);
	}

	/**
	 * resets all affine-transformed geometric
	 *
	 * This sets mainAF to the identity, and scaleTo and rotateTo start again from factor 1 and
	 * angle 0.
	 */
	public void reset() {
		// No repaint is requested here.
		mainAF.setToIdentity();
		scaleX = scaleY = 1.0;
		rotatedAngle = 0;
	}

	/**
	 * sets the window in which this component is drawn
	 *
	 * Maintaining the window as a member variable is useful
	 * for getting it to paint this object on the window.
	 *
	 * @param window a window in which this component is drawn
	 * @see jlab.graphics.DWindow
	 */
	protected synchronized void setOwnerWindow(Container window) {
		// A null window fails here with a NullPointerException from getClass.
		if (!(window instanceof DWindow) && !(window instanceof DPanel))
			throw new IllegalArgumentException(window.getClass().getName());
		owner = window;
	}

	/**
	 * orders repainting when needed
	 *
	 * Only requests repainting of the owner window
	 * if it repaints automatically.
	 *
	 * This method is intended to be called from within
	 * mutator methods for notifying the update of
	 * this object.
	 */

	protected void repaint() {
		// Nothing happens without an owner, or when the owner does not repaint automatically.
		if (owner != null) {
			if (owner instanceof DWindow && ((DWindow)owner).isAutoRepaint())
				owner.repaint();
			else if (owner instanceof DPanel && ((DPanel)owner).isAutoRepaint())
				owner.repaint();
		}
	}

	/*************************************************************
	 * graphics stuffs
	 *************************************************************/

	/**
	 * draws this object on the specified context of window
	 *
	 * Paints the shape and text of this object on g2
	 * with the transform of this object applied.
	 *
	 * @param g2 a graphics context of a window
	 * @see jlab.graphics.DWindow#graphics
	 */
	protected synchronized void drawOn(Graphics2D g2) {
		if (!visible)
			return;
		// The transform is restored at the end so other components draw unaffected.
		AffineTransform af = g2.getTransform();
		g2.transform(mainAF);

		if (component != null) {
			// Fill comes first so the outline is drawn on top of it.
			if (fillColor != null) {
				g2.setColor(fillColor);
				g2.fill(component);
			}
			if (lineColor != null) {
				if (lineColor != fillColor)		// don't waste time for duplicate jobs
					g2.setColor(lineColor);
				g2.draw(component);
			}
		}
		
		if (text != null && !"".equals(text)) {
			g2.setColor(textColor == null ? Color.BLACK : textColor);
			g2.setFont(font);
			// The text is centered in the untransformed bounds, so it moves, scales and rotates
			// with the shape. The baseline sits half the text height below the center: a box at y
			// 0 of height 40 with text height 10 puts it at 25.
			Rectangle2D r = getUntransformedBounds();
			g2.drawString(text,
						  (float)(r.getX() + (r.getWidth() - getTextWidth()) / 2),
						  (float)(r.getY() + (r.getHeight() + getTextHeight()) / 2));
		}

		g2.setTransform(af);
	}

	/*************************************************************
	 * EVENT HANDLING
	 *************************************************************/

	/**
	 * starts the system timer with interval of millis milliseconds
	 *
	 * Each object has its own timer.
	 *
	 * @param millis time interval in milliseconds
	 * @see java.util.Timer
	 */

	public void startTimer(int millis) {
		// At most one timer per object. A value of zero or less only stops the current one.
		stopTimer();
		if (millis > 0) {
			timer = new Timer();
			// The first tick arrives after millis milliseconds and is numbered 1.
			tickCount = 1;
			timer.schedule(new TimerTask() {
					public void run() {
						// Runs on this object's own Timer thread, not on the AWT event thread.
						onTimerTicked(tickCount++);
					}
				},
				millis,
				millis);
		}
	}

	/**
	 * stops timer if started
	 *
	 * Client program may call this method to stop
	 * the system timer (background thread)
	 *
	 * @see java.util.Timer
	 */

	public void stopTimer() {
		if (timer != null) {
			// A tick already running still finishes.
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * interface of event called when timer ticks
	 *
	 * This method is invoked when a timer ticks at
	 * milli seconds specified.
	 *
	 * @param ticks tick count
	 * @see jlab.graphics.DComponent#startTimer
	 * @see jlab.graphics.DComponent#stopTimer
	 * @see jlab.graphics.DComponent#onMouseClicked
	 */

	public void onTimerTicked(long ticks) {
	}
	
	/**
	 * event called when the global timer ticks
	 *
	 * @param ticks tick count
	 */
	public void onGlobalTimerTicked(long ticks) {
	}
	
	/**
	 * event called when this object is clicked
	 *
	 * Programs do nothing unless they override this method.
	 * 
	 * @param p mouse position
	 * @see jlab.graphics.DComponent#onTimerTicked
	 * @see jlab.graphics.DComponent#setClickEnabled
	 */

	public void onMouseClicked(DPoint p) {
	}

	/**
	 * sets whether this object react to mouse clicking or not
	 *
	 * @param enable if true then react to clicking
	 * @see jlab.graphics.DComponent#isClickEnabled
	 */
	public void setClickEnabled(boolean enable) {
		click = enable;
	}

	/**
	 * gets whether this object react to mouse clicking or not
	 *
	 * @return true if this object react to mouse clicking, false otherwise
	 * @see jlab.graphics.DComponent#setClickEnabled
	 */
	public boolean isClickEnabled() {
		return click;
	}

	/*************************************************************
	 * variables
	 *************************************************************/
	
	/**
	 * turns on/off the visible trait
	 *
	 * By setting this variable to false, clients can
	 * suppress drawing of this object at the next repaint.
	 */
	public void setVisible(boolean visible) {
		this.visible = visible;
		repaint();
	}

	/**
	 * gets the visible trait of this object
	 */
	public boolean isVisible() {
		return visible;
	}

	/*************************************************************
	 * text stuffs
	 *************************************************************/

	/**
	 * gets the text string of this object
	 *
	 * @return a String object of the label of this object as it is
	 * @see jlab.graphics.DComponent#setText
	 */
	public String getText() {
		return text;
	}

	/**
	 * sets the text label of this component to n
	 *
	 * This method is an alias for setText(Long.toString(n)).
	 *
	 * @param n new text of this object
	 * @see jlab.graphics.DComponent#getText
	 */
	public void setText(long n) {
		setText(Long.toString(n));
	}

	public void setText(double n) {
		setText(Double.toString(n));
	}

	/**
	 * sets the text label of this component to s
	 *
	 * The text color is set to black, and a default font
	 * is used if no font has been set.
	 * The text is drawn centered in the bounding box.
	 *
	 * @param s new text of this object
	 * @see jlab.graphics.DComponent#getText
	 */
	public void setText(String s) {
		// The default font is used only while none is set; size 0 keeps the current font. Either
		// way the text color becomes black.
		if (font == null)
			setText(s, DEFAULT_FONTSIZE);
		else
			setText(s, 0);
	}
	
	private void setText(String s, double size) {
		setText(s, size, Color.BLACK);
	}

	private void setText(String s, double size, Color color) {
		setText(s, DEFAULT_FONTNAME, Font.PLAIN, size, color);
	}

	private void setText(String s, String fontName, int style, double size, Color color) {
		text = s;
		textColor = color;
		// Rounds half up for positive sizes: 11.5 gives 12.
		if (size > 0)
			font = new Font(fontName, style, (int)(size + 0.5));
		repaint();
	}

	/**
	 * sets fonts on this object
	 *
	 * The order of parameters follows that of the constructor
	 * of java.awt.Font class.
	 */

	public void setFont(String fontName, int style, double size) {
		// Rounded to the nearest whole point size: 11.5 gives 12.
		setFont(new Font(fontName, style, (int)Math.round(size)));
	}
	
	public void setFont(Font font) {
		this.font = font;
		repaint();
	}
	
	/**
	 * sets fill, border and text colors of this object
	 *
	 * Values of these color will be set even if it is null.
	 *
	 * @param fillColor fill color of this object within its shape
	 * @param lineColor color of border lines of this object
	 * @param textColor color of text string within this object
	 */
	public void setColor(Color fillColor, Color lineColor, Color textColor) {
		this.lineColor = lineColor;
		this.fillColor = fillColor;
		this.textColor = textColor;
		repaint();
	}

	/**
	 * gets the height of the text of this object
	 *
	 * @return the height of the text bounding rectangle
	 */
	protected double getTextHeight() {
		return getTextBounds2D().getHeight();
	}
	
	protected double getTextWidth() {
		return getTextBounds2D().getWidth();
	}
	
	/**
	 * gets the bounding rectangle of the text of this object
	 *
	 * @return a Rectangle2D object representing the bounding
	 *  rectangle of the text of this object
	 */
	protected Rectangle2D getTextBounds2D() {
		// font and text must both be set. The height is the ascent above the baseline (-r.getY());
		// the descent is left out.
		Rectangle2D r = font.getStringBounds(text, new FontRenderContext(null, false, false));
		return new Rectangle2D.Double(0, 0, r.getWidth(), -r.getY());
	}

	/**
	 * obtains the graphics context 
	 * drawable on the DWindow or DPanel object
	 * this object belongs to
	 *
	 * @return Graphics context which this object belongs to
	 */
	protected Graphics2D getOwnerGraphics() {
		// Needs an owner; with none the call fails with a NullPointerException.
		return (owner instanceof DWindow) ? ((DWindow)owner).graphics() : 
			((DPanel)owner).graphics();
	}

	/*************************************************************
	 * variables
	 *************************************************************/

	/**
	 * line color
	 *
	 * color of contour
	 *
	 * @see jlab.graphics.DComponent#fillColor
	 */
	protected Color lineColor = Color.BLACK;
	/**
	 * fill color
	 *
	 * color that fills shape
	 *
	 * @see jlab.graphics.DComponent#lineColor
	 */
	protected Color fillColor;
	/**
	 * window to which this component belongs
	 */
	protected Container owner;

	/**
	 * system timer
	 *
	 * contains timer thread
	 *
	 * @see jlab.graphics.DComponent#startTimer
	 */
	protected Timer timer;

	/**
	 * shape of this component
	 *
	 * shape of object
	 *
	 * @see java.awt.Shape
	 */
	protected Shape component;

	/**
	 * affine transform applied to the shape of this object
	 *
	 * @see java.awt.geom.AffineTransform
	 */
	protected AffineTransform mainAF = new AffineTransform();

	/**
	 * mouse click enabled?
	 *
	 * true if this object reacts to mouse clicking
	 *
	 * @see jlab.graphics.DComponent#setClickEnabled
	 * @see jlab.graphics.DComponent#onMouseClicked
	 */
	protected boolean click;

	/**
	 * text string drawn within this component
	 */
	protected String text;
	
	/**
	 * font used to draw text
	 */
	protected Font font;

	/**
	 * color of text
	 */
	protected Color textColor;

	/**
	 * visible trait of this object
	 */
	protected boolean visible = true;

	static final int DEFAULT_FONTSIZE = 12;
	static final String DEFAULT_FONTNAME = "San Serif";
}
