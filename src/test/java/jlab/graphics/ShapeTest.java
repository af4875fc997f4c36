/*
 * Checks shapes that a DWindow keeps: their pixels follow move, scale and rotate, hits find the
 * topmost shape in a changeable order, DArea combines shapes and composites, nested composites
 * clip and pass on clicks, and labels are centred. The with helper adds the shapes in begin, in
 * argument order, and counts down the latch that Gui.run takes. Pixels are then read back through
 * Gui.rgb or the [x][y] pixmap and compared on RGB only. Gui.closeAll runs after each test.
 */
package jlab.graphics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.util.concurrent.CountDownLatch;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** J3: shapes kept in a window, and changed there. */
class ShapeTest {
	@AfterEach
	void close() {
		Gui.closeAll();
	}

	static DWindow with(DComponent... shapes) {
		CountDownLatch done = new CountDownLatch(1);
		return Gui.run(new DWindow(200, 150) {
			protected void begin() {
				// Later arguments are added after earlier ones, so they lie on top. The hit test
				// relies on this for b over a.
				for (DComponent d : shapes)
					add(d);
				done.countDown();
			}
		}, done);
	}

	/** Counts the pixels in the window that have exactly this colour. */
	static int count(DWindow w, Color c) {
		int n = 0;
		// Each inner array is one column. Only the low 24 bits are compared, so alpha is ignored.
		for (int[] column : w.getPixmap())
			for (int p : column)
				if ((p & 0xFFFFFF) == (c.getRGB() & 0xFFFFFF))
					n++;
		return n;
	}

	@Test
	void stringIsDrawnInItsOwnColour() {
		DString s = new DString("red?", 20, Color.RED);
		s.moveTo(20, 20);
		DWindow w = with(s);
		assertEquals(Color.RED, s.getColor());
		// More than 20 red pixels and no black ones show that the text uses its own colour rather
		// than black.
		assertTrue(count(w, Color.RED) > 20, "the text's pixels are red");
		assertEquals(0, count(w, Color.BLACK));
	}

	@Test
	void shapesStayAndFollowMoveScaleAndRotate() {
		DRectangle r = new DRectangle(20, 20, 40, 20, Color.RED);
		DWindow w = with(r);
		// The rectangle covers x 20..59 and y 20..39. After move(100, 50) it covers 120..159 by
		// 70..89, so the old spot must be white again.
		assertEquals(0xFF0000, Gui.rgb(w, 40, 30));
		r.move(100, 50);
		assertEquals(0xFFFFFF, Gui.rgb(w, 40, 30));
		assertEquals(0xFF0000, Gui.rgb(w, 140, 80));
		assertEquals(new DPoint(140, 80), r.getCenter());

		// 40x20 doubles to 80x40. Rotating by 90 then swaps the reported width and height, and the
		// centre stays (140, 80).
		r.scale(2);                 // about its centre
		assertEquals(80, r.getWidth());
		assertEquals(40, r.getHeight());
		r.rotate(90);
		assertEquals(40, r.getWidth());
		assertEquals(80, r.getHeight());
		assertEquals(new DPoint(140, 80), r.getCenter());
		// scaleTo and rotateTo are absolute, so 1 and 0 give back 40x20 despite the earlier scale
		// and rotate.
		r.scaleTo(1);               // back to the size it was made with
		r.rotateTo(0);
		assertEquals(40, r.getWidth());
		assertEquals(20, r.getHeight());
		r.moveTo(0, 0);
		assertEquals(0xFF0000, Gui.rgb(w, 5, 5));

		r.rotate(90);
		r.scale(2);
		r.reset();                  // scaleTo and rotateTo then start from the shape as made
		r.scaleTo(3);
		r.rotateTo(90);
		// From 40x20, scaleTo(3) gives 120x60, and rotateTo(90) turns it to 60 wide and 120 high.
		assertEquals(60, r.getWidth());
		assertEquals(120, r.getHeight());
	}

