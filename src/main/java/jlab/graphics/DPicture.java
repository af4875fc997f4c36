/*
 * Holds an RGB image at its own pixel resolution and paints it stretched to fill the canvas, so
 * pixel reads, writes and effects use image coordinates while the window shows the image enlarged.
 * Constructors make the bitmap blank, load it from a web address, a file or a classpath resource,
 * or copy it from another picture, and derive the preferred size from the zoom. The first
 * setVisible(true) places the canvas in a frame. Mouse presses and drags are divided by the zoom
 * into image coordinates and passed to overridable callbacks. Whole-image effects and the
 * step-by-step transitions rewrite the bitmap and call repaint, which also sleeps briefly so loops
 * animate.
 */
package jlab.graphics;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.JFrame;

/**
 * <p/>
 * DPicture: discretized (pixelated) image Actual image is resized according to
 * zoom factor DPicture has methods like gray, getR, setR, etc. that map to the
 * discretized image rather than the zoomed image
 */
public class DPicture extends Canvas {
    /**
     * Every pixel accessor reads and writes this image, and resize, edge0 and filter replace it
     * with a new object, so a reference taken before those calls goes stale.
     */
    private BufferedImage bitmap;

    private String name = "";

    /**
     * The constructor value only sets the preferred size; adjustZoom overwrites it on each paint
     * with canvas width divided by bitmap width, and the mouse handlers divide by it.
     */
    private double zoomX = 1.0;

    private double zoomY = 1.0;

    /**
     * bx,by hold the press point and ex,ey the latest drag point, both in image pixels.
     */
    private int bx, by, ex, ey;

    /**
     * True from press to release; while it is set, update draws the selection rectangle.
     */
    private boolean dragged = false;

    /**
     * Computed once in the constructor and not changed by resize.
     */
    private Dimension size;

    private JFrame frame;

    public void setVisible(boolean flag) {
	if (flag) {
	    if (frame == null) {
		frame = new JFrame(name);
		// Closing any picture window ends the whole program.
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.add(this);
		// pack sizes the frame from getPreferredSize, that is, from the zoomed size.
		frame.pack();
	    }
	    frame.setVisible(true);
	} else if (frame != null) {
	    frame.setVisible(false);
	}
    }

    /**
     * Moves the frame, not the canvas, so it does nothing until setVisible(true) has created the
     * frame.
     */
    public void setLocation(int x, int y) {
	if (frame != null)
	    frame.setLocation(x, y);
    }

    public void setAlwaysOnTop(boolean onTop) {
        if (frame != null)
            frame.setAlwaysOnTop(onTop);
    }

    /**
     * Once a frame exists, this reports the frame's position rather than the canvas offset inside
     * it.
     */
    public int getX() {
	return (frame == null ? super.getX() : frame.getX());
    }

    public int getY() {
	return (frame == null ? super.getY() : frame.getY());
    }

    public Dimension getPreferredSize() {
	return size;
    }

    public void paint(Graphics g) {
	// Routing paint through update means both paths scale the image and draw the selection
	// overlay.
	update(g);
    }

    public void update(Graphics g) {
	// The zoom is recomputed first so the image fills the canvas at its current size; a
	// 400-pixel-wide canvas showing a 100-pixel bitmap gets zoomX 4.0.
	adjustZoom();

	// scale the image
	AffineTransform af = new AffineTransform();
	af.scale(zoomX, zoomY);
	((Graphics2D) g).transform(af);

	// Under the scale transform, drawing at 0,0 fills the canvas, and the rectangle below can use
	// image coordinates.
	g.drawImage(bitmap, 0, 0, this);

	if (dragged) {
	    g.setColor(Color.WHITE);
	    // XOR mode keeps the rectangle visible on any color.
	    g.setXORMode(Color.BLACK);
	    g.drawRect(Math.min(bx, ex), Math.min(by, ey), Math.abs(ex - bx),
		    Math.abs(ey - by));
	}
    }

    private void adjustZoom() {
	// recompute zoom
	zoomX = (double) super.getWidth() / bitmap.getWidth();
	zoomY = (double) super.getHeight() / bitmap.getHeight();
    }

    /**
     * user may override this method
     * 
     * @param x1
     * @param y1
     * @param x2
     * @param y2
     */
    public void onRegionSelected(int x1, int y1, int x2, int y2) {
    }

