/*
 * Starts windows and sends them mouse and key events on the event thread, recording which
 * callbacks run and in what order. A click on a click-enabled shape goes to the shape's callback
 * and the window's shape callback before the window's own click callback; a shape that is not
 * click-enabled is passed over. The waitFor methods are called from a separate thread that the
 * test lets block before it sends the awaited events.
 */
package jlab.graphics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.MouseEvent;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** J5: mouse and keyboard. */
class EventTest {
	@AfterEach
	void close() {
		Gui.closeAll();
	}

	/**
	 * Starts an empty 200x150 window and returns once begin() has run.
	 */
	static DWindow started() {
		CountDownLatch done = new CountDownLatch(1);
		return Gui.run(new DWindow(200, 150) {
			protected void begin() {
				done.countDown();
			}
		}, done);
	}

	@Test
	void eachWaitForKeyTypedWaitsForANewKey() throws Exception {
		DWindow w = started();
		// Each call of waitForKeyTyped must return only a key that was pressed after the call
		// began waiting.
		Gui.eachCallTakesOneKey(w, w::waitForKeyTyped);
	}

	/**
	 * button is click-enabled and overrides its own onMouseClicked; deaf is added with clicks left
	 * disabled.
	 */
	public static class Clicks extends DWindow {
		final CountDownLatch done = new CountDownLatch(1);
		final List<String> seen = new CopyOnWriteArrayList<>();
		final DRectangle button = new DRectangle(10, 10, 40, 40) {
			public void onMouseClicked(DPoint p) {
				seen.add("shape " + p.getX());
			}
		};
		final DRectangle deaf = new DRectangle(100, 10, 40, 40);

		protected void begin() {
			button.setClickEnabled(true);
			add(button);
			add(deaf);
			done.countDown();
		}

		protected void onMousePressed(DPoint p) {
			seen.add("pressed " + p.getX() + "," + p.getY());
		}

		protected void onMouseDragged(DPoint p) {
			seen.add("dragged " + p.getX());
		}

		protected void onMouseReleased(DPoint p) {
			seen.add("released " + p.getX());
		}

		protected void onMouseMoved(DPoint p) {
			seen.add("moved " + p.getX());
		}

		protected void onMouseClicked(DComponent d) {
			seen.add("window's shape " + (d == button));
		}

		protected void onMouseClicked(DPoint p) {
			seen.add("clicked " + p.getX());
		}
	}

	@Test
	void mouseCallbacksAndClickEnabledShapes() {
		Clicks w = new Clicks();
		Gui.run(w, w.done);
		Gui.mouse(w, MouseEvent.MOUSE_MOVED, 5, 5);
		Gui.mouse(w, MouseEvent.MOUSE_PRESSED, 20, 30);
		assertTrue(w.mousePressed());
		Gui.mouse(w, MouseEvent.MOUSE_DRAGGED, 25, 30);
		Gui.mouse(w, MouseEvent.MOUSE_MOVED, 26, 30);      // ignored while pressed
		Gui.mouse(w, MouseEvent.MOUSE_RELEASED, 30, 30);
		Gui.mouse(w, MouseEvent.MOUSE_CLICKED, 30, 30);
		// The click at 30 lands inside button (10..50), so the shape's callback runs first, then
		// the window's shape callback, then the window's point callback.
		assertEquals(List.of("moved 5", "pressed 20,30", "dragged 25", "released 30",
				"shape 30", "window's shape true", "clicked 30"), w.seen);
		assertEquals(new DPoint(30, 30), w.getMouse());
		assertEquals(DWindow.LEFT_CLICK, w.getButton());

		w.seen.clear();
		Gui.click(w, 120, 30);                              // not click-enabled
		assertEquals(List.of("pressed 120,30", "released 120", "clicked 120"), w.seen);
	}

	@Test
	void waitForMouseClickedAndRegionSelected() throws Exception {
		DWindow w = started();
		// A one-element array carries the waiter's result back to the test.
		DPoint[] clicked = new DPoint[1];
		Thread waiter = new Thread(() -> clicked[0] = w.waitForMouseClicked());
		waiter.start();
		Gui.blocked(waiter);
		Gui.click(w, 40, 50);
		waiter.join(Gui.LIMIT_MS);
		assertEquals(new DPoint(40, 50), clicked[0]);

		DRectangle[] region = new DRectangle[1];
		waiter = new Thread(() -> region[0] = w.waitForRegionSelected());
		waiter.start();
		Gui.blocked(waiter);
		// The region runs from the press at (120, 80) to the release at (40, 130); that gives x =
		// min(120, 40) = 40, y = 80, width 120 - 40 = 80 and height 130 - 80 = 50.
		Gui.mouse(w, MouseEvent.MOUSE_PRESSED, 120, 80);
		Thread selecting = waiter;
		Gui.until(() -> selecting.getState() == Thread.State.TIMED_WAITING);   // polling the mouse
		Gui.mouse(w, MouseEvent.MOUSE_DRAGGED, 40, 130);
		Gui.until(() -> Gui.rgb(w, 40, 100) != 0xFFFFFF);  // the rubber band is drawn
		Gui.mouse(w, MouseEvent.MOUSE_RELEASED, 40, 130);
		waiter.join(Gui.LIMIT_MS);
		DRectangle r = region[0];
		assertEquals(40, r.getX());
		assertEquals(80, r.getY());
		assertEquals(80, r.getWidth());
		assertEquals(50, r.getHeight());
	}
}
