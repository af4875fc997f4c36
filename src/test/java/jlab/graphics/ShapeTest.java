package jlab.graphics;

import static org.junit.jupiter.api.Assertions.assertEquals;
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
				for (DComponent d : shapes)
					add(d);
				done.countDown();
			}
		}, done);
	}

	/** Counts the pixels in the window that have exactly this colour. */
	static int count(DWindow w, Color c) {
		int n = 0;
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
		assertTrue(count(w, Color.RED) > 20, "the text's pixels are red");
		assertEquals(0, count(w, Color.BLACK));
	}
}