    /**
     * user may override this method
     * 
     * @param x
     * @param y
     */
    public void onMouseClicked(int x, int y) {
    }

    public DPicture(int w, int h) {
	this(w, h, 1.0, 1.0);
    }

    public DPicture(int w, int h, double zx, double zy) {
	bitmap = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
	this.zoomX = zx;
	this.zoomY = zy;
	// For example, w=50 with zx=4.0 gives a preferred width of 200.
	size = new Dimension((int) (w * zoomX), (int) (h * zoomY));
	addListeners();
    }

    public DPicture(String filename) {
	this(filename, 1.0, 1.0);
    }

    public DPicture(String filename, double zx, double zy) {
	// The file name also becomes the frame title.
	name = filename;
	bitmap = loadImage(filename);
	this.zoomX = zx;
	this.zoomY = zy;
	size = new Dimension((int) (zoomX * bitmap.getWidth()),
		(int) (zoomY * bitmap.getHeight()));
	addListeners();
    }

    private void addListeners() {
	// One adapter serves as both mouse listener and motion listener.
	MouseAdapter mouseAdapter = new MouseAdapter() {
	    public void mouseDragged(MouseEvent e) {
		// Canvas pixels are mapped back to image pixels; with zoomX 4.0, e.getX() 37 gives 9.
		ex = (int) (e.getX() / zoomX);
		ey = (int) (e.getY() / zoomY);
		repaint();
	    }

	    public void mousePressed(MouseEvent e) {
		dragged = true;
		// The end starts at the press, so a click with no drag selects just that pixel.
		ex = bx = (int) (e.getX() / zoomX);
		ey = by = (int) (e.getY() / zoomY);
	    }

	    public void mouseReleased(MouseEvent e) {
		// dragged is cleared before repaint so the next paint omits the rectangle. The corners are
		// then ordered min then max, so the callback gets top-left and bottom-right whatever way
		// the drag went.
		dragged = false;
		repaint();
		onRegionSelected(Math.min(bx, ex), Math.min(by, ey),
			Math.max(bx, ex), Math.max(by, ey));
	    }

	    public void mouseClicked(MouseEvent evt) {
		// These are canvas coordinates; unlike region selection, they are not divided by the zoom.
		onMouseClicked(evt.getX(), evt.getY());
	    }
	};
	addMouseListener(mouseAdapter);
	addMouseMotionListener(mouseAdapter);
    }

    public DPicture(int w, int h, String filename) {
	// The blank w by h bitmap and the listeners come first; the loaded image then replaces the
	// bitmap and is scaled to exactly w by h.
	this(w, h);
	bitmap = loadImage(filename);
	resize(w, h);
    }

    public DPicture(DPicture bm) {
	// Same size and zoom as the source, then a pixel-by-pixel copy, so later changes to either
	// picture leave the other alone.
	this(bm.getWidth(), bm.getHeight(), bm.zoomX, bm.zoomY);
	name = bm.name;
	int w = bm.getWidth();
	int h = bm.getHeight();
	for (int x = 0; x < w; x++) {
	    for (int y = 0; y < h; y++) {
		setRGB(x, y, bm.getRGB(x, y));
	    }
	}
    }

    public void resize(int w, int h) {
	// resize bitmap to match with width and height
	double sx = (double) w / bitmap.getWidth();
	double sy = (double) h / bitmap.getHeight();
	AffineTransform af = new AffineTransform();
	af.scale(sx, sy);

	BufferedImage b2 = new BufferedImage(w, h,
		BufferedImage.TYPE_INT_RGB);
	Graphics2D g2 = (Graphics2D) b2.getGraphics();
	g2.transform(af);
	g2.drawImage(bitmap, 0, 0, null);
	// The preferred size is not updated, so a displayed canvas keeps its old dimensions and
	// adjustZoom stretches the new bitmap to fit.
	bitmap = b2;
    }

    public void saveImage(String filename) {
	// The text after the last dot selects the ImageIO format. With no dot, ".jpg" is appended and
	// JPEG is used. Write errors, and a format with no writer, are printed, not thrown.
	int j = filename.lastIndexOf(".");

	String filetype = "jpg";
	if (j >= 0) {
	    filetype = filename.substring(j + 1);
	} else {
	    filename += ".jpg";
	}

	try {
	    if (!ImageIO.write(bitmap, filetype, new File(filename)))
		System.out.println("write: no writer for " + filetype);
	} catch (IOException e) {
	    System.out.println("write: " + e.getMessage());
	}
    }

