/*
 * Checks DWindow: begin running off the test thread, the constructors' size, title, position and
 * on-top setting, where each drawing call puts its pixels, invert, paint and fade modes, clips,
 * close operations, and moving and resizing the frame. Windows built with Gui.run wait on a latch
 * that begin counts down. The closing helper sends WINDOW_CLOSING on the event thread as a click
 * on the close box would. The exit and dispose cases run in their own JVM through Child.run, and
 * the test reads their printed output.
 */
package jlab.graphics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;
import java.util.concurrent.CountDownLatch;

import jlab.Child;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** J1 opening a window, J2 drawing on its background, J12 window handling. */
class WindowTest {
	@AfterEach
	void close() {
		Gui.closeAll();
	}

	@Test
	void startRunsBeginOnItsOwnThreadAndBeginDraws() {
		CountDownLatch done = new CountDownLatch(1);
		Thread[] ran = new Thread[1];
		DWindow w = Gui.run(new DWindow(200, 150) {
			protected void begin() {
				// Recorded so the test can show that begin did not run on the test thread.
				ran[0] = Thread.currentThread();
				fillRect(Color.RED, 10, 10, 50, 40);
				done.countDown();
			}
		}, done);
		assertNotSame(Thread.currentThread(), ran[0]);
		// fillRect at (10, 10), 50x40, covers 10..59 by 10..49.
		assertEquals(0xFF0000, Gui.rgb(w, 30, 30));
		assertEquals(0xFFFFFF, Gui.rgb(w, 100, 100));
	}

	@Test
	void constructorsSetSizeTitlePositionAndOnTop() {
		int screen = Toolkit.getDefaultToolkit().getScreenSize().width;
		DWindow sized = new DWindow(120, 80, "sized");
		assertEquals(120, sized.getWidth());
		assertEquals(80, sized.getHeight());
		assertEquals("sized", sized.getFrame().getTitle());
		// the size-only constructors pin the window to the right edge and on top
		assertEquals(new Point(screen - 120 - 10, 0), sized.getFrame().getLocation());
		// With a 1920-wide screen, the frame's left edge is 1920 - 120 - 10 = 1790.
		assertTrue(sized.getFrame().isAlwaysOnTop());

		DWindow placed = new DWindow(30, 40, 100, 60, "placed");
		assertEquals(new Point(30, 40), placed.getFrame().getLocation());
		assertFalse(placed.getFrame().isAlwaysOnTop());
		assertTrue(new DWindow(30, 40, 100, 60, "top", true).getFrame().isAlwaysOnTop());

		DWindow plain = new DWindow();
		// With no arguments, the window is 200 wide and sits at the origin.
		assertEquals(200, plain.getWidth());
		assertTrue(plain.isApplication());
		assertEquals(new Point(0, 0), plain.getFrame().getLocation());

		DImage img = new DImage(60, 50);
		img.setRGB(Color.BLUE);
		DWindow fromImage = new DWindow(img);
		assertEquals(60, fromImage.getWidth());
		assertEquals(50, fromImage.getHeight());
		// The window takes the image's size and its blue pixels.
		assertEquals(0x0000FF, Gui.rgb(fromImage, 30, 25));
	}

