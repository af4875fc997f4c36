package jlab.graphics;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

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
}