    public BufferedImage loadImage(String filename) {
	BufferedImage bm = null;
	Image image = null;
	try {
	    if (filename.trim().toLowerCase().matches("https?://.*")) {
		image = Toolkit.getDefaultToolkit().getImage(new URL(filename));
	    } else if (new File(filename).exists() || getClass().getResource("/" + filename) == null) {
		image = Toolkit.getDefaultToolkit().getImage(filename);
	    }
	} catch (Exception e) {
	}

	if (image == null) {
	    // The classpath lookup is reached for a resource that is not a file or a web address.
	    URL url = getClass().getResource("/" + filename);
	    image = Toolkit.getDefaultToolkit().getImage(url);
	}

	// Toolkit images load asynchronously; waiting on the tracker makes the width and height known
	// before they are read, since otherwise they can be -1. An interrupt is swallowed and loading
	// proceeds.
	MediaTracker mt = new MediaTracker(new Canvas());
	mt.addImage(image, 0);
	try {
	    mt.waitForAll();
	} catch (InterruptedException e) {
	}

	// Redrawing into a TYPE_INT_RGB image gives the packed RGB format the pixel methods expect;
	// any alpha is dropped.
	bm = new BufferedImage(image.getWidth(null), image.getHeight(null),
		BufferedImage.TYPE_INT_RGB);
	bm.getGraphics().drawImage(image, 0, 0, null);
	return bm;
    }

    /**
     * Returns a new RGB image and leaves the bitmap untouched.
     */
    public BufferedImage copy(BufferedImage b1) {
	BufferedImage b2 = new BufferedImage(b1.getWidth(), b1.getHeight(),
		BufferedImage.TYPE_INT_RGB);
	b2.getGraphics().drawImage(b1, 0, 0, null);
	return b2;
    }

    public void add(DPicture bm, int offsetX, int offsetY) {
	// out of range, it will not be added
	int w = bm.getWidth();
	int h = bm.getHeight();
	for (int x = 0; x < w; x++) {
	    for (int y = 0; y < h; y++) {
		if (!DImage.outOfRange(bitmap, x + offsetX, y + offsetY)) {
		    // Source pixel (x,y) lands at (x+offsetX, y+offsetY); with offset (10,5), pixel (0,0)
		    // goes to (10,5).
		    setRGB(x + offsetX, y + offsetY, bm.getRGB(x, y));
		}
	    }
	}
	repaint();
    }

    public void repaint() {
	// The 1 ms sleep after queuing the repaint makes every repainting loop pause briefly at each
	// step.
	super.repaint();
	sleep(1);
    }

    public double getZoomX() {
	return zoomX;
    }

    public double getZoomY() {
	return zoomY;
    }

    public int getWidth() {
	// Returns the bitmap width, not the component width; code that needs the canvas size must call
	// super.getWidth.
	return bitmap.getWidth();
    }

    public int getHeight() {
	return bitmap.getHeight();
    }

    public int getR(int x, int y) {
	return DImage.getR(bitmap, x, y);
    }

    public int getG(int x, int y) {
	return DImage.getG(bitmap, x, y);
    }

    public int getB(int x, int y) {
	return DImage.getB(bitmap, x, y);
    }

    public int getRGB(int x, int y) {
	return bitmap.getRGB(x, y);
    }

    public void setR(int x, int y, int r) {
	DImage.setR(bitmap, x, y, r);
    }

    public void setG(int x, int y, int g) {
	DImage.setG(bitmap, x, y, g);
    }

    public void setB(int x, int y, int b) {
	DImage.setB(bitmap, x, y, b);
    }

    public void setRGB(int x, int y, int c) {
	bitmap.setRGB(x, y, c);
    }

    public void setRGB(int x, int y, int r, int g, int b) {
	DImage.setRGB(bitmap, x, y, r, g, b);
    }

    public int[][] getPixels() {
	return DImage.getPixels(bitmap);
    }

    public void setPixels(int[][] p) {
	DImage.setPixels(bitmap, p);
	repaint();
    }