	@Test
	void drawingsLandWhereAndInTheColourAsked() {
		CountDownLatch done = new CountDownLatch(1);
		DWindow w = Gui.run(new DWindow(200, 150) {
			protected void begin() {
				fillOval(DWindow.BLUE, 60, 10, 40, 40);           // (x, y) is the upper left
				fillEllipse(Color.GREEN, 150, 30, 40, 20);        // (x, y) is the centre
				fillPolygon(Color.MAGENTA, 10, 60, 50, 60, 30, 100);
				setForeground(Color.ORANGE);
				fillRect(110, 60, 20, 20);
				draw(new DCircle(10, Color.CYAN), 170, 120);       // centred
				draw(10, 110, new DRectangle(20, 20, Color.PINK)); // upper left
				drawRect(Color.BLACK, 60, 100, 40, 30);
				drawString(Color.RED, "Hi", 30, 140, 60);
				mark(40, 130);
				done.countDown();
			}
		}, done);
		int[][] p = w.getPixmap();
		// The oval's box starts at (60, 10) and is 40x40, so the centre (80, 30) is blue and the
		// corner (62, 12), outside the circle, is white. The ellipse is centred on (150, 30).
		assertEquals(0x0000FF, p[80][30] & 0xFFFFFF);
		assertEquals(0xFFFFFF, p[62][12] & 0xFFFFFF);
		assertEquals(0x00FF00, p[150][30] & 0xFFFFFF);
		// (30, 70) lies inside the triangle (10,60), (50,60), (30,100).
		assertEquals(0xFF00FF, p[30][70] & 0xFFFFFF);
		// The orange fill comes from setForeground, since fillRect is given no colour. It is
		// compared with alpha, because the colour is opaque.
		assertEquals(Color.ORANGE.getRGB(), p[120][70]);
		// The circle is centred on (170, 120). The pink 20x20 square starts at (10, 110), so (20,
		// 120) lies inside it.
		assertEquals(Color.CYAN.getRGB(), p[170][120]);
		assertEquals(Color.PINK.getRGB(), p[20][120]);
		// x = 60 is the outline's left edge.
		assertEquals(0x000000, p[60][115] & 0xFFFFFF);
		assertEquals(0xFFFFFF, p[80][115] & 0xFFFFFF);    // drawRect leaves the inside
		assertEquals(0x000000, p[40][125] & 0xFFFFFF);    // the mark's cross
		boolean red = false;
		for (int x = 140; x < 200; x++)
			for (int y = 60; y < 100; y++)
				red |= (p[x][y] & 0xFFFFFF) == 0xFF0000;
		assertTrue(red, "the string is drawn in red");

		w.clearBackground(Color.YELLOW);
		// Clearing repaints the whole background, so the blue oval's centre turns yellow.
		assertEquals(0xFFFF00, Gui.rgb(w, 80, 30));
	}

	@Test
	void invertModeTwiceRestoresAndFadeBlendsTowardTheBackground() {
		CountDownLatch done = new CountDownLatch(1);
		DWindow w = Gui.run(new DWindow(100, 100) {
			protected void begin() {
				fillRect(Color.RED, 0, 0, 50, 100);
				invertMode();
				fillRect(Color.BLUE, 25, 25, 50, 50);
				done.countDown();
			}
		}, done);
		// XOR with the white background: red becomes green and white becomes blue
		assertEquals(0x00FF00, Gui.rgb(w, 30, 30));
		assertEquals(0x0000FF, Gui.rgb(w, 60, 60));
		// XOR undoes itself, so filling the same blue rectangle again in invert mode restores red
		// and white.
		w.fillRect(Color.BLUE, 25, 25, 50, 50);
		w.paintMode();
		assertEquals(0xFF0000, Gui.rgb(w, 30, 30));
		assertEquals(0xFFFFFF, Gui.rgb(w, 60, 60));

		w.fade(0.5);
		// Fading by 0.5 moves red halfway toward the white background: green and blue go from 0x00
		// to 0x80, and white stays white.
		assertEquals(0xFF8080, Gui.rgb(w, 30, 30));
		assertEquals(0xFFFFFF, Gui.rgb(w, 60, 60));
	}

	@Test
	void clipsLimitShapesAndBackgroundDrawing() {
		CountDownLatch done = new CountDownLatch(1);
		DWindow w = Gui.run(new DWindow(100, 100) {
			protected void begin() {
				// The background clip limits the red fill to the 50x50 square at the origin, and
				// clearing it lets later background drawing reach everywhere. The window clip then
				// hides the right half of the blue shape.
				setBackgroundClip(new DRectangle(0, 0, 50, 50));
				fillRect(Color.RED, 0, 0, 100, 100);
				setBackgroundClip(null);
				add(new DRectangle(0, 60, 100, 40, Color.BLUE));
				setClip(new DRectangle(0, 0, 50, 100));
				done.countDown();
			}
		}, done);
		int[][] p = w.getPixmap();
		assertEquals(0xFF0000, p[25][25] & 0xFFFFFF);
		assertEquals(0xFFFFFF, p[75][25] & 0xFFFFFF);
		assertEquals(0x0000FF, p[25][80] & 0xFFFFFF);
		assertEquals(0xFFFFFF, p[75][80] & 0xFFFFFF);
	}

