/*
 * Shows a bitmap as a rectangle component whose width and height follow the pixel size of the
 * image it holds. An image read from a web address, a file or a class-path resource, or passed in
 * as an Image, is drawn into a private ARGB BufferedImage, and setBounds then resizes the
 * rectangle to match. The instance pixel methods read and write that buffer through package-level
 * static helpers that take a BufferedImage. The bulk pixel setters repaint; the single-pixel
 * setters leave repainting to the caller. Colours are packed ints with alpha in bits 24 to 31,
 * then red, green and blue, and channel values given to the mix helpers are clamped to 0..255.
 */
package jlab.graphics;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;

import javax.imageio.ImageIO;

////////////////////////////////////////////////////////////////////////////////
// DImage
////////////////////////////////////////////////////////////////////////////////
/** An image */

public class DImage extends DRectangle {
    /**
     * Pixel store, created as TYPE_INT_ARGB wherever this class assigns it; null after the
     * no-argument constructor until setImage is called.
     */
    protected BufferedImage image;

    /**
     * Demo that opens two windows, one from a local path and one from a web address.
     */
    public static void main(String args[]) {
        new DWindow("c:/windows/web/wallpaper/Autumn.jpg");
        new DWindow("http://images.example/file/sample-image.JPG");
    }

    /**
     * Path or address the image was read from; stays empty for images built from an Image or a
     * size.
     */
    private String name = "";

    /**
     * Starts as a 1 by 1 rectangle with no image, so the pixel methods need setImage first.
     */
    public DImage() {
        super(1, 1);
    }

    public DImage(String imageFile) {
        this(0, 0, imageFile);
    }

    public DImage(double x, double y, String imageFile) {
        super(x, y, 1, 1);
        Image img = null;
        if (imageFile.toLowerCase().matches("https?://.*")) {
            try {
                img = ImageIO.read(new URL(imageFile));
            } catch (Exception e) {
                throw new IllegalArgumentException(imageFile+" not found");
            }
        } else {
            try {
                // A file that cannot be read leaves img null, and the lookup then falls back to a
                // class-path resource with the same relative name.
                img = ImageIO.read(new File(imageFile));
            } catch (Exception e) {
            }
            if (img == null) try {
                // getResource gives null for a missing resource, and ImageIO.read then throws on
                // it, which ends in the same not-found IllegalArgumentException.
                URL url = getClass().getResource("/"+imageFile);
                img = ImageIO.read(url);
            } catch (Exception e) {
                throw new IllegalArgumentException(imageFile+" not found");
            }
        }
        setImage(img);
        name = imageFile;
    }

    public String getName() {
        return getFileName(name);
    }

    /**
     * Keeps the text after the last slash, treating backslashes as slashes: dir\pics/cat.png gives
     * cat.png, and a name with neither is returned whole.
     */
    private static String getFileName(String path) {
        String s = path.replace('\\', '/');
        int j = s.lastIndexOf("/");
        if (j < 0) {
            return s;
        }
        return s.substring(j+1);
    }

    /**
     * Copies the other image's pixels through setImage, so the two do not share a buffer.
     */
    public DImage(DImage img) {
        this(img.image);
    }

    public DImage(Image img) {
        // Starts the rectangle at the image's reported size before setImage copies the pixels.
        super(0, 0, img.getWidth(null), img.getHeight(null));
        setImage(img);
    }

    public DImage(double w, double h) {
        super(0, 0, w, h);
        // Creates a blank, fully transparent buffer with the size rounded to whole pixels: 10.6 by
        // 3.2 gives 11 by 3, and setBounds then sets the rectangle to match.
        image = new BufferedImage((int)Math.round(w), (int)Math.round(h), BufferedImage.TYPE_INT_ARGB);
        setBounds();
    }

    public void setImage(Image img) {
        // Copies the Image into a fresh ARGB buffer of the same size, so later pixel edits do not
        // touch the caller's image.
        image = new BufferedImage(img.getWidth(null), img.getHeight(null), BufferedImage.TYPE_INT_ARGB);
        image.getGraphics().drawImage(img, 0, 0, null);
        setBounds();
    }

