package jlab.graphics;

import java.applet.Applet;
import java.applet.AudioClip;
import java.awt.AlphaComposite;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.VolatileImage;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import javax.imageio.ImageIO;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JOptionPane;

public class DWindow extends Applet implements MouseListener, MouseMotionListener, KeyListener {
	private static final int PAINT = 0;
	private static final int INVERT = 1;

	public static final int CLOSED_OPTION = -1;
	
	public static final int LEFT_CLICK = 1;
	public static final int MIDDLE_CLICK = 2;
	public static final int RIGHT_CLICK = 3;
	private int buttonClicked;

	public static final int DO_NOTHING_ON_CLOSE = 0;
	public static final int HIDE_ON_CLOSE = 1;
	public static final int DISPOSE_ON_CLOSE = 2;
	public static final int EXIT_ON_CLOSE = 3;
	private static int defaultCloseOperation = EXIT_ON_CLOSE;

	protected Thread thisThread; 
	private ArrayList dList = new ArrayList();
	private Map componentPos = new HashMap();
	private Container frame;
	private String frameTitle;
	private Timer timer;
	private Timer globalTimer;
	private Color backColor, foreColor;
	private int mode;
	private Shape clipShape;
	private Shape bgClipShape;
	private boolean autoRepaint = true;

	private DPoint mouse = new DPoint();

	private Image bi;
	private Image bi2;
	private Graphics2D big;

	private volatile boolean mousePressed, keyPressed;
	private int keyCode;
	private char keyChar;
	private String keyText;
	private Lock mousePressLock, mouseReleaseLock, keyPressLock, keyReleaseLock, buttonPushLock;

	private int width, height; // for set/getSize and setForeground, setBackground
	private boolean bgQuality = true;
	private boolean fgQuality = true;

	private boolean isApplication = true;
	private WindowAdapter currentWindowListener;

	public DWindow() {
		try {
			// Constructing a SecurityManager is checked against any manager already installed.
			// Inside an applet sandbox this throws, so the exception marks applet mode: no frame
			// is built, and init() later uses the applet itself as the frame.
			new SecurityManager();
			createWindowFrame(0, 0, 200, 200, getClassName());
		} catch (SecurityException e) {
			isApplication = false;
		}
	}

	private String getClassName()
	{
		// A name with no dot gives lastIndexOf -1, so the whole name is returned.
		String name = this.getClass().getName();     // exam: "Pkg1.Pkg2.Pkg3.DW01"
		return(name.substring(name.lastIndexOf('.') + 1)); // result: DW01
	}

	public DWindow(double width, double height) {
		createWindowFrame(width, height, getClassName());
	}

	public DWindow(double width, double height, String title) {
		createWindowFrame(width, height, title);
	}

	public DWindow(String title) {
		createWindowFrame(200, 200, title);
	}

   private String last(String s, int n) {
	return s.substring(s.length() - n);
	}
	
	public DWindow(DImage img) {
		createWindowFrame(img.getWidth(), img.getHeight(), getClassName());
		setBackground(img);
	}

	public DWindow(DImage img, double w, double h) {
		int wi = img.getWidth();
		int hi = img.getHeight();
		img.scale(w / wi, h / hi); // scale x,y to fit w,h

		createWindowFrame(img.getWidth(), img.getHeight(), getClassName());
		setBackground(img);
	}

	public DWindow(double x, double y, double w, double h, String title) {
		createWindowFrame(x, y, w, h, title);
	}

	public DWindow(double x, double y, double w, double h, String title, boolean alwaysOnTop) {
		createWindowFrame(x, y, w, h, title);
		setAlwaysOnTop(alwaysOnTop);
	}

	private void createWindowFrame(double w, double h, String title) {
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		// Pins the window to the right edge of the screen with a 10 px margin at the top. For
		// example, a 1920 px screen and w 200 give x 1710.
		createWindowFrame(d.getWidth() - w - 10, 0, w, h, title);
		// Only the size-only constructors put the window always on top.
		setAlwaysOnTop(true);
	}

	private void createWindowFrame(double x, double y, double w, double h, String title) {
		frameTitle = title;
		isApplication = true;
		frame = new Frame(title);
		setCloseOperation(defaultCloseOperation);
		frame.add(this, BorderLayout.CENTER);

		foreColor = Color.BLACK;
		backColor = Color.WHITE;
		setLayout(new DLayout());
		frame.setLocation((int) Math.round(x), (int) Math.round(y));
		// The size is set on the component before pack(). DLayout's preferred size reads
		// getWidth/getHeight, so pack() then sizes the frame to w x h plus insets.
		super.setSize((int) Math.round(w), (int) Math.round(h));
		((Frame) frame).pack();
		// The frame must be visible before this.setSize below, because setSize allocates the
		// offscreen buffers and image creation needs a displayable component.
		frame.setVisible(true);
		this.setSize((int) Math.round(w), (int) Math.round(h));
		// Once displayable, these colours go to the offscreen graphics instead of the AWT
		// component.
		this.setForeground(Color.BLACK);
		this.setBackground(Color.WHITE);
		paintMode();
		this.requestFocusInWindow();
		setEventListenersEnabled(true);
	}

	public Frame getFrame() {
		return (Frame)frame;
	}

	public void setAlwaysOnTop(boolean enable) {
		if (!isApplication || frame == null)
			throw new IllegalStateException("frame is not present");
		((Frame) frame).setAlwaysOnTop(enable);
	}