	@Test
	void closeOperationsHideDisposeOrDoNothing() {
		int[] calls = new int[2];
		DWindow w = new DWindow(100, 100) {
			protected void onStopped() {
				calls[0]++;
			}

			protected void onDestroyed() {
				calls[1]++;
			}
		};
		Frame f = w.getFrame();
		// DO_NOTHING keeps the frame shown. HIDE only hides it, and calls neither onStopped nor
		// onDestroyed.
		w.setCloseOperation(DWindow.DO_NOTHING_ON_CLOSE);
		closing(f);
		assertTrue(f.isVisible());
		w.setCloseOperation(DWindow.HIDE_ON_CLOSE);
		closing(f);
		assertFalse(f.isVisible());
		assertEquals(0, calls[0] + calls[1]);
		f.setVisible(true);
		w.setCloseOperation(DWindow.DISPOSE_ON_CLOSE);
		closing(f);
		// DISPOSE releases the frame and calls each hook once.
		assertFalse(f.isDisplayable());
		assertEquals(1, calls[0]);
		assertEquals(1, calls[1]);

		// Values that are not close-operation constants are rejected.
		assertThrows(IllegalArgumentException.class, () -> w.setCloseOperation(7));
		assertThrows(IllegalArgumentException.class, () -> DWindow.setDefaultCloseOperation(-1));
		// The default is static and applies to windows made afterwards. The finally block puts
		// EXIT_ON_CLOSE back so later tests see it.
		DWindow.setDefaultCloseOperation(DWindow.HIDE_ON_CLOSE);
		try {
			Frame later = new DWindow(50, 50).getFrame();
			closing(later);
			assertFalse(later.isVisible());
		} finally {
			DWindow.setDefaultCloseOperation(DWindow.EXIT_ON_CLOSE);
		}
	}

	private static void closing(Frame f) {
		// The event is dispatched on the event thread, as a click on the close box would be.
		Gui.onEventThread(() -> f.dispatchEvent(new WindowEvent(f, WindowEvent.WINDOW_CLOSING)));
	}

	/** Closes its window as EXIT_ON_CLOSE says, in a JVM of its own. */
	public static class ExitOnClose extends DWindow {
		protected void onStopped() {
			System.out.println("stopped");
		}

		protected void onDestroyed() {
			System.out.println("destroyed");
		}

		public static void main(String[] args) {
			closing(new ExitOnClose().getFrame());
		}
	}

	@Test
	void exitOnCloseStopsDestroysAndExits() throws Exception {
		// Closing with EXIT_ON_CLOSE ends the process, so the test reads the child's output to see
		// that both hooks printed first.
		String out = Child.run(null, ExitOnClose.class);
		assertTrue(out.contains("stopped") && out.contains("destroyed"), out);
	}

	/** Runs its timers, then closes its window as DISPOSE_ON_CLOSE says, from a delayed call. */
	public static class DisposeOnClose extends DWindow {
		protected void begin() {
			// Both timers are still running when the window is disposed, yet the child process
			// must still end.
			startTimer(10);
			startGlobalTimer(10);
			// delayCall finds close by its name, so close is public.
			Util.delayCall(50, this, "close");
		}

		public void close() {
			closing(getFrame());
		}

		protected void onDestroyed() {
			System.out.println("destroyed");
		}

		public static void main(String[] args) {
			DisposeOnClose w = new DisposeOnClose();
			w.setCloseOperation(DISPOSE_ON_CLOSE);
			w.start();
		}
	}

	@Test
	void theProgramEndsWhenItsWindowIsDisposed() throws Exception {
		assertTrue(Child.run(null, DisposeOnClose.class).contains("destroyed"));   // no thread keeps it open
	}

	@Test
	void framePlacementAndSize() {
		DWindow w = new DWindow(10, 20, 100, 80, "placed");
		Frame f = w.getFrame();
		// the window system reports each change back later: each step waits for its report
		Gui.settle();
		// Each move is checked only once the frame reports it, because the window system applies
		// it later.
		w.setUpperLeft(50, 60);
		Gui.until(() -> f.getLocation().equals(new Point(50, 60)));
		w.setCenter(new DPoint(300, 200));
		Gui.until(() -> f.getLocation().equals(new Point(300 - f.getWidth() / 2, 200 - f.getHeight() / 2)));
		// getCenter is in the window's own coordinates: half of 100x80, not the screen point (300,
		// 200).
		assertEquals(new DPoint(50, 40), w.getCenter());
		Gui.settle();
		w.setSize(150, 120);
		// The drawing area must be exactly 150x120; the frame may be larger.
		Gui.until(() -> w.getBounds2D().getWidth() == 150 && w.getHeight() == 120 && f.getWidth() >= 150 && f.getHeight() >= 120);
		w.setAlwaysOnTop(true);
		assertTrue(f.isAlwaysOnTop());
	}
}