	@Test
	void hitsFindTheTopmostAndTheOrderCanChange() {
		DRectangle a = new DRectangle(10, 10, 50, 50, Color.RED);
		DRectangle b = new DRectangle(40, 40, 50, 50, Color.BLUE);
		DWindow w = with(a, b);
		// a covers 10..59 and b covers 40..89, so (50, 50) lies in both. b was added last and is
		// the one hit and drawn.
		assertSame(b, w.getHit(50, 50));
		assertEquals(0x0000FF, Gui.rgb(w, 50, 50));
		w.moveToFront(a);
		assertSame(a, w.getHit(50, 50));
		assertEquals(0xFF0000, Gui.rgb(w, 50, 50));
		w.moveToBack(a);
		assertSame(b, w.getHit(new DPoint(50, 50)));
		assertNull(w.getHit(150, 140));
		assertSame(b, w.getHit(new DRectangle(50, 50, 50, 50)));   // b's centre is inside
		w.remove(b);
		assertSame(a, w.getHit(50, 50));
		assertEquals(1, w.getDComponentCount());
		w.clear();
		assertNull(w.getHit(20, 20));
		assertEquals(0xFFFFFF, Gui.rgb(w, 20, 20));
	}

	@Test
	void areasAddSubtractIntersectAndExclusiveOr() {
		// A 100x100 square minus the 50x50 square at (25, 25) leaves a ring: (10, 10) lies in the
		// ring, (50, 50) in the hole.
		DArea hole = new DArea(new DRectangle(0, 0, 100, 100));
		hole.subtract(new DRectangle(25, 25, 50, 50));
		assertTrue(hole.contains(10, 10));
		assertFalse(hole.contains(50, 50));

		DArea both = new DArea(new DRectangle(0, 0, 60, 60));
		both.intersect(new DRectangle(40, 40, 60, 60));
		// The two 60x60 squares overlap on 40..59, which is 20 wide.
		assertEquals(20, both.getWidth());
		assertTrue(both.contains(50, 50));

		DArea either = new DArea(new DRectangle(0, 0, 60, 60));
		either.exclusiveOr(new DRectangle(40, 40, 60, 60));
		// Exclusive or drops the overlap 40..59, so (50, 50) is out while (80, 80), which lies in
		// the second square only, is in. Adding the square at 45..54 fills the centre back.
		assertFalse(either.contains(50, 50));
		assertTrue(either.contains(80, 80));
		either.add(new DRectangle(45, 45, 10, 10));
		assertTrue(either.contains(50, 50));

		hole.setColor(Color.GREEN);
		hole.moveTo(50, 20);
		DWindow w = with(hole);
		// Moved to (50, 20), the ring spans 50..149 by 20..119. (60, 30) is 10 pixels into the
		// ring, and (100, 70) is in the hole.
		assertEquals(0x00FF00, Gui.rgb(w, 60, 30));
		assertEquals(0xFFFFFF, Gui.rgb(w, 100, 70));

		// a composite takes part as one shape, and the area held before stays in its place
		DComposite apart = new DComposite();
		apart.add(new DRectangle(0, 0, 20, 20));
		apart.add(new DRectangle(40, 0, 20, 20));
		apart.move(100, 0);
		DArea more = new DArea(new DRectangle(0, 0, 10, 10));
		more.add(apart);
		assertTrue(more.contains(5, 5));
		// After the move, the parts cover 100..119 and 140..159. The gap between them stays out,
		// and the square at the origin stays in.
		assertTrue(more.contains(145, 5));
		DArea across = new DArea(new DRectangle(100, 0, 60, 20));
		across.intersect(apart);
		assertTrue(across.contains(105, 5) && across.contains(145, 5));
		DComposite overlapping = new DComposite();
		overlapping.add(new DRectangle(0, 0, 20, 20));
		overlapping.add(new DRectangle(10, 0, 20, 20));
		DArea toggled = new DArea(new DRectangle(0, 50, 5, 5));
		toggled.exclusiveOr(overlapping);
		// (15, 5) lies in both overlapping parts. If each part toggled on its own, the point would
		// cancel out; it stays in because the composite counts as one union.
		assertTrue(toggled.contains(15, 5));

		// With (x, y) as the upper left, the first circle spans 50..70, which reaches into the
		// rectangle at 55. The second circle's centre (10, 10) is about 11.3 from the corner (18,
		// 18), which is more than its radius of 10, even though the bounding boxes overlap.
		assertTrue(new DCircle(50, 50, 10, null).intersects(new DRectangle(55, 55, 30, 30)));
		assertFalse(new DCircle(0, 0, 10, null).intersects(new DRectangle(18, 18, 30, 30)));
	}