    public int[][][] getBitmap() {
	return DImage.getBitmap(bitmap);
    }

    public void setBitmap(int[][][] a) {
	DImage.setBitmap(bitmap, a);
	repaint();
    }

    public int[][] getPixmap() {
	return DImage.getPixmap(bitmap);
    }

    public void setPixmap(int[][] a) {
	DImage.setPixmap(bitmap, a);
	repaint();
    }

    private static int clip(int c) {
	// Bounds a channel to 0..255: 300 becomes 255 and -4 becomes 0.
	if (c < 0)
	    c = 0;
	if (c > 255)
	    c = 255;
	return c;
    }

    public void gray() {
	int w = bitmap.getWidth();
	int h = bitmap.getHeight();
	for (int x = 0; x < w; x++) {
	    for (int y = 0; y < h; y++) {
		int r = getR(x, y);
		int g = getG(x, y);
		int b = getB(x, y);
		// Weighted luminance: r=100, g=200, b=50 gives 30+118+5.5 = 153.5, truncated to 153.
		int gray = (int) (0.30 * r + 0.59 * g + 0.11 * b);
		setRGB(x, y, gray, gray, gray);
	    }
	}
	repaint();
    }

    public void negative() {
	int w = bitmap.getWidth();
	int h = bitmap.getHeight();
	for (int x = 0; x < w; x++) {
	    for (int y = 0; y < h; y++) {
		int r = 255 - getR(x, y);
		int g = 255 - getG(x, y);
		int b = 255 - getB(x, y);
		setRGB(x, y, r, g, b);
	    }
	}
	repaint();
    }

    /**
     * Each channel is multiplied by f, truncated to int and passed to DImage.setRGB as is; f=1.5
     * turns 200 into 300.
     */
    public void brightness(double f) {
	int w = bitmap.getWidth();
	int h = bitmap.getHeight();
	for (int x = 0; x < w; x++) {
	    for (int y = 0; y < h; y++) {
		int r = (int) (f * getR(x, y));
		int g = (int) (f * getG(x, y));
		int b = (int) (f * getB(x, y));
		setRGB(x, y, r, g, b);
	    }
	}
	repaint();
    }

    public void flipHorizontal() {
	int w = bitmap.getWidth();
	int h = bitmap.getHeight();
	// Pairs x and w-1-x are swapped only up to w/2, so nothing is swapped twice; with w=5, columns
	// 0↔4 and 1↔3 swap and column 2 stays.
	for (int x = 0; x < w / 2; x++) {
	    for (int y = 0; y < h; y++) {
		int c = getRGB(x, y);
		setRGB(x, y, getRGB(w - x - 1, y));
		setRGB(w - x - 1, y, c);
	    }
	}
	repaint();
    }

    public void flipVertical() {
	int w = bitmap.getWidth();
	int h = bitmap.getHeight();
	for (int x = 0; x < w; x++) {
	    for (int y = 0; y < h / 2; y++) {
		int c = getRGB(x, y);
		setRGB(x, y, getRGB(x, h - y - 1));
		setRGB(x, h - y - 1, c);
	    }
	}
	repaint();
    }

    /**
     * The left half is copied over the right half, so the right half's pixels are lost.
     */
    public void mirrorHorizontal() {
	int w = bitmap.getWidth();
	int h = bitmap.getHeight();
	for (int x = 0; x < w / 2; x++) {
	    for (int y = 0; y < h; y++) {
		setRGB(w - x - 1, y, getRGB(x, y));

	    }
	}
	repaint();
    }

    public void mirrorVertical() {
	int w = bitmap.getWidth();
	int h = bitmap.getHeight();
	for (int x = 0; x < w; x++) {
	    for (int y = 0; y < h / 2; y++) {
		setRGB(x, h - y - 1, getRGB(x, y));
	    }
	}
	repaint();
    }

    public void replaceColor(int r1, int g1, int b1, int r2, int g2, int b2,
	    int distance) {
	int w = bitmap.getWidth();
	int h = bitmap.getHeight();
	for (int x = 0; x < w; x++) {
	    for (int y = 0; y < h; y++) {
		int r = getR(x, y);
		int g = getG(x, y);
		int b = getB(x, y);
		// The test is strictly less than, so distance 0 replaces nothing.
		if (colorDistance(r, g, b, r1, g1, b1) < distance) {
		    setRGB(x, y, r2, g2, b2);
		}
	    }
	}
	repaint();
    }