    /**
     * Sets each pixel's alpha from the brightness of the same pixel in the mask, so white leaves a
     * pixel opaque and black makes it transparent. The mask must be at least as wide and tall as
     * this image, because it is read at every pixel.
     */
    public void setMask(DImage mask) {
        int w = image.getWidth(null);
        int h = image.getHeight(null);
        for (int i=0; i<w; i++) {
            for (int j=0; j<h; j++) {
                int r = mask.getR(i, j);
                int g = mask.getG(i, j);
                int b = mask.getB(i, j);
                // Weighted brightness, truncated: pure red (255, 0, 0) gives 76.5, stored as 76.
                int gray = (int)(0.30*r + 0.59*g + 0.11*b);
                // For grays the channel value is used directly, so gray level n gives exactly n
                // with no rounding from the weighted sum.
                if (r==g && g==b) {
                    gray = b;
                }
                setA(i, j, gray);
            }
        }
        repaint();
    }

    public DImage createSmoothScaledImage(double scale) {
        return createSmoothScaledImage(scale, scale);
    }

    public DImage createSmoothScaledImage(double sx, double sy) {
        return createSmoothScaledImage(image, sx, sy);
    }

    /**
     * Builds a new DImage whose size is the source size times the factors, truncated: 100 by 50 at
     * 0.5 gives 50 by 25. getScaledInstance does the smooth scaling, and the result is copied into
     * the new image's buffer.
     */
    static DImage createSmoothScaledImage(Image img, double sx, double sy) {
        return new DImage(img.getScaledInstance((int)(sx*img.getWidth(null)), (int)(sy*img.getHeight(null)), Image.SCALE_SMOOTH));
    }

    /**
     * Keeps the rectangle's top-left corner, sets its width and height to the image's pixel size,
     * and sets no fill or outline colour for the rectangle.
     */
    private void setBounds() {
        Rectangle2D b = component.getBounds2D();
        ((Rectangle2D)component).setRect(b.getX(), b.getY(), image.getWidth(null), image.getHeight(null));
        super.setColor(null, null);
    }

    /**
     * Draws the buffer with its top-left corner at the origin of this component's transformed
     * frame, restores the caller's transform, then lets the inherited drawing run.
     */
    @Override
    protected synchronized void drawOn(Graphics2D g2) {
        if (!visible) {
            return;
        }
        AffineTransform af = g2.getTransform();
        g2.transform(mainAF);
        if (image != null) {
            g2.drawImage(image, 0, 0, null);
        }
        g2.setTransform(af);
        super.drawOn(g2);
    }

    public void setRGB(Color c) {
        setRGB(c.getRGB());
    }

    /**
     * Overwrites every pixel with the packed value, alpha included; 0xFF0000FF makes the whole
     * image opaque blue.
     */
    public void setRGB(int c) {
        int w = image.getWidth();
        int h = image.getHeight();
        for (int i=0; i<w; i++) {
            for (int j=0; j<h; j++) {
                image.setRGB(i, j, c);
            }
        }
        repaint();
    }

