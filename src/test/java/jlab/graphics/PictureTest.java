package jlab.graphics;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J9: DPicture, a zoomed picture window. */
class PictureTest {
	@AfterEach
	void close() {
		Gui.closeAll();
	}

	static final int BLUE = Color.BLUE.getRGB(), RED = Color.RED.getRGB();

	/** 40x20, the left 10 columns and the top 5 rows blue, the rest red. */
	static DPicture blueLeftAndTop() {
		DPicture p = new DPicture(40, 20);
		for (int x = 0; x < 40; x++)
			for (int y = 0; y < 20; y++)
				p.setRGB(x, y, x < 10 || y < 5 ? BLUE : RED);
		return p;
	}

	@Test
	void flipsMoveEachEdgeToTheOtherSide() {
		DPicture p = blueLeftAndTop();
		p.flipHorizontal();
		assertEquals(RED, p.getRGB(0, 10));
		assertEquals(BLUE, p.getRGB(39, 10));
		assertEquals(RED, p.getRGB(29, 10));
		assertEquals(BLUE, p.getRGB(30, 10));

		p = blueLeftAndTop();
		p.flipVertical();
		assertEquals(RED, p.getRGB(20, 0));
		assertEquals(BLUE, p.getRGB(20, 19));
		assertEquals(BLUE, p.getRGB(20, 15));
		assertEquals(RED, p.getRGB(20, 14));

		// mirrors copy one half onto the other
		p = blueLeftAndTop();
		p.mirrorHorizontal();
		assertEquals(BLUE, p.getRGB(0, 10));
		assertEquals(BLUE, p.getRGB(39, 10));
		p.mirrorVertical();
		assertEquals(BLUE, p.getRGB(20, 19));
	}

	/** A PNG file of the picture's pixels. */
	static String png(Path dir, String name, DPicture p) {
		String file = new File(dir.toFile(), name).getPath();
		p.saveImage(file);
		return file;
	}

	@Test
	void pictureFromAFileShowsAndChangesItsPixels(@TempDir Path dir) throws Exception {
		DPicture p = new DPicture(png(dir, "halves.png", blueLeftAndTop()), 2, 2);
		p.setVisible(true);
		Gui.until(p::isShowing);
		assertEquals(80, p.getPreferredSize().width);    // zoomed
		assertEquals(40, p.getWidth());                  // in bitmap pixels
		assertEquals(BLUE, p.getRGB(5, 10));

		p.negative();
		assertEquals(0xFFFFFF00, p.getRGB(5, 10));
		p.negative();
		p.brightness(0.5);
		assertEquals(127, p.getB(5, 10));
		p.replaceColor(0, 0, 127, 0, 255, 0, 10);
		assertEquals(0xFF00FF00, p.getRGB(5, 10));
		assertEquals(127, p.getR(30, 10));
		p.gray();
		assertEquals(p.getR(5, 10), p.getB(5, 10));
		assertEquals((int) (0.59 * 255), p.getG(5, 10));

		String other = new File(dir.toFile(), "other.png").getPath();
		p.saveImage(other);
		assertEquals(p.getRGB(30, 10), ImageIO.read(new File(other)).getRGB(30, 10));
		p.changeTo(png(dir, "halves2.png", blueLeftAndTop()), 6);   // fills in from the left
		assertEquals(BLUE, p.getRGB(5, 10));
		assertEquals(RED, p.getRGB(30, 10));

		DPicture onClassPath = new DPicture("on-the-class-path.png");   // a test resource, no file
		assertEquals(4, onClassPath.getWidth());
		assertEquals(RED, onClassPath.getRGB(3, 1));
	}

	@Test
	void transitionsEndOnTheNewPicture() {
		DPicture black = new DPicture(40, 20);
		DPicture p = blueLeftAndTop();
		p.transitionHorizontalStrip(black, 0);
		assertEquals(0xFF000000, p.getRGB(39, 19));   // row 9 of the second band
		p = blueLeftAndTop();
		p.transitionVerticalStrip(black, 0);
		assertEquals(0xFF000000, p.getRGB(39, 19));   // column 9 of the fourth band
		p = blueLeftAndTop();
		p.transitionFade(black, 0);
		assertEquals(0xFF000000, p.getRGB(39, 19));   // all of the new, none of the old red
		p = blueLeftAndTop();
		p.transitionFallFromTop(black, 0);
		assertEquals(0xFF000000, p.getRGB(39, 19));   // the bottom row
	}

	@Test
	void filtersEdgesResizeAndAdd() {
		DPicture p = blueLeftAndTop();
		p.edge0(100);
		assertEquals(0xFFFFFFFF, p.getRGB(9, 10));    // blue beside red
		assertEquals(0xFF000000, p.getRGB(20, 10));
		assertEquals(0xFF000000, p.getRGB(39, 3));    // the last column is never written

		p = blueLeftAndTop();
		p.filter(new int[][] { { 1, 1, 1 }, { 1, 1, 1 }, { 1, 1, 1 } });
		assertEquals(RED, p.getRGB(20, 10));
		assertEquals(DPicture.rgb(170, 0, 85), p.getRGB(10, 10));   // two thirds red
		assertEquals(0xFF000000, p.getRGB(0, 0));                    // the border stays black
		p = blueLeftAndTop();
		p.filter(new int[][] { { 1, 0, 0 } });                       // one row: the pixel on the left
		assertEquals(BLUE, p.getRGB(10, 10));
		assertEquals(RED, p.getRGB(11, 10));

		p = blueLeftAndTop();
		p.resize(20, 10);
		assertEquals(20, p.getWidth());
		assertEquals(RED, p.getRGB(15, 8));
		assertEquals(BLUE, p.getRGB(2, 8));

		DPicture small = new DPicture(5, 5);
		p.add(small, 18, 8);                          // what falls outside is left out
		assertEquals(0xFF000000, p.getRGB(19, 9));
		assertEquals(RED, p.getRGB(17, 9));
	}

	@Test
	void dragSelectsARegionInBitmapPixels() {
		int[] region = new int[4];
		int[] clicked = new int[2];
		DPicture p = new DPicture(40, 20, 2, 2) {
			public void onRegionSelected(int x1, int y1, int x2, int y2) {
				region[0] = x1;
				region[1] = y1;
				region[2] = x2;
				region[3] = y2;
			}

			public void onMouseClicked(int x, int y) {
				clicked[0] = x;
				clicked[1] = y;
			}
		};
		p.setVisible(true);
		Gui.until(() -> p.isShowing() && p.getZoomX() == 2);
		Gui.mouse(p, MouseEvent.MOUSE_PRESSED, 60, 30);
		Gui.mouse(p, MouseEvent.MOUSE_DRAGGED, 20, 10);
		Gui.mouse(p, MouseEvent.MOUSE_RELEASED, 20, 10);
		assertArrayEquals(new int[] { 10, 5, 30, 15 }, region);
		Gui.mouse(p, MouseEvent.MOUSE_PRESSED, 4, 8);                // then a press with no drag
		Gui.mouse(p, MouseEvent.MOUSE_RELEASED, 4, 8);
		assertArrayEquals(new int[] { 2, 4, 2, 4 }, region);
		Gui.mouse(p, MouseEvent.MOUSE_CLICKED, 20, 10);
		assertArrayEquals(new int[] { 20, 10 }, clicked);   // not divided by the zoom
	}
}