	public void setCloseOperation(int operation) {
		if (!isApplication || frame == null)
			throw new IllegalStateException("frame is not present");

		if (operation != DO_NOTHING_ON_CLOSE 
			&& operation != HIDE_ON_CLOSE 
			&& operation != DISPOSE_ON_CLOSE 
			&& operation != EXIT_ON_CLOSE)
			throw new IllegalArgumentException("invalid operation");

		// Only one close listener is ever attached; the previous behaviour is removed first.
		if (currentWindowListener != null)
			((Frame) frame).removeWindowListener(currentWindowListener);

		currentWindowListener = new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				switch (operation) {
					case DWindow.HIDE_ON_CLOSE :
						frame.setVisible(false);
						break;
					case DWindow.DISPOSE_ON_CLOSE :
						frame.setVisible(false);
						((Frame) frame).dispose();
						// Stopping and destroying clear the DComponents and run the onStopped and
						// onDestroyed callbacks before the window goes away.
						stop();
						destroy();
						break;
					case DWindow.EXIT_ON_CLOSE :
						stop();
						destroy();
						System.exit(0);
						break;
					// DO_NOTHING_ON_CLOSE reaches here and leaves the frame open.
					default :
				}
			}
		};
		((Frame) frame).addWindowListener(currentWindowListener);
	}

	public static void setDefaultCloseOperation(int operation) {
		if (operation != DO_NOTHING_ON_CLOSE 
			&& operation != HIDE_ON_CLOSE 
			&& operation != DISPOSE_ON_CLOSE 
			&& operation != EXIT_ON_CLOSE)
			throw new IllegalArgumentException("invalid operation");
		// Read only in createWindowFrame, so this affects windows created afterwards.
		defaultCloseOperation = operation;
	}

	@Override
	public final void init() {
		// Acts only in applet mode; in application mode the frame already exists and this does
		// nothing.
		if (frame == null && !isApplication) // is applet
		{
			frame = this;
			foreColor = Color.BLACK;
			backColor = Color.WHITE;
			setLayout(new DLayout());
			// Re-applies the current size so the offscreen buffers get allocated.
			this.setSize(this.getWidth(), this.getHeight());
			this.setForeground(Color.BLACK);
			this.setBackground(Color.WHITE);
			paintMode();
			this.requestFocusInWindow();
		}
	}

	@Override
	public final void destroy() {
		// The window's timers end with it, so their threads don't keep ticking or the program open.
		stopTimer();
		stopGlobalTimer();
		clear();
		onDestroyed();
	}

	/**
	 * Places children at absolute positions from componentPos at their preferred sizes. The
	 * container's preferred size is the window size plus insets, which is what pack() uses.
	 */
	class DLayout implements LayoutManager {
		public DLayout() {
		}

		public void addLayoutComponent(String name, Component comp) {
		}

		public void removeLayoutComponent(Component comp) {
		}

		public Dimension preferredLayoutSize(Container parent) {
			Insets insets = parent.getInsets();
			int w = DWindow.this.getWidth() + insets.left + insets.right;
			int h = DWindow.this.getHeight() + insets.top + insets.bottom;
			return new Dimension(w, h);
		}

		public Dimension minimumLayoutSize(Container parent) {
			return new Dimension(0, 0);
		}

		public void layoutContainer(Container parent) {
			Insets insets = parent.getInsets();
			int n = parent.getComponentCount();

			for (int i = 0; i < n; i++) {
				Component c = parent.getComponent(i);

				if (c.isVisible()) {
					// Every visible child must have been added through
					// add(double,double,Component), which records its position in componentPos.
					Point p = (Point) componentPos.get(c);
					Dimension d = c.getPreferredSize();
					c.setBounds(insets.left + p.x, insets.top + p.y, d.width, d.height);
				}
			} // end for
			repaint();
		}
	}

	@Override
	public final void start() {
		// begin() runs on a timer thread 300 ms later, so start() returns at once and begin() does
		// not run on the caller's thread. The timer ends once begin() returns.
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				start1();
				timer.cancel();
			}
		}, 300);
	}

	private void start1() {
		begin();
	}

	@Override
	public final void stop() {
		// Loops that poll thisThread see null after stop.
		thisThread = null;
		onStopped();
	}

	public final boolean isApplication() {
		return isApplication;
	}

	public final DPoint getCenter() {
		Rectangle2D r = this.getBounds();
		return new DPoint(r.getWidth() / 2, r.getHeight() / 2);
	}

	public final DRectangle getBounds2D() {
		return new DRectangle(this.getWidth(), this.getHeight());
	}

	public final Color getForeground() {
		return foreColor;
	}

	public final Color getBackground() {
		return backColor;
	}

	public final void setForeground(int c) {
		setForeground(int2Color(c));
	}

	public final void setBackground(int c) {
		setBackground(int2Color(c));
	}

	public final void setForeground(Color c) {
		foreColor = c;
		// Before the peer exists, graphics() cannot build buffers, so the colour is stored on the
		// AWT component instead.
		if (this.isDisplayable())
			this.graphics().setColor(c);
		else
			super.setForeground(c);
	}

	public final void setForeground(Color c, int alpha) {
		// Clamped because Color rejects alpha outside 0..255. For example, 300 becomes 255.
		alpha = Math.min(255, Math.max(0, alpha));
		Color ca = new Color(c.getRed(), c.getGreen(), c.getBlue(), alpha);
		this.setForeground(ca);
	}

	public final void setBackground(Color c) {
		backColor = c;
		// Note: bi may be null during initialization when using setBackground from outside class.
		if (this.isDisplayable()) {
			// XOR mode pairs with backColor, so it is re-entered to use the new background.
			if (mode == INVERT)
				invertMode();
			graphics().setBackground(backColor);
			// Clears the whole background buffer, erasing anything already drawn there.
			graphics().clearRect(0, 0, width, height);
			repaintIfAuto();
		} else
			super.setBackground(c);
	}

	public final void clearBackground(Color bgColor) {
		this.setBackground(bgColor);
	}

	public final void clearBackground() {
		this.setBackground(backColor);
	}

	public final void setBackground(DImage img) {
		this.setSize(img.getWidth(), img.getHeight());
		setBackground(img, 0, 0);
	}

	public final void setBackground(DImage img, double x, double y) {
		this.draw(x, y, img);
		repaintIfAuto();
	}

	public final void setClip(DComponent obj) {
		if (obj != null)
			clipShape = new DArea(obj).component;
		else
			clipShape = null;
		repaintIfAuto();
	}

	public final void setBackgroundClip(DComponent obj) {
		if (obj != null)
			bgClipShape = new DArea(obj).component;
		else
			bgClipShape = null;
		// Clips drawing into the background buffer now, and is reapplied whenever the buffers are
		// rebuilt.
		graphics().setClip(bgClipShape);
		repaintIfAuto();
	}

	public final void paintMode() {
		mode = PAINT;
		graphics().setPaintMode();
	}

	public final void invertMode() {
		mode = INVERT;
		graphics().setXORMode(backColor);
	}

	public final void setUpperLeft(double x, double y) {
		frame.setLocation((int) Math.round(x), (int) Math.round(y));
	}

	public final void setCenter(DPoint p) {
		// Centres the whole frame, including its decorations. For example, frame 220x240 and p
		// (500,400) give upper-left (390,280).
		int w = frame.getWidth();
		int h = frame.getHeight();
		int px = p.getX();
		int py = p.getY();
		this.setUpperLeft(px - w / 2, py - h / 2);
	}

	public final void setSize(int w, int h) {
		// Buffers are rebuilt before width/height change.
		createOffscreenBuffers(w, h);
		width = w;
		height = h;
		if (isApplication()) {
			// Only in application mode is the frame packed around the new size.
			super.setSize(w, h);
			((Frame) frame).pack();
		}
	}

	/**
	 * Return AudioClip located at specified filename.
	 */
	public final AudioClip getAudioClip(String fName) {
		URL url = null;
		AudioClip audioClip = null;
		if (this.isApplication()) {
			try {
				// An application reads the file relative to the working directory; an applet loads
				// it from the classpath root.
				url = new URL("file:" + fName);
			} catch (MalformedURLException e) {
				throw new IllegalArgumentException();
			}
			audioClip = this.newAudioClip(url);
		} else {
			url = this.getClass().getResource("/" + fName);
			audioClip = super.getAudioClip(url);
		}
		return audioClip;
	}

	public final void drawString(String s, double size, double x, double y) {
		drawString(foreColor, s, size, x, y);
	}

	public final void drawLine(double x0, double y0, double x1, double y1) {
		drawLine(foreColor, x0, y0, x1, y1);
	}

	public final void drawRect(double x0, double y0, double w, double h) {
		drawRect(foreColor, x0, y0, w, h);
	}

	public final void fillRect(double x0, double y0, double w, double h) {
		fillRect(foreColor, x0, y0, w, h);
	}

	public final void drawOval(double x0, double y0, double w, double h) {
		drawOval(foreColor, x0, y0, w, h);
	}

	public final void fillOval(double x0, double y0, double w, double h) {
		fillOval(foreColor, x0, y0, w, h);
	}

	public final void drawEllipse(double x0, double y0, double w, double h) {
		drawEllipse(foreColor, x0, y0, w, h);
	}

	public final void fillEllipse(double x0, double y0, double w, double h) {
		fillEllipse(foreColor, x0, y0, w, h);
	}

	public final void drawPolygon(double... p) {
		drawPolygon(foreColor, p);
	}

	public final void fillPolygon(double... p) {
		fillPolygon(foreColor, p);
	}

	public final void drawString(int c, String s, double size, double x, double y) {
		drawString(int2Color(c), s, size, x, y);
	}

	public final void drawLine(int c, double x0, double y0, double x1, double y1) {
		drawLine(int2Color(c), x0, y0, x1, y1);
	}

	public final void drawRect(int c, double x0, double y0, double w, double h) {
		drawRect(int2Color(c), x0, y0, w, h);
	}

	public final void fillRect(int c, double x0, double y0, double w, double h) {
		fillRect(int2Color(c), x0, y0, w, h);
	}

	public final void drawOval(int c, double x0, double y0, double w, double h) {
		drawOval(int2Color(c), x0, y0, w, h);
	}

	public final void fillOval(int c, double x0, double y0, double w, double h) {
		fillOval(int2Color(c), x0, y0, w, h);
	}

	public final void drawEllipse(int c, double x0, double y0, double w, double h) {
		drawEllipse(int2Color(c), x0, y0, w, h);
	}

	public final void fillEllipse(int c, double x0, double y0, double w, double h) {
		fillEllipse(int2Color(c), x0, y0, w, h);
	}

	public final void drawPolygon(int c, double... p) {
		drawPolygon(int2Color(c), p);
	}

	public final void fillPolygon(int c, double... p) {
		fillPolygon(int2Color(c), p);
	}

	public Color int2Color(int c) {
		// The alpha byte of c is used, so the packed value must carry its own alpha.
		return new Color(getR(c), getG(c), getB(c), getA(c));
	}

	public final void drawString(Color c, String s, double size, double x, double y) {
		DString t = new DString(s, size);
		t.setColor(null, null, c);
		draw(x, y, t);
	}

	public final void drawLine(Color c, double x0, double y0, double x1, double y1) {
		DLine obj = new DLine(x0, y0, x1, y1);
		obj.setColor(c);
		draw(obj);
	}

	public final void drawRect(Color c, double x0, double y0, double w, double h) {
		DRectangle obj = new DRectangle(w, h);
		obj.setColor(null, c);
		draw(x0, y0, obj);
	}

	public final void fillRect(Color c, double x0, double y0, double w, double h) {
		DRectangle obj = new DRectangle(w, h);
		obj.setColor(c);
		draw(x0, y0, obj);
	}

	/**
	 * drawOval/fillOval place the shape with moveTo at (x0,y0), while drawEllipse/fillEllipse
	 * below treat (x0,y0) as the centre.
	 */
	public final void drawOval(Color c, double x0, double y0, double w, double h) {
		DEllipse obj = new DEllipse(w, h);
		obj.setColor(null, c);
		draw(x0, y0, obj);
	}

	public final void fillOval(Color c, double x0, double y0, double w, double h) {
		DEllipse obj = new DEllipse(w, h);
		obj.setColor(c);
		draw(x0, y0, obj);
	}

	public final void drawEllipse(Color c, double x0, double y0, double w, double h) {
		DEllipse obj = new DEllipse(w, h);
		obj.setColor(null, c);
		draw(obj, x0, y0);
	}

	public final void fillEllipse(Color c, double x0, double y0, double w, double h) {
		DEllipse obj = new DEllipse(w, h);
		obj.setColor(c);
		draw(obj, x0, y0);
	}

	public final void drawPolygon(Color c, double... p) {
		DPath q = new DPath(p);
		q.setColor(null, c);
		draw(q);
	}

	public final void fillPolygon(Color c, double... p) {
		DPath q = new DPath(p);
		q.setColor(c);
		draw(q);
	}

	public final void draw(String s, double size, double x, double y) {
		draw(new DString(s, size), x, y);
	}

	public final void draw(DPoint p, DComponent d) {
		this.draw(p.getX_d(), p.getY_d(), d);
	}

	public final void draw(double x, double y, DComponent d) {
		d.moveTo(x, y);
		draw(d);
	}

	public final void draw(DComponent d, double x, double y) {
		this.draw(d, new DPoint(x, y));
	}

	public final void draw(DComponent d, DPoint c) {
		d.setCenter(c);
		draw(d);
	}

	public final void draw(DComponent d) {
		// Draws once into the background buffer. d is not kept in dList, so later changes to d do
		// not show; add(d) keeps it and redraws it on every paint.
		d.drawOn(graphics());
		this.repaintIfAuto();
	}

	public final void setAutoRepaint(boolean enable) {
		autoRepaint = enable;
		repaintIfAuto();
	}
	private boolean repaintDuringSleep = true;
	private long globalTicks;
	private long localTicks;

	public final void setRepaintDuringSleep(boolean enable) {
		repaintDuringSleep = enable;
		// The two settings are kept opposite. When sleep repaints, individual draws do not, so the
		// screen updates only at each sleep.
		this.setAutoRepaint(!enable); // if enable = false, do setAutoRepaint(true)
									  // if enable = true, do setAutoRepaint(false)
	}

	public final void sleep(long millis) {
		if (repaintDuringSleep)
			this.repaint();
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
		}
	}

	public final boolean isAutoRepaint() {
		return autoRepaint;
	}

	private void repaintIfAuto() {
		if (autoRepaint)
			this.repaint();
	}

	/**
	 * clearBackground wipes the buffer with backColor. componentPos is emptied after removeAll, so
	 * the following layout finds no positions for removed children.
	 */
	public final synchronized void clear() {
		this.clearBackground();
		dList.clear();
		this.removeAll();
		componentPos.clear();
		this.doLayout();
		repaintIfAuto();
	}

	public final synchronized void clearDComponents() {
		dList.clear();
		repaintIfAuto();
	}

	/**
	 * The end of dList is painted last and therefore on top. A component not yet in the list is
	 * inserted as well.
	 */
	public final synchronized void moveToFront(DComponent d) {
		dList.remove(d);
		dList.add(d);
		repaintIfAuto();
	}

	public final synchronized void moveToBack(DComponent d) {
		dList.remove(d);
		dList.add(0, d);
		repaintIfAuto();
	}

	public final synchronized void remove(DComponent d) {
		dList.remove(d);
		repaintIfAuto();
	}

	public final void add(DPoint p, java.awt.Component d) {
		this.add(p.getX_d(), p.getY_d(), d);
	}

	public final void add(java.awt.Component d, DPoint p) {
		this.add(d, p.getX_d(), p.getY_d());
	}

	/**
	 * The given point is the centre. add(x,y,d) records it as the top-left, then the entry is
	 * overwritten using d's current size. For example, an 80x20 component at (100,50) gets
	 * top-left (60,40). A component whose size is still zero is not offset.
	 */
	public final void add(java.awt.Component d, double x, double y) {
		this.add(x, y, d);
		double w = d.getSize().getWidth();
		double h = d.getSize().getHeight();
		componentPos.put(d, new Point(round(x - w / 2), round(y - h / 2)));
		super.doLayout();
	}

	public final void add(double x, double y, java.awt.Component c) {
		// Each add of the same DButton attaches another listener, so re-adding it makes one push
		// report more than once.
		if (c instanceof DButton)
			((DButton) c).addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					onLocalButtonPushed((DButton) e.getSource());
				}
			});
		componentPos.put(c, new Point(round(x), round(y)));
		// Index 0 is the top of AWT's z-order, so the newest component is painted over earlier
		// ones.
		super.add(c, 0);
		super.doLayout();
		// Focus moves to the new component, so key events go there until the window is clicked
		// again.
		c.requestFocusInWindow();
	}

	@Override
	public final void remove(java.awt.Component c) {
		// Only components with a recorded position are removed; the position entry stays in
		// componentPos.
		Point p = (Point) componentPos.get(c);
		if (p != null) {
			super.remove(c);
			super.doLayout();
		}
	}

	public final void add(DPoint p, DComponent d) {
		this.add(p.getX_d(), p.getY_d(), d);
	}

	public final void add(double x, double y, DComponent d) {
		this.add(d, false);
		d.moveTo(x, y);
	}

	public final void add(DComponent d, double x, double y) {
		this.add(d, new DPoint(x, y));
	}

	public final void add(DComponent d, DPoint c) {
		this.add(d, false);
		d.setCenter(c);
	}

	public final void add(DComponent d) {
		this.add(d, true);
	}

	private synchronized void add(DComponent d, boolean repaintIfAuto) {
		dList.add(d);
		d.setOwnerWindow(this);
		if (repaintIfAuto)
			repaintIfAuto();
	}

	public final synchronized Object[] toArray() {
		// A snapshot taken under the lock, so timer, paint and hit-test loops can iterate while
		// other threads add or remove components.
		return dList.toArray();
	}

	public final synchronized int getDComponentCount() {
		return dList.size();
	}

	/**
	 * Restarting cancels any running global timer, and millis <= 0 only stops it. Ticks run on the
	 * timer thread, start at 1 after the first delay, and go to each DComponent in paint order
	 * before the window.
	 */
	public final void startGlobalTimer(int millis) {
		stopGlobalTimer();
		if (millis > 0) {
			globalTimer = new Timer();
			globalTicks = 1;
			globalTimer.schedule(new TimerTask() {
				public void run() {
					if (dList != null && !dList.isEmpty()) {
						Object[] clone = toArray();
						for (int i = 0; i < clone.length; i++) {
							((DComponent) (clone[i])).onGlobalTimerTicked(globalTicks);
						}
					}
					onGlobalTimerTicked(globalTicks);
					globalTicks++;
				}
			}, millis, millis);
		}
	}

	public final void stopGlobalTimer() {
		if (globalTimer != null) {
			globalTimer.cancel();
			globalTimer = null;
		}
	}

	public final void startTimer(int millis) {
		stopTimer();
		if (millis > 0) {
			timer = new Timer();
			localTicks = 1;
			timer.schedule(new TimerTask() {
				public void run() {
					// Post-increment, so the first callback receives 1.
					onTimerTicked(localTicks ++);
				}
			}, millis, millis);
		}
	}

	public final void stopTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	public final DComponent getHit(DPoint p) {
		return getHit(p.getX_d(), p.getY_d());
	}

	public final DComponent getHit(double hx, double hy) {
		return getHit(new Point2D.Double(hx, hy));
	}

	/**
	 * dList is painted in order, so scanning from the end returns the topmost hit, or null.
	 * Visibility is not checked here.
	 */
	public final DComponent getHit(Point2D p) {
		if (dList != null && !dList.isEmpty()) {
			Object[] clone = toArray();
			for (int i = clone.length - 1; i >= 0; i--) {
				DComponent obj = (DComponent) clone[i];
				if (obj.contains(p))
					return obj;
			}
		}
		return null;
	}

 //returns the topmost visible DComponent whose center lies inside the bounds of target
	public final DComponent getHit(DComponent target) {
		DRectangle r = target.getBounds();

		if (dList != null && !dList.isEmpty()) {
			Object[] clone = toArray();

			for (int i = clone.length - 1; i >= 0; i--) {
				DComponent obj = (DComponent) clone[i];
				if (obj.isVisible() && r.contains(obj.getCenter()))
					return obj;
			}
		}
		return null;
	}

	/**
	 * Only the topmost visible, click-enabled component under the point receives the click. The
	 * window's onMouseClicked(DPoint) always runs afterwards, whether or not a component was hit.
	 */
	final void onLocalMouseClicked(DPoint m) {
		if (dList != null && !dList.isEmpty()) {
			Object[] clone = toArray();
			for (int i = clone.length - 1; i >= 0; i--) {
				DComponent obj = (DComponent) clone[i];
				if (obj != null && obj.isClickEnabled() && obj.isVisible()) {
					if (obj.contains(m)) {
						obj.onMouseClicked(m);
						onMouseClicked(obj);
						break;
					}
				}
			}
		}
		onMouseClicked(m);
	}

	// *********** FOR OVERRIDDING **************

	/**
	 * Called shortly after this DWindow is started.
	 */
	protected void begin(){
	}

	protected void onInitialized() {
	}

	/**
	 * Callback when this DWindow is destroyed.
	 */ 
	protected void onDestroyed() {
	}
	
	protected void onStarted() {
	}

	/**
	 * Callback when this DWindow is stopped.
	 */
	protected void onStopped() {
	}

	/**
	 * Callback when a DComponent in this DWindow is clicked,
	 * after that component's own <tt>onMouseClicked</tt>.
	 *
	 * @param   obj	the DComponent that is being clicked
	 */
	protected void onMouseClicked(DComponent obj) {
	}

	/**
	 * Callback when this DWindow is clicked.
	 *
	 * @param   p	the clicked point in this DWindow
	 */
	protected void onMouseClicked(DPoint p) {
	}

	/**
	 * Callback when the specified DButton without a name is pushed;
	 * a named button invokes <tt>onButtonPushed_btName</tt> instead.
	 *
	 * @param   bt	the DButton that is being pushed
	 */
	protected void onButtonPushed(DButton bt) {
	}

	/**
	 * Callback when the mouse is pressed on this DWindow.
	 *
	 * @param   p	the point where the press occurred
	 */
	protected void onMousePressed(DPoint p) {
	}

	/**
	 * Callback when the mouse is released on this DWindow.
	 *
	 * @param   p	the point where the release occurred
	 */
	protected void onMouseReleased(DPoint p) {
	}

	/**
	 * Callback when the mouse is dragged on this DWindow.
	 *
	 * @param   p	the point where the drag occurred
	 */
	protected void onMouseDragged(DPoint p) {
	}

	/**
	 * Callback when the mouse is exited from this DWindow.
	 *
	 * @param   p	the point where the exit occurred
	 */
	protected void onMouseExited(DPoint p) {
	}

	/**
	 * Callback when the mouse is entered to this DWindow.
	 *
	 * @param   p	the point where the enter occurred
	 */
	protected void onMouseEntered(DPoint p) {
	}

	/**
	 * Callback when the mouse is moved on this DWindow.
	 *
	 * @param   p	the point where the move occurred
	 */
	protected void onMouseMoved(DPoint p) {
	}

	/**
	 * Callback when a key is typed in this DWindow.
	 */
	protected void onKeyTyped(char keyChar, int keyCode) {
	}

	/**
	 * Callback when this DWindow is resized.
	 */
	protected void onResized() {
	}

	/**
	 * Callback on every tick of the global timer.
	 *
	 * @param	ticks number of global time units since global timer is started
	 * @see		#startGlobalTimer
	 * @see		#stopGlobalTimer
	 */
	protected void onGlobalTimerTicked(long ticks) {
	}

	/**
	 * Callback on every tick of the local timer.
	 *
	 * @param	ticks number of local time units since local timer is started
	 * @see	#startTimer
	 * @see	#stopTimer
	 */
	protected void onTimerTicked(long ticks) {
	}

	public final void mark(DPoint p) {
		this.mark(p.getX_d(), p.getY_d(), 20);
	}

	public final void mark(double x, double y) {
		this.mark(x, y, 20);
	}

	public final void mark(DPoint p, double length) {
		this.mark(p.getX_d(), p.getY_d(), length);
	}

	/**
	 * Draws a cross centred on (x,y). The default length 20 at (50,50) gives lines (40,50)-(60,50)
	 * and (50,40)-(50,60).
	 */
	public final void mark(double x, double y, double length) {
		draw(new DLine(x - length / 2, y, x + length / 2, y));
		draw(new DLine(x, y - length / 2, x, y + length / 2));
	}

	/**
	 * Math.round rounds half up: 2.5 becomes 3 and -2.5 becomes -2.
	 */
	private static int round(double v) {
		return (int) Math.round(v);
	}

	// *************** Experimental : Lock and Event Handling *************
	//  Warning: These implied that each window needs to have only one button pushed
	//           at a time. If we push 2 at a time, there is a problem.
	//

	private boolean isEventListenersEnabled = false;
	private DButton buttonPushed;

	public void setEventListenersEnabled(boolean enable) {
		// The enabled flag is this window's own, so listeners are removed before they are added
		// again, and never registered twice.
		if (isEventListenersEnabled)
			removeEventHandlers();
		if (enable)
			addEventHandlers();
		isEventListenersEnabled = enable;
	}

	public boolean isEventListenersEnabled() {
		return isEventListenersEnabled;
	}

	private void addEventHandlers() {
		setMouseEvents(true);
		setKeyEvents(true);
		buttonPushLock = new Lock();
	}

	private void removeEventHandlers() {
		setMouseEvents(false);
		setKeyEvents(false);
		buttonPushLock = null;
	}

	private void setMouseEvents(boolean enable) {
		if (enable) {
			addMouseListener(this);
			addMouseMotionListener(this);
			mousePressLock = new Lock();
			mouseReleaseLock = new Lock();
		} else {
			removeMouseListener(this);
			removeMouseMotionListener(this);
			mousePressLock = null;
			mouseReleaseLock = null;
		}
	}

	void setKeyEvents(boolean enable) {
		if (enable) {
			addKeyListener(this);
			keyPressLock = new Lock();
			keyReleaseLock = new Lock();
		} else {
			removeKeyListener(this);
			keyPressLock = null;
			keyReleaseLock = null;
		}
	}

	/**
	 * Returns the current mouse position in this DWindow.
	 */
	public final DPoint getMouse() {
		return new DPoint(mouse);
	}

	/**
	 * Hold until any button is pushed, then return the button pushed.
	 */
	public final DButton waitForButtonPushed() {
		// Listeners and locks are created lazily. After setEventListenersEnabled(false) the locks
		// are null until re-enabled here.
		if (buttonPushLock == null)
			setEventListenersEnabled(true);
		// Blocks the calling thread until a button's action listener releases the lock. That
		// listener runs on the AWT event thread, so calling this from an event handler would block
		// the very thread that has to wake it.
		buttonPushLock.hold();
		return buttonPushed;
	}

	/**
	 * Signal that a button is pushed.
	 */
	void onLocalButtonPushed(DButton bt) {
		// While a thread waits in waitForButtonPushed, the push is handed to it and no
		// onButtonPushed callback runs.
		if (buttonPushLock != null && buttonPushLock.isLocked()) {
			buttonPushed = bt;
			buttonPushLock.release();
		} else {
			String btName = bt.getName();
			if (btName == null || "".equals(btName))
				onButtonPushed(bt);
			else
				try {
					// A named button dispatches by reflection. Name "ok" calls
					// onButtonPushed_ok(DButton). If no such method exists, the push is ignored.
					Util.methodInvoke(this, "onButtonPushed_" + btName, bt);
				} catch (NoSuchMethodException e) {
				}
		}
	}

	/**
	 * Hold until mouse is clicked in this DWindow, then return the clicked point.
	 */
	public final DPoint waitForMouseClicked() {
		waitForMousePressed();
		return waitForMouseReleased();
	}

	/**
	 * Hold until mouse is pressed in this DWindow, then return the clicked point.
	 */
	public final DPoint waitForMousePressed() {
		if (mousePressLock == null)
			setEventListenersEnabled(true);
		// If the mouse is already down, this returns at once without waiting. The flag is checked
		// under the lock that the press is signalled under, so a press can't come in between.
		synchronized (mousePressLock) {
			if (!mousePressed)
				mousePressLock.hold();
		}
		return getMouse();
	}

	/**
	 * Hold until mouse is released in this DWindow, then return the released point.
	 */
	public final DPoint waitForMouseReleased() {
		if (mouseReleaseLock == null)
			setEventListenersEnabled(true);
		// If the mouse is already up, this returns at once.
		synchronized (mouseReleaseLock) {
			if (mousePressed)
				mouseReleaseLock.hold();
		}
		return getMouse();
	}

	/**
	 * Wait for a rectangular region to be selected in this DWindow, then return the
	 * selected rectangular region.
	 */
	public DRectangle waitForRegionSelected() {
		double[] b = new double[4]; // temp array of coord. (x0,x1,y0,y1) selected
		DPoint m0, m1, mPrev;

		waitForMousePressed();
		m0 = getMouse();
		b[0] = b[1] = m0.getX();
		b[2] = b[3] = m0.getY();
		// XOR against the background means drawing the same rectangle twice restores the pixels.
		// The first drawRect in the loop erases the previous rectangle. On the first pass it
		// erases a zero-size rectangle at the press point.
		invertMode();
		mPrev = m0;
		while (mousePressed()) {
			m1 = this.getMouse();
			if (m1.getX() != mPrev.getX() || m1.getY() != mPrev.getY()) {
				drawRect(Color.BLACK, b[0], b[2], b[1] - b[0], b[3] - b[2]); // remove previous rect
				b[0] = Math.min(m0.getX(), m1.getX());
				b[1] = Math.max(m0.getX(), m1.getX());
				b[2] = Math.min(m0.getY(), m1.getY());
				b[3] = Math.max(m0.getY(), m1.getY());
				drawRect(Color.BLACK, b[0], b[2], b[1] - b[0], b[3] - b[2]); // draw new rect
				mPrev = m1;
			}
			// Polls every 50 ms. mousePressed is cleared by the event thread when the button is
			// released.
			Util.sleep(50);
		}
		paintMode();
		// Corners are normalised with min/max, so any drag direction works. For example, press at
		// (120,80) and release at (40,150) give x 40, y 80, w 80, h 70.
		return new DRectangle(b[0], b[2], b[1] - b[0], b[3] - b[2]);
	}

	public int getButton() {
		return buttonClicked;
	}
	
	/**
	 * Return true if mouse is pressed in this DWindow.
	 */
	public final boolean mousePressed() {
		return mousePressed;
	}

	public final void mousePressed(MouseEvent e) {
		buttonClicked = e.getButton();
		mouse.moveTo(e.getX(), e.getY());
		signalMousePress();
		this.onMousePressed(new DPoint(e.getPoint()));
	}

	public final void mouseReleased(MouseEvent e) {
		// A release with no recorded press is ignored, for example a press that began outside the
		// window.
		if (!mousePressed)
			return;
		buttonClicked = e.getButton();
		mouse.moveTo(e.getX(), e.getY());
		signalMouseRelease();
		this.onMouseReleased(new DPoint(e.getPoint()));
	}

	public final void mouseDragged(MouseEvent e) {
		// Drags are only tracked while a press is recorded.
		if (!mousePressed)
			return;
		buttonClicked = e.getButton();
		mouse.moveTo(e.getX(), e.getY());
		this.onMouseDragged(new DPoint(e.getPoint()));
	}

	public final void mouseMoved(MouseEvent e) {
		// Moves during a press are left to mouseDragged.
		if (mousePressed)
			return;
		buttonClicked = e.getButton();
		mouse.moveTo(e.getX(), e.getY());
		this.onMouseMoved(new DPoint(e.getPoint()));
	}

	public final void mouseEntered(MouseEvent e) {
		buttonClicked = e.getButton();
		mouse.moveTo(e.getX(), e.getY());
		this.onMouseEntered(new DPoint(e.getPoint()));
	}

	public final void mouseExited(MouseEvent e) {
		buttonClicked = e.getButton();
		mouse.moveTo(e.getX(), e.getY());
		this.onMouseExited(new DPoint(e.getPoint()));
	}

	/**
	 * Handles a click on this DWindow.
	 * Please override <tt>onMouseClicked(DPoint)</tt> instead.
	 */
	public final void mouseClicked(MouseEvent e) {
		buttonClicked = e.getButton();
		requestFocusInWindow(); // focus this window
		mouse.moveTo(e.getX(), e.getY());
		// Usually a no-op, because mouseReleased has already cleared the flag. It wakes a release
		// waiter only if a press is still recorded.
		signalMouseRelease();
		this.onLocalMouseClicked(new DPoint(e.getPoint()));
	}
	
	private void signalMousePress() {
		// The press lock is released only on an up-to-down transition.
		synchronized (mousePressLock) {
			boolean mouseWasPressed = mousePressed;
			mousePressed = true;
			if (!mouseWasPressed)
				mousePressLock.release();
		}
	}

	private void signalMouseRelease() {
		synchronized (mouseReleaseLock) {
			boolean mouseWasPressed = mousePressed;
			mousePressed = false;
			if (mouseWasPressed)
				mouseReleaseLock.release();
		}
	}

	/**
	 * Hold until user presses a key in the window,
	 * then return the character of the pressed key.
	 */
	public final int waitForKeyTyped() {
		// The char is widened to int.
		return waitForKeyPressed();
	}

	private final char waitForKeyPressed() {
		if (keyPressLock == null)
			setEventListenersEnabled(true);
		synchronized (keyPressLock) {
			if (!keyPressed)
				keyPressLock.hold();
			// The press is taken: the next call waits for a new one, even while this key is still
			// down.
			keyPressed = false;
		}
		return keyChar;
	}
	
	public final void keyPressed(KeyEvent e) {
		setKeyCodeKeyChar(e);
		signalKeyPress();
		// Despite its name, onKeyTyped fires on key press. For keys with no character, keyChar is
		// KeyEvent.CHAR_UNDEFINED.
		onKeyTyped(keyChar, keyCode);
	}

	public final void keyReleased(KeyEvent e) {
		keyPressed = false;
	}

	public final void keyTyped(KeyEvent e) {
	}

	private void setKeyCodeKeyChar(KeyEvent e) {
		keyCode = e.getKeyCode();
		keyChar = e.getKeyChar();
	}

	private void signalKeyPress() {
		synchronized (keyPressLock) {
			boolean keyWasPressed = keyPressed;
			keyPressed = true;
			if (!keyWasPressed)
				keyPressLock.release();
		}
	} 

