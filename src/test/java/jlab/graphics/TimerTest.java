/*
 * Checks timers: a window's own timer, a global timer that reaches the window's shapes before the
 * window, a shape's own timer, DAutoCounters that step each second and then call methods on their
 * window, and a plain DCounter. The Ticking window records every callback as a string in ticks,
 * which the test thread reads while callbacks add to it. Each phase clears the list and waits for
 * a known last entry before it compares the list.
 */
package jlab.graphics;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** J4: timers and animation. */
class TimerTest {
	@AfterEach
	void close() {
		Gui.closeAll();
	}

	public static class Ticking extends DWindow {
		final CountDownLatch done = new CountDownLatch(1);
		final List<String> ticks = new CopyOnWriteArrayList<>();
		final DRectangle shape = new DRectangle(10, 10) {
			public void onGlobalTimerTicked(long n) {
				ticks.add("shape " + n);
			}

			public void onTimerTicked(long n) {
				ticks.add("own " + n);
				// Stopping on the second tick leaves exactly "own 1" and "own 2" in the list.
				if (n == 2)
					stopTimer();
			}
		};
		final DAutoCounter x = new DAutoCounter(40, 20, 0, "x");
		final DAutoCounter plain = new DAutoCounter(40, 20, 3);
		/**
		 * The latch needs both counters to report: x through onTimesUp_x and the unnamed one
		 * through onTimesUp.
		 */
		final CountDownLatch timesUp = new CountDownLatch(2);

		protected void begin() {
			add(shape);
			add(x);
			add(plain);
			done.countDown();
		}

		protected void onTimerTicked(long n) {
			ticks.add("window " + n);
			if (n == 3)
				stopTimer();
		}

		protected void onGlobalTimerTicked(long n) {
			ticks.add("global " + n);
			if (n == 2)
				stopGlobalTimer();
		}

		public void onTimesUp_x() {
			timesUp.countDown();
		}

		public void onTimesUp() {
			timesUp.countDown();
		}
	}

	@Test
	void timersTickAndCountersCallTheirWindow() {
		Ticking w = new Ticking();
		Gui.run(w, w.done);
		w.startTimer(20);
		Gui.until(() -> w.ticks.contains("window 3"));
		// Clearing here keeps window-timer ticks out of the exact list compared next.
		w.ticks.clear();
		w.startGlobalTimer(20);
		Gui.until(() -> w.ticks.contains("global 2"));
		// each tick reaches the window's DComponents before the window
		assertEquals(List.of("shape 1", "global 1", "shape 2", "global 2"), w.ticks);
		w.ticks.clear();
		w.shape.startTimer(20);
		Gui.until(() -> w.ticks.contains("own 2"));
		assertEquals(List.of("own 1", "own 2"), w.ticks);

		// each second the counters step toward their targets, then call the window
		w.x.start(1, 2);
		// x steps from 0 by +1 up to 2, and plain steps from 3 by -1 down to 2. Both end at 2.
		w.plain.start(-1, 2);
		Gui.await(w.timesUp);
		assertEquals(2, w.x.getValue());
		assertEquals("2", w.plain.getText());

		DCounter c = new DCounter(40, 20, 5);
		c.increment();
		c.increment();
		c.decrement();
		// 5 + 1 + 1 - 1 = 6, and the text shows the same number.
		assertEquals(6, c.getValue());
		assertEquals("6", c.getText());
	}
}
