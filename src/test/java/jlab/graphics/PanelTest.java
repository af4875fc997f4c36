/*
 * Checks that a DPanel placed inside a DWindow runs its own begin exactly once, and that what it
 * draws or adds shows up in its own pixmap and in its hit tests. The placed helper builds a window
 * whose begin adds the panel at (50, 50) with a preferred size of 200x150, then counts down a
 * latch that it hands to Gui.run. The panel test then waits on a second latch, counted down at the
 * end of the panel's begin, before it reads any pixels. Gui.closeAll runs after each test.
 */
package jlab.graphics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.Color;
import java.awt.Dimension;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** J10: a DPanel placed in a window paints, runs its own begin() once, and draws. */
class PanelTest {
	@AfterEach
	void close() {
		Gui.closeAll();
	}

	/** Places the panel, 200x150, in a window that a student's program starts. */
	static DPanel placed(DPanel panel) {
		// The test later expects this width as the pixmap's 200 columns.
		panel.setPreferredSize(new Dimension(200, 150));
		CountDownLatch done = new CountDownLatch(1);
		Gui.run(new DWindow(300, 250) {
			protected void begin() {
				add(50, 50, panel);
				done.countDown();
			}
		}, done);
		return panel;
	}

	@Test
	void panelRunsItsBeginOnceAndShowsWhatItDraws() throws Exception {
		CountDownLatch drawn = new CountDownLatch(1);
		AtomicInteger begins = new AtomicInteger();
		DCircle circle = new DCircle(20, Color.BLUE);
		DPanel panel = new DPanel() {
			protected void begin() {
				begins.incrementAndGet();
				draw(10, 10, new DRectangle(60, 40, Color.RED));
				add(120, 60, circle);
				drawn.countDown();
			}
		};
		placed(panel);
		Gui.await(drawn);

		// The pixmap is indexed [x][y], and masking with 0xFFFFFF drops alpha. The red rectangle
		// at (10, 10), 60x40, covers x 10..69 and y 10..49, so (40, 30) lies inside it.
		int[][] p = panel.getWindowImage().getPixmap();
		assertEquals(200, p.length);
		assertEquals(0xFF0000, p[40][30] & 0xFFFFFF);
		// With (120, 60) as the upper left and a radius of 20, the circle's centre is (140, 80).
		assertEquals(0x0000FF, p[140][80] & 0xFFFFFF);
		assertEquals(0xFFFFFF, p[100][130] & 0xFFFFFF);
		assertSame(circle, panel.getHit(140, 80));
		assertNull(panel.getHit(100, 130));

		// Marking and adding after begin change the pixmap at once. The mark's cross reaches (100,
		// 125), 5 pixels above its centre.
		panel.mark(100, 130);
		panel.add(new DRectangle(150, 10, 20, 20, Color.GREEN));
		p = panel.getWindowImage().getPixmap();
		assertEquals(0x000000, p[100][125] & 0xFFFFFF);
		assertEquals(0x00FF00, p[160][20] & 0xFFFFFF);
		panel.repaint();
		// The empty event-thread task lets the repaint be handled before the count is read, so a
		// begin rerun by painting would show up as a second count.
		Gui.onEventThread(() -> { });
		assertEquals(1, begins.get());
	}

	@Test
	void eachWaitForKeyTypedWaitsForANewKey() throws Exception {
		DPanel panel = placed(new DPanel());
		Gui.eachCallTakesOneKey(panel, panel::waitForKeyTyped);
	}
}