    /**
     * Euclidean distance in RGB space, from 0 up to about 441.7 for black against white.
     */
    public static double colorDistance(int r1, int g1, int b1, int r2, int g2,
	    int b2) {
	return Math.sqrt((r1 - r2) * (r1 - r2) + (g1 - g2) * (g1 - g2)
		+ (b1 - b2) * (b1 - b2));
    }

    public static double colorDistance(int c1, int c2) {
	// Unpacks packed colors with r, g and b, then applies the same formula as the six-argument
	// form.
	int r1 = r(c1), g1 = g(c1), b1 = b(c1);
	int r2 = r(c2), g2 = g(c2), b2 = b(c2);
	return Math.sqrt((r1 - r2) * (r1 - r2) + (g1 - g2) * (g1 - g2)
		+ (b1 - b2) * (b1 - b2));
    }

    /**
     * A pixel turns white when its color differs from its right or lower neighbor by more than
     * threshold, and black otherwise. The last column and row are never visited and stay black,
     * since a new image starts at zero.
     */
    public void edge0(int threshold) {
	int w = bitmap.getWidth();
	int h = bitmap.getHeight();
	BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);

	for (int x = 0; x < w - 1; x++) {
	    for (int y = 0; y < h - 1; y++) {
		int r = getR(x, y);
		int g = getG(x, y);
		int b = getB(x, y);

		int r1 = getR(x + 1, y);
		int g1 = getG(x + 1, y);
		int b1 = getB(x + 1, y);

		int r2 = getR(x, y + 1);
		int g2 = getG(x, y + 1);
		int b2 = getB(x, y + 1);

		if (colorDistance(r, g, b, r1, g1, b1) > threshold
			|| colorDistance(r, g, b, r2, g2, b2) > threshold) {
		    out.setRGB(x, y, 0xffffffff);
		} else {
		    out.setRGB(x, y, 0xff000000);
		}
	    }
	}
	bitmap = out;
	repaint();
    }

    /**
     * filter[m][k] weights the pixel at horizontal offset k and vertical offset m, so each row of
     * filter is a row of pixels. A border sw columns by sh rows wide is never written and stays
     * black.
     */
    public void filter(int[][] filter) {
	int w = getWidth();
	int h = getHeight();
	BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);

	int fw = filter[0].length;
	int fh = filter.length;
	// The kernel sum normalizes the weighted sums below.
	int fsum = 0;
	for (int k = 0; k < fw; k++) {
	    for (int m = 0; m < fh; m++) {
		fsum += filter[m][k];
	    }
	}

	// Half sizes keep the kernel inside the image; a 3x3 kernel gives sw=1, so i runs from 1 to
	// w-2.
	int sw = fw / 2;
	int sh = fh / 2;

	// for edge cases, don't apply filter
	for (int i = sw; i < w - sw; i++) {
	    for (int j = sh; j < h - sh; j++) {
		int sumr = 0;
		int sumg = 0;
		int sumb = 0;

		for (int k = 0; k < fw; k++) {
		    for (int m = 0; m < fh; m++) {
			// (fw-1)>>1 centers the kernel: for fw=3 it is 1, so x runs from i-1 to i+1; for fw=4
			// x runs from i-1 to i+2, still inside because sw is 2.
			int x = i - ((fw - 1) >> 1) + k;
			int y = j - ((fh - 1) >> 1) + m;
			int r = getR(x, y);
			int g = getG(x, y);
			int b = getB(x, y);
			sumr += r * filter[m][k];
			sumg += g * filter[m][k];
			sumb += b * filter[m][k];
		    }
		}

		// A kernel with a nonzero sum averages; a zero-sum kernel instead gets 128 added, so a
		// response of -20 shows as 108.
		if (fsum != 0) {
		    sumr /= fsum;
		    sumb /= fsum;
		    sumg /= fsum;
		} else {
		    sumr += 128;
		    sumb += 128;
		    sumg += 128;
		}

		sumr = clip(sumr);
		sumg = clip(sumg);
		sumb = clip(sumb);

		// Packs the clipped channels with full alpha.
		int c = (0xff << 24) | (sumr << 16) | (sumg << 8) | (sumb);
		out.setRGB(i, j, c);
	    }
	}
	bitmap = out;
	repaint();
    }

    /**
     * Never returns: it keeps picking a random transition from 0..7 and a random file.
     */
    public void slideshow(String[] filenames) {
	for (;;) {
	    int c = random(0, 7);
	    changeTo(filenames[random(0, filenames.length - 1)], c);
	    repaint();
	    sleep(100);
	}
    }

    public void changeTo(String filename, int transition) {
	int w = bitmap.getWidth();
	int h = bitmap.getHeight();
	// The new image is loaded and scaled to the current bitmap size, so the transitions can read
	// it at the same coordinates.
	DPicture bi = new DPicture(w, h, filename);

	// A number outside 0..7 still loads the file but changes nothing.
	switch (transition) {
	case 0:
	    transitionHorizontalStrip(bi, 100);
	    break;
	case 1:
	    transitionVerticalStrip(bi, 100);
	    break;
	case 2:
	    transitionRandomDot(bi, 100);
	    break;
	case 3:
	    transitionFade(bi, 10);
	    break;
	case 4:
	    transitionFillFromTop(bi, 10);
	    break;
	case 5:
	    transitionFillFromBottom(bi, 10);
	    break;
	case 6:
	    transitionFillFromLeft(bi, 10);
	    break;
	case 7:
	    transitionFillFromRight(bi, 10);
	    break;
	default:
    	    break;
	}
    }

    // strip transition
    public void transitionHorizontalStrip(DPicture b2, long delay) {
	int w = getWidth();
	int h = getHeight();
	// Ten passes: pass y copies rows y, y+10, y+20 and so on, so after pass 9 every row is copied;
	// y+k<h stops past the last row.
	for (int y = 0; y < 10; y++) {
	    for (int k = 0; k < h; k += 10) {
		for (int x = 0; x < w && y + k < h; x++) {
		    setRGB(x, y + k, b2.getRGB(x, y + k));
		}
	    }
	    repaint();
	    sleep(delay);
	}
    }

    // vertical strip transition
    public void transitionVerticalStrip(DPicture b2, long delay) {
	int w = getWidth();
	int h = getHeight();
	// Same scheme by columns: pass x copies columns x, x+10 and so on.
	for (int x = 0; x < 10; x++) {
	    for (int k = 0; k < w; k += 10) {
		for (int y = 0; y < h && x + k < w; y++) {
		    setRGB(x + k, y, b2.getRGB(x + k, y));
		}
	    }
	    repaint();
	    sleep(delay);
	}
    }

    public void transitionRandomDot(DPicture b2, long delay) {

	int w = getWidth();
	int h = getHeight();

	// create array of pairs (x,y)
	int[][] a = new int[w * h][2];
	// Lists every pixel coordinate once, w*h pairs in all.
	int k = 0;
	for (int x = 0; x < w; x++) {
	    for (int y = 0; y < h; y++) {
		a[k][0] = x;
		a[k][1] = y;
		k++;
	    }
	}

	// shuffle pairs
	for (int i = a.length - 1; i > 0; i--) {
	    // j comes from 0..i-1, so element i always trades with an earlier one; any order still
	    // covers each pixel exactly once.
	    int j = random(0, i - 1);
	    int[] t = a[i];
	    a[i] = a[j];
	    a[j] = t;
	}

	// change the points sequentially according of the shuffled pixel order
	int i = 0;
	while (i < a.length) {
	    // About a tenth of the pixels per step gives roughly ten repaints; the max(1, ...) keeps
	    // progress on tiny images, for example 25 pixels give batches of 2 and 13 steps.
	    for (k = 0; k < Math.max(1, a.length / 10) && i < a.length; k++, i++) {
		setRGB(a[i][0], a[i][1], b2.getRGB(a[i][0], a[i][1]));
	    }
	    repaint();
	    sleep(delay);
	}
    }

    public void transitionFade(DPicture bm2, long delay) {
	double f;
	int r1, g1, b1, r2, g2, b2, r, g, b;

	int w = getWidth();
	int h = getHeight();
	// A snapshot of the starting pixels is needed because this picture is overwritten each step;
	// without it later steps would blend already-blended colors.
	DPicture bm1 = new DPicture(this);
	for (int k = 0; k <= 10; k++) {
	    for (int x = 0; x < w; x++) {
		for (int y = 0; y < h; y++) {
		    r1 = bm1.getR(x, y);
		    g1 = bm1.getG(x, y);
		    b1 = bm1.getB(x, y);

		    r2 = bm2.getR(x, y);
		    g2 = bm2.getG(x, y);
		    b2 = bm2.getB(x, y);

		    // f runs from 0.0 to 1.0 in steps of 0.1. At k=3, r = 0.3*r2 + 0.7*r1.
		    f = (double) k / 10;
		    r = (int) (f * r2 + (1 - f) * r1);
		    g = (int) (f * g2 + (1 - f) * g1);
		    b = (int) (f * b2 + (1 - f) * b1);
		    setRGB(x, y, r, g, b);
		}
	    }
	    repaint();
	    sleep(delay);
	}
    }

    /**
     * At step k, rows 0..h-k-1 receive the new image's rows k..h-1, so the new picture slides down
     * from the top; step k=0 copies it whole.
     */
    public void transitionFallFromTop(DPicture b2, long delay) {
	int w = getWidth();
	int h = getHeight();
	for (int k = h - 1; k >= 0; k--) {
	    for (int y = 0; y < h - k; y++) {
		for (int x = 0; x < w; x++) {
		    setRGB(x, y, b2.getRGB(x, y + k));
		}
	    }
	    repaint();
	    sleep(delay);
	}
    }

    public void transitionFillFromTop(DPicture b2, long delay) {
	int w = getWidth();
	int h = getHeight();
	// One repaint and delay per row, so 100 rows at 10 ms take about one second.
	for (int y = 0; y < h; y++) {
	    for (int x = 0; x < w; x++) {
		setRGB(x, y, b2.getRGB(x, y));
	    }
	    repaint();
	    sleep(delay);
	}
    }

    public void transitionFillFromBottom(DPicture b2, long delay) {
	int w = getWidth();
	int h = getHeight();
	for (int y = h - 1; y >= 0; y--) {
	    for (int x = 0; x < w; x++) {
		setRGB(x, y, b2.getRGB(x, y));
	    }
	    repaint();
	    sleep(delay);
	}
    }

    public void transitionFillFromLeft(DPicture b2, long delay) {
	int w = getWidth();
	int h = getHeight();
	for (int x = 0; x < w; x++) {
	    for (int y = 0; y < h; y++) {
		setRGB(x, y, b2.getRGB(x, y));
	    }
	    repaint();
	    sleep(delay);
	}
    }

    public void transitionFillFromRight(DPicture b2, long delay) {
	int w = getWidth();
	int h = getHeight();
	for (int x = w - 1; x >= 0; x--) {
	    for (int y = 0; y < h; y++) {
		setRGB(x, y, b2.getRGB(x, y));
	    }
	    repaint();
	    sleep(delay);
	}
    }

    /**
     * An interruption ends the sleep early and is swallowed.
     */
    public static void sleep(long ms) {
	try {
	    Thread.sleep(ms);
	} catch (Exception e) {
	}
    }

    /**
     * Shuffles in place with the same earlier-index scheme as transitionRandomDot and returns the
     * same array.
     */
    public static int[] shuffle(int[] d) {
	for (int i = d.length - 1; i > 0; i--) {
	    swap(d, i, random(0, i - 1));
	}
	return d;
    }

    public static void swap(int[] d, int i, int j) {
	int t = d[i];
	d[i] = d[j];
	d[j] = t;
    }

    public static int random(int a, int b) {
	// Both ends are inclusive because Math.random() is below 1; random(0,7) yields 0 through 7.
	return a + (int) (Math.random() * (b - a + 1));
    }

    public static int r(int rgb) {
	// Takes bits 16 to 23; 0xff336699 gives 0x33.
	return (rgb >> 16) & 0xff;
    }

    public static int g(int rgb) {
	return (rgb >> 8) & 0xff;
    }

    public static int b(int rgb) {
	return (rgb) & 0xff;
    }

    public static int rgb(int r, int g, int b) {
	// Channels are clipped before packing, so out-of-range values cannot spill into neighboring
	// bytes; alpha is always 0xff.
	r = clip(r);
	g = clip(g);
	b = clip(b);
	return (0xff << 24) | (r << 16) | (g << 8) | b;
    }
}