	@Test
	void nestedCompositesAreHitClickedAndClippedThroughTheirTransforms() {
		DPoint[] clicked = new DPoint[1];
		DRectangle r = new DRectangle(0, 0, 50, 50, Color.RED) {
			public void onMouseClicked(DPoint p) {
				clicked[0] = p;
			}
		};
		DComposite inner = new DComposite();
		inner.add(r);
		inner.setClip(new DRectangle(0, 0, 100, 100));
		DComposite outer = new DComposite();
		outer.add(inner);
		// The outer clip of 10x10 is the tighter one. After the move, only 100..109 by 50..59 of
		// the red rectangle shows.
		outer.setClip(new DRectangle(0, 0, 10, 10));
		outer.move(100, 50);
		outer.setClickEnabled(true);
		DWindow w = with(outer);
		assertEquals(0xFF0000, Gui.rgb(w, 105, 55));
		assertEquals(0xFFFFFF, Gui.rgb(w, 120, 70));   // outside the outer clip
		// Hits stop at the top-level composite, but a click on it still reaches the rectangle's
		// own onMouseClicked.
		assertSame(outer, w.getHit(105, 55));
		Gui.click(w, 105, 55);
		assertNotNull(clicked[0]);                      // the rectangle inside the inner composite
		assertEquals(0, new DComposite().toArray().length);
	}

	@Test
	void otherShapesDrawAndLabelsAreCentred() {
		DComposite pair = new DComposite();
		pair.add(new DRectangle(0, 0, 20, 20, Color.RED));
		pair.add(new DCircle(30, 0, 10, Color.BLUE));
		DLine line = new DLine(10, 100, 60, 100);
		DPath triangle = new DPath(100, 10, 140, 10, 100, 50);
		triangle.setColor(Color.ORANGE);
		DArc pie = new DArc(150, 60, 40, 40, 0, 90, java.awt.geom.Arc2D.PIE, Color.MAGENTA);
		DRectangle labelled = new DRectangle(100, 100, 60, 40, Color.YELLOW);
		labelled.setText("W");
		DWindow w = with(pair, line, triangle, pie, labelled);

		pair.move(10, 10);
		assertEquals(0xFF0000, Gui.rgb(w, 20, 20));
		assertEquals(0x0000FF, Gui.rgb(w, 50, 20));
		// The pair spans from the rectangle's left at 0 to the circle's right at 30 + 2 * 10 = 50.
		assertEquals(50, pair.getWidth());
		line.move(0, 10);
		// Moving the line down 10 shifts y1 from 100 to 110 and leaves x2 at 60.
		assertEquals(110, line.getY1());
		assertEquals(60, line.getX2());
		// (105, 15) lies inside the triangle (100,10), (140,10), (100,50). It is compared with
		// alpha, because the colour is opaque. (135, 45) lies beyond the long edge.
		assertEquals(Color.ORANGE.getRGB(), w.getPixmap()[105][15]);
		assertEquals(0xFFFFFF, Gui.rgb(w, 135, 45));
		assertEquals(0xFF00FF, Gui.rgb(w, 180, 75));   // the quarter up and right of the centre
		// The pie's centre is (170, 80), and (160, 85) lies down and left of it, outside the
		// 90-degree wedge.
		assertEquals(0xFFFFFF, Gui.rgb(w, 160, 85));
		assertEquals(10, new DCircle(10).getRadius());
		assertEquals(5.0, new DPoint(0, 0).getDistance(new DPoint(3, 4)));

		// the label's pixels are black and centred in the box
		int[][] p = w.getPixmap();
		int left = 200, right = 0;
		for (int x = 100; x < 160; x++)
			for (int y = 100; y < 140; y++)
				if ((p[x][y] & 0xFFFFFF) == 0) {
					left = Math.min(left, x);
					right = Math.max(right, x);
				}
		// The box spans x 100..159, so its centre is 130 and a centred label gives left + right
		// near 260, here within 3.
		assertTrue(left > 110 && right < 150 && Math.abs(left + right - 260) <= 3, left + ".." + right);

		// Flipping left to right within the bounds 100..140 maps x to 240 - x. The right angle
		// moves to (140, 10): (135, 15) falls inside and (105, 45) outside.
		triangle.flip(true, false);
		assertTrue(triangle.contains(135, 15));
		assertFalse(triangle.contains(105, 45));
	}
}
