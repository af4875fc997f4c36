/*
 * Checks that a Turtle and a DPen, added in a window's begin, leave lines in the window's pixmap,
 * and that the turtle ends where its moves lead. The turtle's path and the pen's strokes are
 * traced point by point in the assertions below. Scaling the pen by a negative factor is rejected.
 */
package jlab.graphics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.awt.Color;
import java.util.concurrent.CountDownLatch;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** J11: Turtle and DPen drawing. */
class TurtleTest {
	@AfterEach
	void close() {
		Gui.closeAll();
	}

	@Test
	void turtleAndPenLeaveLines() {
		Turtle t = new Turtle();
		DPen pen = new DPen(20, 150, Color.RED, 3);
		CountDownLatch done = new CountDownLatch(1);
		DWindow w = Gui.run(new DWindow(200, 200) {
			protected void begin() {
				add(t);
				t.moveTo(100, 100);
				// Trace: from (100, 100) up 50 to (100, 50), turn to face right and go 30 to (130,
				// 50), turn back to face up and go back 20 to (130, 70). The assertions check that
				// end point and one point on each leg.
				t.forward(50);        // it starts facing up
				t.right(90);
				t.forward(30);
				t.left(90);
				t.backward(20);
				add(pen);
				// The pen goes from (20, 150) to (80, 150), then 30 down to (80, 180). With a
				// width of 3, row 151 is red as well, and (50, 160) stays white.
				pen.lineTo(80, 150);
				pen.line(0, 30);
				done.countDown();
			}
		}, done);
		t.setVisible(false);
		pen.setVisible(false);
		int[][] p = w.getPixmap();
		assertEquals(0x000000, p[100][75] & 0xFFFFFF);
		assertEquals(0x000000, p[115][50] & 0xFFFFFF);
		assertEquals(0x000000, p[130][60] & 0xFFFFFF);
		assertEquals(0xFFFFFF, p[115][75] & 0xFFFFFF);
		assertEquals(new DPoint(130, 70), t.getCenter());

		// the pen draws from where it was made, in its colour and width
		assertEquals(0xFF0000, p[50][150] & 0xFFFFFF);
		assertEquals(0xFF0000, p[50][151] & 0xFFFFFF);
		assertEquals(0xFF0000, p[80][170] & 0xFFFFFF);
		assertEquals(0xFFFFFF, p[50][160] & 0xFFFFFF);
		assertThrows(IllegalArgumentException.class, () -> pen.scale(-1));
	}
}