// End Experimental Lock

	protected synchronized Graphics2D graphics() {
		// Buffers are created lazily at the component's current size.
		if (bi == null)
			createOffscreenBuffers(this.getWidth(), this.getHeight());
		return this.big;
	}

	@Override	
	public void update(Graphics g) {
		// Skips AWT's default clear-before-paint. The buffer covers the whole area anyway, and
		// clearing would flicker.
		paint(g);
	}
	
	/**
	 * Export current DWindow through the freehep export dialog,
	 * with the freehep classes looked up by reflection.
	 */
	public void exportGraphics() {
		try {
			Graphics g = this.getGraphics();

			// The export library is looked up by reflection, so it is needed only at run time. A
			// missing class prints the notice below, and any other failure its own trace.
			Class[] c = {Graphics.class};
			Object[] a = {g};
			Object vg = Util.invokeClassMethod("org.freehep.graphics2d.VectorGraphics", "create", c, a);

			this.print((Graphics)vg);

			Object dialog = Class.forName("org.freehep.util.export.ExportDialog").newInstance();

			Class[] cargs = { Component.class, "".getClass(), Component.class, "".getClass()};
			Object[] args = { this, "Export view as ...", this, "export"};
			Util.invokeObjectMethod(dialog, "showExportDialog", cargs, args);
		} catch (ClassNotFoundException e) {
			System.err.println("org.freehep.* packages are not installed");
			System.err.println("download and unzip all *.jar to jre/lib/ext folder");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Paints the background buffer, then all DComponents on top of it.
	 */
	@Override
	public void print(Graphics g)
	{
		Graphics2D g2 = (Graphics2D) g;

		// The background colour fills any transparent pixels of the buffer.
		g2.drawImage(bi, 0, 0, backColor, null);

		// set clip
		if (clipShape != null)
			g2.setClip(clipShape);

		// print rest of components
		Object[] clone = this.toArray();
		// fgQuality controls antialiasing of DComponents.
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, fgQuality ? RenderingHints.VALUE_ANTIALIAS_ON : RenderingHints.VALUE_ANTIALIAS_OFF);
		for (int i = 0; i < clone.length; i++) {
			DComponent obj = (DComponent) clone[i];
			obj.drawOn(g2);
		}
	}

	@Override	
	public synchronized void paint(Graphics g) {
		Graphics2D g2 = (Graphics2D)g;
		boolean resize = false;
	
		int cw = getWidth();
		int ch = getHeight();

		// Buffers are rebuilt when the component size differs from the recorded width/height, for
		// example after the user resizes the frame. onResized fires only on a real size change,
		// not on the first allocation.
		if (bi == null || (cw != width || ch != height)) {
			resize = (cw != width || ch != height);
			setSize(cw, ch);
		}

		if (bi != null)
			paint2Buffer(g2);

		if (resize) {
		   this.onResized();
		}
			
		// AWT child components are painted over the buffered image.
		super.paint(g);
	}
	/**
	 * Paint all DComponent in dList repeatedly on bi2
	 */
	private void paint2Buffer(Graphics g) {
		try {
			// A VolatileImage's contents can be lost between rendering and copying, so the frame
			// is redrawn until a copy completes without loss.
			do {
				bi2 = resetRestoreVolatileImages(bi2);
				Graphics2D big2 = ((VolatileImage)bi2).createGraphics();

				print(big2);
				
				g.drawImage(bi2, 0, 0, this); // main buffer --> monitor
				big2.dispose();
		  } while (((VolatileImage)bi2).contentsLost());
		
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reset and restore VolatileImage for image buffer
	 */ 
	private Image resetRestoreVolatileImages(Image img){
		// Starting as IMAGE_INCOMPATIBLE makes a null image take the create branch. The ||
		// short-circuit keeps img.getWidth from being called on null.
		int valCode = VolatileImage.IMAGE_INCOMPATIBLE;
		
		// decide to create new image
		if (img != null) {
			GraphicsConfiguration gc = this.getGraphicsConfiguration();
			valCode = ((VolatileImage)img).validate(gc);
		}

		// The image is also recreated when the window size differs from it.
		if (valCode == VolatileImage.IMAGE_INCOMPATIBLE ||
			img.getWidth(null) != this.width ||
			img.getHeight(null) != this.height) 
		{
			img = this.createVolatileImage(width, height);
		}
		
		return img;
	}

	private synchronized void createOffscreenBuffers(int w, int h) {
		// The background buffer only ever grows, taking the larger of the old and new sizes, so
		// content outside a smaller window survives a later enlargement. For example, old 300x200
		// and new 100x400 give 300x400.
		int bgWidth = bi == null ? w : Math.max(bi.getWidth(null), w);
		int bgHeight = bi == null ? h : Math.max(bi.getHeight(null), h);

		// backgroung buffer
		bi2 = this.createImage(bgWidth, bgHeight);
		Graphics2D big2 = (Graphics2D) bi2.getGraphics();

		if (bgClipShape != null)
			big2.setClip(bgClipShape);

		big2.setBackground(backColor); // set background color
		big2.clearRect(0, 0, bgWidth, bgHeight); // clear background

		// The old background is copied to (0,0) of the new buffer before the swap, so a resize
		// keeps what was drawn.
		if (bi != null)
			big2.drawImage(bi, 0, 0, null); // copy bg in to new bg image

		bi = bi2;
		big = big2;
		// The volatile screen buffer uses the exact new size, not the grown background size.
		bi2 = this.createVolatileImage(w, h);
		setHighQuality(bgQuality, fgQuality);
	}

	private Image tmpImg = null;
	public void fade(double level) {
		// level is clamped to [0,1] and used as alpha 1 - level. For example, 0.3 copies the
		// buffer at 70% opacity onto the cleared temporary image, which is then drawn back into
		// the background buffer.
		level = Math.min(1, Math.max(0, level));
		tmpImg = resetRestoreVolatileImages(tmpImg);
		Graphics2D g2 = (Graphics2D) (tmpImg.getGraphics());
		g2.clearRect(0, 0, width, height); // clear temp img
		AlphaComposite  ac = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1 - (float) level);
		g2.setComposite(ac); 
		g2.drawImage(bi, 0, 0, backColor, null); // copy bi to temp

		(bi.getGraphics()).drawImage(tmpImg, 0, 0, backColor, null);
	}

	public static void beep() {
		Toolkit.getDefaultToolkit().beep();
	}

	public final void setHighQuality(boolean bg, boolean fg) {
		// Sets the hint on the background buffer's graphics; does nothing before the buffers
		// exist.
		if (bi != null)
			big.setRenderingHint(RenderingHints.KEY_ANTIALIASING, bg ? RenderingHints.VALUE_ANTIALIAS_ON : RenderingHints.VALUE_ANTIALIAS_OFF);
		// Kept for print, which applies fg to the DComponents, and for buffers made later.
		bgQuality = bg;
		fgQuality = fg;
	}

	/**
	 * Returns a clone of the DComponent list, or an empty list if cloning fails.
	 */
	public ArrayList cloneDComponentList() {
		ArrayList a = null;
		try {
			a = (ArrayList)dList.clone();
		} catch (Exception e) {
			a = new ArrayList();
		}
		return a;
	}

// **********************  Start of Simple Dialog stuffs **********************
	private String showInputDialog(String message, String[] options){
		int optionType = JOptionPane.OK_CANCEL_OPTION;
		int messageType = JOptionPane.INFORMATION_MESSAGE;
		// With options null the dialog shows a text field. Otherwise options[0] is preselected,
		// and an empty array throws.
		String initialValue = options == null ? null : options[0];

		JOptionPane pane = new JOptionPane(message, messageType, optionType,
			null, null, null);

		pane.setWantsInput(true);
		pane.setSelectionValues(options);
		pane.setInitialValue(initialValue);

		JDialog dialog = pane.createDialog(this, frameTitle);
		pane.selectInitialValue();

		// The dialog is modal; show() blocks until it is closed.
		dialog.show();
		dialog.dispose();

		return (String) pane.getInputValue();
		}
			
	private int showOptionDialog(String message, String[] options) {
		int optionType = JOptionPane.DEFAULT_OPTION;
		int messageType = JOptionPane.QUESTION_MESSAGE;
		// Without options no dialog is shown.
		if (options == null) {
			return CLOSED_OPTION;
		}

		JOptionPane pane = new JOptionPane(message, messageType, optionType,
			null, options, options[0]);

		pane.setInitialValue(options[0]);

		JDialog dialog = pane.createDialog(this, frameTitle);
		pane.selectInitialValue();
				
		dialog.show();
		dialog.dispose();
		Object selectedValue = pane.getValue();
					
		// Closing the dialog window yields null.
		if (selectedValue == null) {
			return CLOSED_OPTION;
		}

		int maxCounter = options.length;

		for (int counter = 0; counter < maxCounter; counter++) {
			// Returns a 0-based index.
			if (options[counter].equals(selectedValue)) {
				return counter;
			}
			}

		return CLOSED_OPTION;
		}
//////////////////////////////////////////// Display Methods //////////////////////////////////////////////////

	public void showMessageDialog(long x) {
		showMessageDialog(Long.toString(x));
		}

	public void showMessageDialog(double x) {
		showMessageDialog(Double.toString(x));
		}

	public void showMessageDialog(boolean x) {
		showMessageDialog(x ? "true" : "false");
	}

	public void showMessageDialog(String message) {
		int optionType = JOptionPane.DEFAULT_OPTION;
		int messageType = JOptionPane.INFORMATION_MESSAGE;

		JOptionPane pane = new JOptionPane(message, messageType, optionType);
		JDialog dialog = pane.createDialog(this, frameTitle);
		dialog.show();
		dialog.dispose();
	}

//////////////////////////////////////////// Input Dialog Methods //////////////////////////////////////////////////

	public String getStringDialog(String message){
		return showInputDialog(message, null);
	}

	public int getIntDialog(){
		return getIntDialog("Enter an int value");}
		
	/**
	 * Loops until the input parses as an int.
	 */
	public int getIntDialog(String message){
		int ret=0;
		for(;;){
			String s = getStringDialog(message);
			boolean error = false;
			try {
				ret = Integer.parseInt(s);
			}catch(NumberFormatException e){
				error = true;
				}
			if (!error) break;
			showMessageDialog("invalid integer");
			} 
		return ret; 
		}

	public double getDoubleDialog(){
		return getDoubleDialog("Enter a double value");}
		
	public double getDoubleDialog(String message){
		double ret=0;
		for(;;){
			String s = getStringDialog(message);
			boolean error = false;
			try {
				ret = Double.parseDouble(s);
			}catch(NumberFormatException e){
				error = true;
				}
			if (!error) break;
			showMessageDialog("invalid real number");
			} 
		return ret; 
		}

	public boolean getBooleanDialog(){
		return getBooleanDialog("Select a boolean value", "true", "false");
	}

	public boolean getBooleanDialog(String message, String bTrue, String bFalse){
		String[] options = new String[2];
		options[0] = bTrue;
		options[1] = bFalse;
		for (;;) {
			int ret = showOptionDialog(message, options);
			boolean error = (ret == CLOSED_OPTION);
			// 0 means the first option, bTrue. Closing the dialog asks again.
			if (!error) return ret == 0;

			showMessageDialog("choose one of the options");
			} 
		}
		
	
	public int getOptionDialog(String[] options){
		return getOptionDialog("Select an option", options);
	}

	public int getOptionDialog(String message, String[] options){
	for(;;){
		boolean found = false;
		String selectedValue = showInputDialog(message, options);
	   // counter is incremented after the match, so the second option returns 2. This is unlike
	   // showOptionDialog's 0-based index.
	   int counter = 0;// Determine 1-based position of selected option:
	   int maxCounter = options.length;
	   while (!found && (counter < maxCounter)) 
			{
			if (options[counter].equals(selectedValue)) found = true;
			counter++;
			}//end while loop
		
			if (found) return counter;

			showMessageDialog("choose one of the options");
			} 
		}

//////////////////////////////////////////////////////////////

	class Lock {
		/**
		 * One-shot wait point. hold() blocks until the next release(), and release() keeps no
		 * state, so a release with no waiter is lost. The waitFor methods therefore check the
		 * pressed flags before holding, under the lock that the flags are set under.
		 */
		private boolean isLocked = false;

		public Lock() {
		}

		public synchronized void hold() {
			isLocked = true;
			try {
				wait();
			} catch (InterruptedException e) {
			}
			// An interrupt also ends the hold, and the caller then proceeds as if released.
			isLocked = false;
		}

		public synchronized void release() {
			notifyAll();
		}

		public boolean isLocked() {
			return isLocked;
		}
	}

// *********************************** Colors ***********************************

/**
 * Predefined colors [int as 4 bytes ARGB packed together]
 */
	public static final int ALICEBLUE = mixRGB(240, 248, 255);
		public static final int ANTIQUEWHITE = mixRGB(250, 235, 215);
		public static final int AQUA = mixRGB(0, 255, 255);
		public static final int AQUAMARINE = mixRGB(127, 255, 212);
		public static final int AZURE = mixRGB(240, 255, 255);
		public static final int BEIGE = mixRGB(245, 245, 220);
		public static final int BISQUE = mixRGB(255, 228, 196);
		public static final int BLACK = mixRGB(0, 0, 0);
		public static final int BLANCHEDALMOND = mixRGB(255, 235, 205);
		public static final int BLUE = mixRGB(0, 0, 255);
		public static final int BLUEVIOLET = mixRGB(138, 43, 226);
		public static final int BROWN = mixRGB(165, 42, 42);
		public static final int BURLYWOOD = mixRGB(222, 184, 135);
		public static final int CADETBLUE = mixRGB(95, 158, 160);
		public static final int CHARTREUSE = mixRGB(127, 255, 0);
		public static final int CHOCOLATE = mixRGB(210, 105, 30);
		public static final int CORAL = mixRGB(255, 127, 80);
		public static final int CORNFLOWERBLUE = mixRGB(100, 149, 237);
		public static final int CORNSILK = mixRGB(255, 248, 220);
		public static final int CRIMSON = mixRGB(220, 20, 60);
		/**
		 * Same components as AQUA.
		 */
		public static final int CYAN = mixRGB(0, 255, 255);
		public static final int DARKBLUE = mixRGB(0, 0, 139);
		public static final int DARKCYAN = mixRGB(0, 139, 139);
		public static final int DARKGOLDENROD = mixRGB(184, 134, 11);
		public static final int DARKGRAY = mixRGB(169, 169, 169);
		public static final int DARKGREEN = mixRGB(0, 100, 0);
		public static final int DARKKHAKI = mixRGB(189, 183, 107);
		public static final int DARKMAGENTA = mixRGB(139, 0, 139);
		public static final int DARKOLIVEGREEN = mixRGB(85, 107, 47);
		public static final int DARKORANGE = mixRGB(255, 140, 0);
		public static final int DARKORCHID = mixRGB(153, 50, 204);
		public static final int DARKRED = mixRGB(139, 0, 0);
		public static final int DARKSALMON = mixRGB(233, 150, 122);
		public static final int DARKSEAGREEN = mixRGB(143, 188, 143);
		public static final int DARKSLATEBLUE = mixRGB(72, 61, 139);
		public static final int DARKSLATEGRAY = mixRGB(47, 79, 79);
		public static final int DARKTURQUOISE = mixRGB(0, 206, 209);
		public static final int DARKVIOLET = mixRGB(148, 0, 211);
		public static final int DEEPPINK = mixRGB(255, 20, 147);
		public static final int DEEPSKYBLUE = mixRGB(0, 191, 255);
		public static final int DIMGRAY = mixRGB(105, 105, 105);
		public static final int DODGERBLUE = mixRGB(30, 144, 255);
		public static final int FIREBRICK = mixRGB(178, 34, 34);
		public static final int FLORALWHITE = mixRGB(255, 250, 240);
		public static final int FORESTGREEN = mixRGB(34, 139, 34);
		public static final int FUCHSIA = mixRGB(255, 0, 255);
		public static final int GAINSBORO = mixRGB(220, 220, 220);
		public static final int GHOSTWHITE = mixRGB(248, 248, 255);
		public static final int GOLD = mixRGB(255, 215, 0);
		public static final int GOLDENROD = mixRGB(218, 165, 32);
		public static final int GRAY = mixRGB(128, 128, 128);
		public static final int GREEN = mixRGB(0, 255, 0);
		public static final int GREENYELLOW = mixRGB(173, 255, 47);
		public static final int HONEYDEW = mixRGB(240, 255, 240);
		public static final int HOTPINK = mixRGB(255, 105, 180);
		public static final int INDIANRED = mixRGB(205, 92, 92);
		public static final int INDIGO = mixRGB(75, 0, 130);
		public static final int IVORY = mixRGB(255, 255, 240);
		public static final int KHAKI = mixRGB(240, 230, 140);
		public static final int LAVENDER = mixRGB(230, 230, 250);
		public static final int LAVENDERBLUSH = mixRGB(255, 240, 245);
		public static final int LAWNGREEN = mixRGB(124, 252, 0);
		public static final int LEMONCHIFFON = mixRGB(255, 250, 205);
		public static final int LIGHTBLUE = mixRGB(173, 216, 230);
		public static final int LIGHTCORAL = mixRGB(240, 128, 128);
		public static final int LIGHTCYAN = mixRGB(224, 255, 255);
		public static final int LIGHTGOLDENRODYELLOW = mixRGB(250, 250, 210);
		public static final int LIGHTGREEN = mixRGB(144, 238, 144);
		public static final int LIGHTGREY = mixRGB(211, 211, 211);
		public static final int LIGHTPINK = mixRGB(255, 182, 193);
		public static final int LIGHTSALMON = mixRGB(255, 160, 122);
		public static final int LIGHTSEAGREEN = mixRGB(32, 178, 170);
		public static final int LIGHTSKYBLUE = mixRGB(135, 206, 250);
		public static final int LIGHTSLATEGRAY = mixRGB(119, 136, 153);
		public static final int LIGHTSTEELBLUE = mixRGB(176, 196, 222);
		public static final int LIGHTYELLOW = mixRGB(255, 255, 224);
		public static final int LIME = mixRGB(0, 128, 0);
		public static final int LIMEGREEN = mixRGB(50, 205, 50);
		public static final int LINEN = mixRGB(250, 240, 230);
		/**
		 * Same components as FUCHSIA.
		 */
		public static final int MAGENTA = mixRGB(255, 0, 255);
		public static final int MAROON = mixRGB(128, 0, 0);
		public static final int MEDIUMAQUAMARINE = mixRGB(102, 205, 170);
		public static final int MEDIUMBLUE = mixRGB(0, 0, 205);
		public static final int MEDIUMORCHID = mixRGB(186, 85, 211);
		public static final int MEDIUMPURPLE = mixRGB(147, 112, 219);
		public static final int MEDIUMSEAGREEN = mixRGB(60, 179, 113);
		public static final int MEDIUMSLATEBLUE = mixRGB(123, 104, 238);
		public static final int MEDIUMSPRINGGREEN = mixRGB(0, 250, 154);
		public static final int MEDIUMTURQUOISE = mixRGB(72, 209, 204);
		public static final int MEDIUMVIOLETRED = mixRGB(199, 21, 133);
		public static final int MIDNIGHTBLUE = mixRGB(25, 25, 112);
		public static final int MINTCREAM = mixRGB(245, 255, 250);
		public static final int MISTYROSE = mixRGB(255, 228, 225);
		public static final int MOCASSIN = mixRGB(255, 228, 181);
		public static final int NAVAJOWHITE = mixRGB(255, 222, 173);
		public static final int NAVY = mixRGB(0, 0, 128);
		public static final int OLDLACE = mixRGB(253, 245, 230);
		public static final int OLIVE = mixRGB(128, 128, 0);
		public static final int OLIVEDRAB = mixRGB(107, 142, 35);
		public static final int ORANGE = mixRGB(255, 165, 0);
		public static final int ORANGERED = mixRGB(255, 69, 0);
		public static final int ORCHID = mixRGB(218, 112, 214);
		public static final int PALEGOLDENROD = mixRGB(238, 232, 170);
		public static final int PALEGREEN = mixRGB(152, 251, 152);
		public static final int PALETURQUOISE = mixRGB(175, 238, 238);
		public static final int PALEVIOLETRED = mixRGB(219, 112, 147);
		public static final int PAPAYAWHIP = mixRGB(255, 239, 213);
		public static final int PEACHPUFF = mixRGB(255, 218, 185);
		public static final int PERU = mixRGB(205, 133, 63);
		public static final int PINK = mixRGB(255, 192, 203);
		public static final int PLUM = mixRGB(221, 160, 221);
		public static final int POWDERBLUE = mixRGB(176, 224, 230);
		public static final int PURPLE = mixRGB(128, 0, 128);
		public static final int RED = mixRGB(255, 0, 0);
		public static final int ROSYBROWN = mixRGB(188, 143, 143);
		public static final int ROYALBLUE = mixRGB(65, 105, 225);
		public static final int SADDLEBROWN = mixRGB(139, 69, 19);
		public static final int SALMON = mixRGB(250, 128, 114);
		public static final int SANDYBROWN = mixRGB(244, 164, 96);
		public static final int SEAGREEN = mixRGB(46, 139, 87);
		public static final int SEASHELL = mixRGB(255, 245, 238);
		public static final int SIENNA = mixRGB(160, 82, 45);
		public static final int SILVER = mixRGB(192, 192, 192);
		public static final int SKYBLUE = mixRGB(135, 206, 235);
		public static final int SLATEBLUE = mixRGB(106, 90, 205);
		public static final int SLATEGRAY = mixRGB(112, 128, 144);
		public static final int SNOW = mixRGB(255, 250, 250);
		public static final int SPRINGGREEN = mixRGB(0, 255, 127);
		public static final int STEELBLUE = mixRGB(70, 130, 180);
		public static final int TAN = mixRGB(210, 180, 140);
		public static final int TEAL = mixRGB(0, 128, 128);
		public static final int THISTLE = mixRGB(216, 191, 216);
		public static final int TOMATO = mixRGB(255, 99, 71);
		public static final int TURQUOISE = mixRGB(64, 224, 208);
		public static final int VIOLET = mixRGB(238, 130, 238);
		public static final int WHEAT = mixRGB(245, 222, 179);
		public static final int WHITE = mixRGB(255, 255, 255);
		public static final int WHITESMOKE = mixRGB(245, 245, 245);
		public static final int YELLOW = mixRGB(255, 255, 0);
		public static final int YELLOWGREEN = mixRGB(154, 205, 50);
// ************************************* End of Colors ***************************************


JEditorPane htmlPane;

/**
 * Get a copy of buffer image.
 * Needed for getBitmap, getPixmap, getPixmapA, getPixmapR, getPixmapG, getPixmapB,
 * uses offscreen bi2.
 */
public synchronized DImage getWindowImage() {
	paint2Buffer(bi2.getGraphics()); // render window content into bi2
	return DImage.createSmoothScaledImage(bi2, 1, 1);
}

/**
 * Return self as a 3d array of ints.
 * The first dimension specifies the color component {a, r, g, b}.
 * The second dimension specifies the column [x].
 * The third dimension specifies the row [y] of a pixel.
 * Note the dimensions of the image might not match the pixels indices if the rotation or scaling
 * transformation is used.
 */
public int[][][] getBitmap() {
	return getWindowImage().getBitmap();
}

/**
 * Create this image from specified 3d array of ints, the first dimension
 * specifies the color component {a,r,g,b}.
 * The second dimension specifies the column number (x).
 * The third dimension specifies the row number (y).
 * Set bmp array length to 1 to specify that the argument is actually the grayscale component.
 */
public void setBitmap(int[][][] bm) {
	// bm[0].length is the width in columns and bm[0][0].length the height in rows. For example,
	// int[4][300][200] gives a 300x200 image.
	DImage img = new DImage(bm[0].length, bm[0][0].length);
	img.setBitmap(bm);
	this.draw(img);
}

/**
 * Return self as a 2d array of colors.
 * The first dimension specifies the column number [x],
 * the second dimension specifies the row number [y] of a pixel.
 */
public int[][] getPixmap() {
	return getWindowImage().getPixmap();
}

/**
 * Create this image from specified 2d color array, the first pixel
 * is at upper-left corner.
 */
public void setPixmap(int[][] pm) {
	// pm.length is the width and pm[0].length the height.
	DImage img = new DImage(pm.length, pm[0].length);
	img.setPixmap(pm);
	this.draw(img);
}

/**
 * Return self as a 2d array of alpha components.
 * The first dimension specifies the column [x],
 * the second dimension specifies the row [y] of a pixel.
 */
public int[][] getPixmapA() {
	return DImage.getPixmapA(this.getPixmap());
}

/**
 * Return self as a 2d array of red components.
 * The first dimension specifies the column [x],
 * the second dimension specifies the row [y] of a pixel.
 */
public int[][] getPixmapR() {
	return DImage.getPixmapR(this.getPixmap());
}

/**
 * Return self as a 2d array of green components.
 * The first dimension specifies the column [x],
 * the second dimension specifies the row [y] of a pixel.
 */
public int[][] getPixmapG() {
	return DImage.getPixmapG(this.getPixmap());
}

/**
 * Return self as a 2d array of blue components.
 * The first dimension specifies the column [x],
 * the second dimension specifies the row [y] of a pixel.
 */
public int[][] getPixmapB() {
	return DImage.getPixmapB(this.getPixmap());
}

/**
 * Create this image from specified 2d alpha components array, the first pixel
 * is at upper-left corner.
 */
public void setPixmapA(int[][] a) {
   this.setPixmapARGB(a, null, null, null);
}

/**
 * Create this image from specified 2d red components array, the first pixel
 * is at upper-left corner.
 */
public void setPixmapR(int[][] r) {
   this.setPixmapARGB(null, r, null, null);
}

/**
 * Create this image from specified 2d green components array, the first pixel
 * is at upper-left corner.
 */
public void setPixmapG(int[][] g) {
   this.setPixmapARGB(null, null, g, null);
}

/**
 * Create this image from specified 2d blue components array, the first pixel
 * is at upper-left corner.
 */
public void setPixmapB(int[][] b) {
   this.setPixmapARGB(null, null, null, b);
}

public void setPixmapRGB(int[][] r, int[][] g, int[][] b) {
	this.setPixmapARGB(null, r, g, b);
	}

public void setPixmapARGB(int[][] a, int[][] r, int[][] g, int[][] b) {
	this.setPixmap(DImage.setPixmapARGB(this.getPixmap(), a, r, g, b));
	}

/**
 * Return the alpha intensity of specified color.
 */
public static int getA(int c) {
	return  DImage.getA(c);
	}

/**
 * Return the red intensity of specified color.
 */
public static int getR(int c) {
	return DImage.getR(c);
	}

/**
 * Return the green intensity of specified color.
 */
public static int getG(int c) {
	return DImage.getG(c);
	}

/**
 * Return the blue intensity of specified color.
 */
public static int getB(int c) {
	return DImage.getB(c);
	}

/**
 * Combine the RGB components into one int.
 */
public static int mixRGB(double r, double g, double b) {
	// Components are rounded, so 127.6 becomes 128.
	return  DImage.mixRGB(round(r), round(g), round(b));
	}

public static int mixARGB(double a, double r, double g, double b) {
	return  DImage.mixARGB(round(a), round(r), round(g), round(b));
	}

/**
 * Set the alpha component of the specified color to the specified value.
 */
public static int mixA(int c, double a) {
	return DImage.mixA(c,round(a));
	}

/**
 * Set the red component of the specified color to the specified value.
 */
public static int mixR(int c, double r) {
	return DImage.mixR(c,round(r));
	}

/**
 * Set the green component of the specified color to the specified value.
 */
public static int mixG(int c, double g) {
	return DImage.mixG(c,round(g));
	}

/**
 * Set the blue component of the specified color to the specified value.
 */
public static int mixB(int c, double b) {
	return DImage.mixB(c,round(b));
	}

/**
 * Returns a random color.
 */
public static int randomColor(){
	return mixRGB(Util.random(0,255),Util.random(0,255),Util.random(0,255));
	}

public static void playSound(String f) {
	Util.playSound(f);
	}
public static void loopSound(String f) {
	Util.loopSound(f);
	}
public static void stopSound(String f) {
	Util.stopSound(f);
	}

public void setHTML(String txt){
	// An empty string removes the editor pane from the window.
	if ("".equals(txt)) 	{ 
		if (htmlPane != null) remove(htmlPane); return; 
		}

	if (htmlPane == null) {
		htmlPane = new javax.swing.JEditorPane();
		// Placed at the top-left through add(x,y,c), which records its position.
		add(0.0,0.0,htmlPane);
		}
	else if (htmlPane.getParent() == null)
		add(0.0,0.0,htmlPane);		// back after an empty string removed it

	htmlPane.setSize(frame.getWidth(),frame.getHeight());
	htmlPane.setContentType("text/html");
	htmlPane.setText(txt);

	System.out.println(txt);
}

public String getHTML(){
	return htmlPane.getText();
}


	public void loadImage(String fileName) {
		loadImage(new DImage(fileName));
		}

	public void loadImage(String fileName, double w, double h) {
		loadImage(new DImage(fileName), w, h);
		}

	public void loadImage(DImage img) {
		loadImage(img, img.getWidth(), img.getHeight());
		}

	public void loadImage(DImage img, double w, double h) {
		int wi = img.getWidth();
		int hi = img.getHeight();

		// Scales only when the size differs. For example, 640x480 loaded at 320x240 gives factors
		// 0.5 and 0.5.
		if (wi != w || hi != h)
			img.scale(w / wi, h / hi); // scale x,y to fit w,h

		this.setSize(img.getWidth(), img.getHeight());

		this.setBackground(img);

		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		// Keeps the right edge 10 px inside the screen. For example, screen 1920, width 400 and
		// frame x 1600 move x to 1510.
		if (frame.getX() + this.getWidth() + 10 > d.getWidth())
			frame.setLocation((int)(d.getWidth() - this.getWidth() - 10), frame.getY()); // adjust x to keep window visible
	}

    /* 
		Save the applet or frame image to disk 
   	*/    
	public void saveImage(String filename) {
		// The text after the last dot is the ImageIO format name, even when that dot is in a
		// directory name. Without a dot, jpg is used and ".jpg" appended. ImageIO.write returns
		// false without writing when no writer exists for the format, and that is printed.
		int j = filename.lastIndexOf(".");

		String filetype; // e.g. jpg
		if (j >= 0) 
			filetype = filename.substring(j+1);
		else {
			filetype = "jpg";
			filename = filename + ".jpg"; // default filetype
		}
		try {
			paint2Buffer(bi2.getGraphics()); // render window content into bi2
			
			// TYPE_INT_RGB drops alpha, which jpg cannot store.
			BufferedImage image = new BufferedImage(this.getWidth(), this.getHeight(), BufferedImage.TYPE_INT_RGB);
			Graphics g = image.getGraphics();
			g.drawImage(bi2, 0, 0, null);
			
			if (!ImageIO.write(image, filetype, new File(filename)))
				System.out.println("write: no writer for " + filetype);
		}
		catch (IOException e) {
			System.out.println("write: " + e.getMessage());
		}
	}	

	public static void main0(String[] a) {
		DWindow w = new DWindow(200, 100);
		w.loadImage("art.jpg");
		w.saveImage("aa.jpg");
		}

	public static void main1(String[] a) {
		DWindow w = new DWindow(300, 300);
		w.draw( new DRectangle(100,10), w.getCenter());
		String t = "<html><body><h1>Jane Sample</h1>";
		
		w.setHTML(t);
		Util.sleep(1000);

		w.setHTML("");		
		}

	}
