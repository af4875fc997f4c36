/*
 * Builds a 30x20 test PNG, red on the left and blue on the right, and loads it into windows and
 * DImage objects from a file, from a local HTTP server, from a size and from another image. It
 * then checks pixel, channel, bitmap and alpha values through reading, writing, clipping, masking
 * and transparency. Windows take their size from an image they load or use as background, unless
 * the constructor sets the size.
 */
package jlab.graphics;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sun.net.httpserver.HttpServer;

/** J8: images, in DImage and in the window. */
class ImageTest {
	@AfterEach
	void close() {
		Gui.closeAll();
	}

	/**
	 * JUnit gives each test its own temporary directory here, and png() writes into it.
	 */
	@TempDir
	Path dir;

	/** A 30x20 PNG, red on the left half and blue on the right. */
	File png() throws Exception {
		BufferedImage b = new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 30; x++)
			for (int y = 0; y < 20; y++)
				b.setRGB(x, y, x < 15 ? 0xFF0000 : 0x0000FF);
		File f = new File(dir.toFile(), "halves.png");
		ImageIO.write(b, "png", f);
		return f;
	}

	@Test
	void windowLoadsShowsAndSavesImages() throws Exception {
		String file = png().getPath();
		CountDownLatch done = new CountDownLatch(1);
		DWindow w = Gui.run(new DWindow(100, 100) {
			protected void begin() {
				loadImage(file);
				done.countDown();
			}
		}, done);
		assertEquals(30, w.getWidth());      // the window takes the image's size
		assertEquals(20, w.getHeight());
		assertEquals(0xFF0000, Gui.rgb(w, 5, 10));
		assertEquals(0x0000FF, Gui.rgb(w, 25, 10));
		// (25, 10) lies in the blue half; index 2 of the bitmap is the blue channel, and index 0
		// is 0 here.
		assertEquals(255, w.getPixmapB()[25][10]);
		assertEquals(0, w.getBitmap()[0][25][10]);

		File saved = new File(dir.toFile(), "saved.png");
		w.saveImage(saved.getPath());
		assertEquals(0x0000FF, ImageIO.read(saved).getRGB(25, 10) & 0xFFFFFF);

		int[][] green = w.getPixmapG();
		green[5][5] = 255;
		w.setPixmapG(green);
		// Green 255 added to a red pixel gives yellow, 0xFFFF00.
		assertEquals(0xFFFF00, Gui.rgb(w, 5, 5));
		int[][] p = new int[10][10];
		for (int[] column : p)
			Arrays.fill(column, 0xFF00FF00);
		w.setPixmap(p);                // drawn at the upper left
		assertEquals(0x00FF00, Gui.rgb(w, 9, 9));
		// setPixmap drew only 10x10, so (12, 12) keeps the image's red.
		assertEquals(0xFF0000, Gui.rgb(w, 12, 12));
		// Scaled to 60x40, the blue half now starts at x = 30, so (55, 35) is blue.
		w.loadImage(file, 60, 40);
		assertEquals(60, w.getWidth());
		assertEquals(0x0000FF, Gui.rgb(w, 55, 35));
		assertEquals(60, w.getWindowImage().getWidth());

		DImage sand = Util.createSandImage(40, 30, Color.ORANGE);
		assertEquals(40, sand.getWidth());
		assertEquals(30, sand.getHeight());
		// Every pixel of the sand image is expected to be fully opaque.
		for (int[] column : sand.getPixmapA())
			for (int a : column)
				assertEquals(255, a);
	}

	@Test
	void imagesComeFromFilesUrlsSizesAndImages() throws Exception {
		File f = png();
		DImage fromFile = new DImage(f.getPath());
		assertEquals(30, fromFile.getWidth());
		assertEquals(0xFFFF0000, fromFile.getRGB(0, 0));
		assertEquals("halves.png", fromFile.getName());
		// A file that does not exist gives IllegalArgumentException.
		assertThrows(IllegalArgumentException.class, () -> new DImage(new File(dir.toFile(), "none.png").getPath()));

		// Port 0 lets the system pick a free port on the loopback address; the handler serves the
		// PNG's bytes.
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/halves.png", x -> {
			byte[] body = Files.readAllBytes(f.toPath());
			x.sendResponseHeaders(200, body.length);
			x.getResponseBody().write(body);
			x.close();
		});
		server.start();
		try {
			DImage fromUrl = new DImage("http://127.0.0.1:" + server.getAddress().getPort() + "/halves.png");
			// The lower-right pixel of the downloaded image is opaque blue.
			assertEquals(0xFF0000FF, fromUrl.getRGB(29, 19));
		} finally {
			server.stop(0);
		}

		DImage blank = new DImage(4, 3);
		assertEquals(0, blank.getA(1, 1));          // starts transparent
		DImage copy = new DImage(fromFile);
		copy.setRGB(0, 0, Color.GREEN.getRGB());
		// Changing the copy leaves the original's pixel as it was.
		assertEquals(0xFFFF0000, fromFile.getRGB(0, 0));
	}

	@Test
	void pixelsChannelsMasksAndTransparency() {
		DImage img = new DImage(4, 3);
		img.setRGB(Color.WHITE);
		img.setR(0, 0, 300);                     // clipped
		img.setG(0, 0, 10);
		img.setB(0, 0, -5);
		// 300 is clipped to 255 and -5 to 0, so with green 10 the pixel is 0xFFFF0A00.
		assertEquals(0xFFFF0A00, img.getRGB(0, 0));
		img.setARGB(1, 0, 128, 1, 2, 3);
		assertEquals(128, img.getA(1, 0));
		assertEquals(2, img.getG(1, 0));
		assertEquals(DWindow.mixARGB(128, 1, 2, 3), img.getRGB(1, 0));

		// The bitmap is indexed [channel][x][y]: bitmap[0].length is the width of 4, and index 2
		// is the blue channel.
		int[][][] bitmap = img.getBitmap();
		assertEquals(4, bitmap[0].length);
		bitmap[2][3][2] = 200;
		img.setBitmap(bitmap);
		assertEquals(200, img.getB(3, 2));
		int[][] red = img.getPixmapR();
		red[2][1] = 7;
		img.setPixmapR(red);
		assertEquals(7, img.getR(2, 1));
		// Setting the red plane leaves the white pixel's green at 255.
		assertEquals(255, img.getG(2, 1));

		DImage mask = new DImage(4, 3);
		mask.setRGB(new Color(200, 200, 200));
		mask.setRGB(0, 2, Color.BLACK.getRGB());
		// The mask's brightness becomes the alpha: grey 200 gives 200 and black gives 0.
		img.setMask(mask);
		assertEquals(200, img.getA(3, 2));
		assertEquals(0, img.getA(0, 2));

		DImage opaque = new DImage(2, 2);
		opaque.setRGB(Color.BLUE);
		opaque.setRGB(1, 1, Color.RED.getRGB());
		// Pixels of the given colour become 0 altogether, alpha included, while the red pixel
		// stays.
		opaque.makeColorTransparent(Color.BLUE);
		assertEquals(0, opaque.getRGB(0, 0));
		assertEquals(0xFFFF0000, opaque.getRGB(1, 1));
		opaque.setA(128);
		// A tolerance of 1 allows for rounding of the alpha.
		assertEquals(128, opaque.getA(1, 1), 1);
		// Both pixels of column 0 were blue and are now transparent; setA(128) leaves their alpha
		// at 0.
		assertArrayEquals(new int[] { 0, 0 }, opaque.getPixmapA()[0]);
	}

	@Test
	void windowBackgroundFromAnImage() {
		DImage img = new DImage(50, 40);
		img.setRGB(Color.MAGENTA);
		CountDownLatch done = new CountDownLatch(1);
		DWindow w = Gui.run(new DWindow(100, 100) {
			protected void begin() {
				setBackground(img);
				done.countDown();
			}
		}, done);
		// The background image's 50x40 size becomes the window's size.
		assertEquals(50, w.getWidth());
		assertEquals(0xFF00FF, Gui.rgb(w, 25, 20));
		// A window built from an image with an explicit size of 100x80 keeps that width.
		assertEquals(100, new DWindow(img, 100, 80).getWidth());
	}
}