    /**
     * Scales the alpha of every pixel by alpha/255 rather than setting it: with 128, an opaque
     * pixel ends near 128 and one with alpha 100 near 50. Repeated calls compound, and each call
     * redraws the image into a new buffer.
     */
    public void setA(int alpha) {
        alpha = clip(alpha);
        BufferedImage dest = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2 = dest.createGraphics();
        AlphaComposite ac = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha/255f);
        g2.setComposite(ac);
        g2.drawImage(image, null, 0, 0);
        g2.dispose();
        image = dest;
        repaint();
    }

    /**
     * Only exact matches of the full ARGB value become 0, which is fully transparent black.
     * Color.getRGB includes alpha, so an opaque colour matches only opaque pixels.
     */
    public void makeColorTransparent(Color tColor) {
        int w = image.getWidth();
        int h = image.getHeight();
        int tc = tColor.getRGB();
        for (int i = 0; i<w; i++) {
            for (int j = 0; j<h; j++) {
                if (image.getRGB(i, j) == tc) {
                    image.setRGB(i, j, 0);
                }
            }
        }
        repaint();
    }

    /**
     * Channel readers return 0..255 for the pixel at (x, y); coordinates outside the image make
     * BufferedImage.getRGB throw.
     */
    public int getR(int x, int y) {
        return getR(image, x, y);
    }

    public int getG(int x, int y) {
        return getG(image, x, y);
    }

    public int getB(int x, int y) {
        return getB(image, x, y);
    }

    public int getA(int x, int y) {
        return getA(image, x, y);
    }

    public int getRGB(int x, int y) {
        return image.getRGB(x, y);
    }

    /**
     * Single-channel writers clamp the new value, keep the other three channels, and do not
     * repaint.
     */
    public void setR(int x, int y, int r) {
        setR(image, x, y, r);
    }

    public void setG(int x, int y, int g) {
        setG(image, x, y, g);
    }

    public void setB(int x, int y, int b) {
        setB(image, x, y, b);
    }

    public void setA(int x, int y, int a) {
        setA(image, x, y, a);
    }

    public void setRGB(int x, int y, int c) {
        image.setRGB(x, y, c);
    }

    /**
     * Writes an opaque pixel with alpha 255.
     */
    public void setRGB(int x, int y, int r, int g, int b) {
        setARGB(image, x, y, 255, r, g, b);
    }

    public void setARGB(int x, int y, int a, int r, int g, int b) {
        setARGB(image, x, y, a, r, g, b);  
    }

    /**
     * Copies image pixel values to an array. This method returns a
     * 2-dimensional value. In the resulting array, pixel and color
     * values are arranged as:
     * array[color_index][pixel_index], where the range of color_index
     * is (0,1,2) = (R,G,B).
     *
     * @return image pixels, where result[RGB][pixel]
     */
    public int[][] getPixels() {
        // The pixel index runs column by column, k = x*h + y: in an image 4 wide and 3 high, pixel
        // (2, 1) is at 7. Alpha is dropped.
        return getPixels(image);
    }

    /**
     * Uses the same ordering as getPixels; each plane needs at least width times height entries.
     */
    public void setPixels(int[][] p) {
        setPixels(image, p);
        repaint();
    }

    /**
     * Indexed as [channel][x][y], with channels red, green, blue; alpha is dropped.
     */
    public int[][][] getBitmap() {
        return getBitmap(image);
    }

    public void setBitmap(int[][][] bitmap) {
        setBitmap(image, bitmap);
        repaint();
    }

    /**
     * Packed ARGB values indexed as [x][y].
     */
    public int[][] getPixmap() {
        return getPixmap(image);
    }

    public void setPixmap(int[][] pixmap) {
        setPixmap(image, pixmap);
        repaint();
    }

    /**
     * The static extractors shift and mask to 0..255; the mask also removes the sign bits that >>
     * copies down from an alpha of 128 or more.
     */
    public static int getA(int c) {
        return 0xff&(c>>24);
    }

    public static int getR(int c) {
        return 0xff&(c>>16);
    }

    public static int getG(int c) {
        return 0xff&(c>>8);
    }

    public static int getB(int c) {
        return 0xff&(c);
    }

    public static int mixRGB(int r, int g, int b) {
        return mixARGB(255, r, g, b);
    }

    /**
     * Clamps each channel and packs them: mixARGB(255, 300, -5, 16) gives 0xFFFF0010.
     */
    public static int mixARGB(int a, int r, int g, int b) {
        r = clip(r);
        g = clip(g);
        b = clip(b);
        a = clip(a);
        return (a<<24) | (r<<16) | (g<<8) | b;
    }

    /**
     * Each mix helper replaces one channel of c with a clamped value and keeps the other three:
     * mixR(0x80102030, 300) gives 0x80FF2030.
     */
    public static int mixA(int c, int a) {
        return (clip(a)<<24) | (c&0x00FFFFFF);
    }

    public static int mixR(int c, int r) {
        return (clip(r)<<16) | (c&0xFF00FFFF);
    }

    public static int mixG(int c, int g) {
        return (clip(g)<<8) | (c&0xFFFF00FF);
    }

    public static int mixB(int c, int b) {
        return clip(b) | (c&0xFFFFFF00);
    }

    static int getA(BufferedImage image, int x, int y) {
        return getA(image.getRGB(x, y));
    }

    static int getR(BufferedImage image, int x, int y) {
        return getR(image.getRGB(x, y));
    }

    static int getG(BufferedImage image, int x, int y) {
        return getG(image.getRGB(x, y));
    }
    
    static int getB(BufferedImage image, int x, int y) {
        return getB(image.getRGB(x, y));
    }

    public static int getRGB(BufferedImage image, int x, int y) {
        return image.getRGB(x, y);
    }

    /**
     * Read-modify-write of one channel at (x, y) through the matching mix helper.
     */
    static void setA(BufferedImage image, int x, int y, int a) {
        image.setRGB(x, y, mixA(image.getRGB(x, y), a));
    }

    static void setR(BufferedImage image, int x, int y, int r) {
        image.setRGB(x, y, mixR(image.getRGB(x, y), r));
    }

    static void setG(BufferedImage image, int x, int y, int g) {
        image.setRGB(x, y, mixG(image.getRGB(x, y), g));
    }

    static void setB(BufferedImage image, int x, int y, int b) {
        image.setRGB(x, y, mixB(image.getRGB(x, y), b));
    }

    static void setRGB(BufferedImage image, int x, int y, int c) {
        image.setRGB(x, y, c);
    }

    static void setRGB(BufferedImage image, int x, int y, int r, int g, int b) {
        setARGB(image, x, y, 255, r, g, b);
    }

    static void setARGB(BufferedImage image, int x, int y, int a, int r, int g, int b) {
        image.setRGB(x, y, mixARGB(a, r, g, b));
    }

    /**
     * Clamps to the 0..255 channel range.
     */
    private static int clip(int c) {
        if (c<0 ) {
            c = 0;
        }
        if (c>255) {
            c = 255;
        }
        return c;
    }

    /**
     * True when (x, y) lies outside the image, with x checked against the width and y against the
     * height.
     */
    static boolean outOfRange(BufferedImage image, int x, int y) {
        if (x<0 || x>=image.getWidth()) {
            return true;
        }
        return y<0 || y>=image.getHeight();
    }

    static int[][] getPixels(BufferedImage image) {
        int w = image.getWidth();
        int h = image.getHeight();
        // Layout [channel][pixel], with k running down each column before moving on to the next x.
        int[][] result = new int[3][w*h];
        int k=0;
        for (int x=0; x<w; x++) {
            for (int y=0; y<h; y++) {
                int c = image.getRGB(x, y);
                result[0][k] = 0xFF & (c>>16);
                result[1][k] = 0xFF & (c>>8);
                result[2][k] = 0xFF & (c);
                k++;
            }
        }
        return result;
    }

    /**
     * Writes pixels from the three planes in getPixels order, then stores the clamped values back
     * into the caller's arrays, so p shows what the image now holds.
     */
    static void setPixels(BufferedImage image, int[][] p) {
        int w = image.getWidth();
        int h = image.getHeight();
        int k=0;
        for (int x=0; x<w; x++) {
            for (int y=0; y<h; y++) {
                int r = clip(p[0][k]);
                int g = clip(p[1][k]);
                int b = clip(p[2][k]);
                // Alpha is forced to 255, discarding any transparency the image had.
                int c = 0xFF000000 | (r<<16) | (g<<8) | b;
                image.setRGB(x, y, c);
                p[0][k] = r;
                p[1][k] = g;
                p[2][k] = b;
                k++;
            }
        }
    }

    static int[][][] getBitmap(BufferedImage image) {
        int w = image.getWidth();
        int h = image.getHeight();
        int[][][] bitmap = new int[3][w][h];
        for (int x=0; x<w; x++) {
            for (int y=0; y<h; y++) {
                int c = image.getRGB(x, y);
                bitmap[0][x][y] = 0xFF & (c>>16);
                bitmap[1][x][y] = 0xFF & (c>>8);
                bitmap[2][x][y] = 0xFF & (c);
            }
        }
        return bitmap;
    }

    /**
     * The loop size comes from the bitmap, not the image. A smaller bitmap updates only the
     * top-left part, and a larger one may make setRGB throw once x or y passes the image's edge.
     * Clamped values are written back into bitmap, and every written pixel is made opaque.
     */
    static void setBitmap(BufferedImage image, int[][][] bitmap) {
        int w = bitmap[0].length;
        int h = bitmap[0][0].length;
        for (int x=0; x<w; x++) {
            for (int y=0; y<h; y++) {
                int r = clip(bitmap[0][x][y]);
                int g = clip(bitmap[1][x][y]);
                int b = clip(bitmap[2][x][y]);
                int c = 0xFF000000 | (r<<16) | (g<<8) | b;
                image.setRGB(x, y, c);
                bitmap[0][x][y] = r;
                bitmap[1][x][y] = g;
                bitmap[2][x][y] = b;
            }
        }
    }

    static int[][] getPixmap(BufferedImage image) {
        int w = image.getWidth();
        int h = image.getHeight();
        int[][] pixmap = new int[w][h];
        for (int x=0; x<w; x++) {
            for (int y=0; y<h; y++) {
                pixmap[x][y] = image.getRGB(x, y);
            }
        }
        return pixmap;
    }

    /**
     * Sized by the pixmap, as in setBitmap; values are written unclamped, alpha included.
     */
    static void setPixmap(BufferedImage image, int[][] pixmap) {
        int w = pixmap.length;
        int h = pixmap[0].length;
        for (int x=0; x<w; x++) {
            for (int y=0; y<h; y++) {
                image.setRGB(x, y, pixmap[x][y]);
            }
        }
    }

    /**
     * Each plane getter reads a fresh pixmap, so the result is a copy that does not follow later
     * edits.
     */
    public int[][] getPixmapA() {
        return getPixmapA(getPixmap());
    }

    public int[][] getPixmapR() {
        return getPixmapR(getPixmap());
    }

    public int[][] getPixmapG() {
        return getPixmapG(getPixmap());
    }

    public int[][] getPixmapB() {
        return getPixmapB(getPixmap());
    }

    /**
     * Plane setters read the current pixmap, replace one or more channels, then write it back and
     * repaint. Each plane must be at least as large as the image, or the static helper throws.
     */
    public void setPixmapA(int[][] alpha) {
        setPixmap(setPixmapA(getPixmap(), alpha));
    }

    public void setPixmapR(int[][] red) {
        setPixmap(setPixmapR(getPixmap(), red));
    }

    public void setPixmapG(int[][] green) {
        setPixmap(setPixmapG(getPixmap(), green));
    }

    public void setPixmapB(int[][] blue) {
        setPixmap(setPixmapB(getPixmap(), blue));
    }

    public void setPixmapRGB(int[][] r, int[][] g, int[][] b) {
        setPixmap(setPixmapRGB(getPixmap(), r, g, b));
    }

    public void setPixmapARGB(int[][] alpha, int[][] red, int[][] green, int[][] blue) {
        setPixmap(setPixmapARGB(getPixmap(), alpha, red, green, blue));
    }

    static int[][] getPixmapA(int[][] p) {
        return getPixmapX(p, 24);
    }

    static int[][] getPixmapR(int[][] p) {
        return getPixmapX(p, 16);
    }

    static int[][] getPixmapG(int[][] p) {
        return getPixmapX(p, 8);
    }

    static int[][] getPixmapB(int[][] p) {
        return getPixmapX(p, 0);
    }

    static int[][] setPixmapA(int[][] p, int[][] alpha) {
        return setPixmapARGB(p, alpha, null, null, null);
    }

    static int[][] setPixmapR(int[][] p, int[][] red) {
        return setPixmapARGB(p, null, red, null, null);
    }

    static int[][] setPixmapG(int[][] p, int[][] green) {
        return setPixmapARGB(p, null, null, green, null);
    }

    static int[][] setPixmapB(int[][] p, int[][] blue) {
        return setPixmapARGB(p, null, null, null, blue);
    }

    static int[][] setPixmapRGB(int[][] p, int[][] r, int[][] g, int[][] b) {
        return setPixmapARGB(p, null, r, g, b);
    }

    /**
     * Changes p in place and returns it. A null plane leaves that channel as it was, and each
     * value is clamped before being shifted in: p = 0x80102030 with alpha -7 and blue 64 becomes
     * 0x00102040.
     */
    static int[][] setPixmapARGB(int[][] p, int[][] alpha, int[][] red, int[][] green, int[][] blue) {
        int w = p.length;
        int h = p[0].length;
        for (int x = 0; x<w; x++) {
            for (int y = 0; y<h; y++) {
                if (alpha!=null) {
                    p[x][y] = (p[x][y]&0x00ffffff) | (clip(alpha[x][y])<<24);
                }
                if (red!=null) {
                    p[x][y] = (p[x][y]&0xff00ffff) | (clip(red[x][y])<<16);
                }
                if (green!=null) {
                    p[x][y] = (p[x][y]&0xffff00ff) | (clip(green[x][y])<<8);
                }
                if (blue!=null) {
                    p[x][y] = (p[x][y]&0xffffff00) | clip(blue[x][y]);
                }
            }
        }
        return p;
    }

    /**
     * Extracts one channel: the shift brings it to the low byte and 0xff drops the rest, so an
     * alpha of 0xC0 comes out as 192 despite sign extension.
     */
    private static int[][] getPixmapX(int[][] p, int shift) {
        int w = p.length;
        int h = p[0].length;
        int[][] c = new int[w][h];
        for (int x = 0; x < w; x++) {
            for (int y = 0; y < h; y++) {
                c[x][y] = (0xff & (p[x][y]>>shift));
            }
        }
        return c;
    }
}
