/*
 * Places AWT controls in started windows and drives them with events sent on the event thread. It
 * checks corner versus centred placement, how a push goes to a name-specific callback, the general
 * callback or a waiting thread, what text the number and string fields will accept, and how
 * setHTML adds and removes a component. Each test waits for begin() to finish before checking, and
 * every window is closed afterwards.
 */
package jlab.graphics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.concurrent.CountDownLatch;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** J6: AWT controls in a window. */
class ControlTest {
	@AfterEach
	void close() {
		Gui.closeAll();
	}

	/**
	 * ok is created with the name "ok", so its push reaches onButtonPushed_ok; plain has no name,
	 * so its push goes to onButtonPushed.
	 */
	public static class Buttons extends DWindow {
		final CountDownLatch done = new CountDownLatch(1);
		final DButton ok = new DButton("OK", "ok");
		final DButton plain = new DButton();
		volatile DButton named, unnamed;

		protected void begin() {
			add(10, 20, ok);              // upper left at (10, 20)
			add(plain, 100, 150);         // centred on (100, 150)
			done.countDown();
		}

		public void onButtonPushed_ok(DButton bt) {
			named = bt;
		}

		protected void onButtonPushed(DButton bt) {
			unnamed = bt;
		}
	}

	/**
	 * Sends an action event straight to the button on the event thread and returns once it has
	 * been handled.
	 */
	static void push(DButton b) {
		Gui.onEventThread(() -> b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, b.getLabel())));
	}

	@Test
	void buttonsArePlacedAndAnswered() throws Exception {
		Buttons w = new Buttons();
		Gui.run(w, w.done);
		// The button has no size until layout is done, and the centred position depends on that
		// size.
		Gui.until(() -> w.plain.getWidth() > 0);
		assertEquals(10, w.ok.getX());
		assertEquals(20, w.ok.getY());
		// Centring subtracts half the size: a width of 60 would put x at 100 - 30 = 70.
		assertEquals(100 - w.plain.getWidth() / 2, w.plain.getX());
		assertEquals(150 - w.plain.getHeight() / 2, w.plain.getY());

		push(w.ok);
		assertSame(w.ok, w.named);
		push(w.plain);
		assertSame(w.plain, w.unnamed);

		// with a thread waiting, the push is handed to it and no callback runs
		w.named = null;
		// A one-element array lets the waiting thread hand its result back to the test.
		DButton[] got = new DButton[1];
		Thread waiter = new Thread(() -> got[0] = w.waitForButtonPushed());
		waiter.start();
		// The push must arrive only once the waiter is blocked; otherwise it would go to the
		// callback instead.
		Gui.blocked(waiter);
		push(w.ok);
		waiter.join(Gui.LIMIT_MS);
		assertSame(w.ok, got[0]);
		assertNull(w.named);
	}

	static void type(Component c, String s) {
		for (char ch : s.toCharArray())
			Gui.typed(c, ch);
	}

	@Test
	void numberFieldRefusesTextThatBreaksItsCondition() {
		CountDownLatch done = new CountDownLatch(1);
		// -1 breaks POSITIVE_INTEGER, so broken is expected to start with empty text.
		DNumberField positive = new DNumberField(5, DNumberField.POSITIVE_INTEGER);
		DNumberField real = new DNumberField(0.5, DNumberField.REAL);
		DNumberField broken = new DNumberField(-1, DNumberField.POSITIVE_INTEGER);
		Gui.run(new DWindow(200, 100) {
			protected void begin() {
				add(10, 10, positive);
				add(10, 40, real);
				add(10, 70, broken);
				done.countDown();
			}
		}, done);
		assertEquals(ColorUtil.ANTIQUEWHITE, positive.getBackground());
		assertEquals(5, positive.intValue());
		positive.setCaretPosition(0);
		// A leading minus would make the integer non-positive, so the key is refused and the text
		// stays "5".
		type(positive, "-");
		assertEquals("5", positive.getText());
		positive.setCaretPosition(1);
		// With the caret after the 5, typing 2 makes "52", which is read as 52.
		type(positive, "2");
		assertEquals(52, positive.getValue());

		real.setText("");
		type(real, "-2.5x");   // a lone minus is allowed on the way to a negative number
		assertEquals(-2.5, real.doubleValue());

		// a starting value that breaks the condition leaves the field empty, read as 0
		assertEquals("", broken.getText());
		assertEquals(0, broken.getValue());

		DNum formatted = new DNum(1.5);
		formatted.setValue(2.25);
		assertEquals(2.25, formatted.doubleValue());   // the value follows the text
	}

	@Test
	void stringFieldAndHtml() {
		CountDownLatch done = new CountDownLatch(1);
		DStringField name = new DStringField("Ann");
		DWindow w = Gui.run(new DWindow(200, 100) {
			protected void begin() {
				add(10, 10, name);
				setHTML("<html><body><h1>Jane</h1></body></html>");
				done.countDown();
			}
		}, done);
		// The column count follows the starting text: "Ann" gives 3.
		assertEquals(3, name.getColumns());
		assertEquals(ColorUtil.ANTIQUEWHITE, name.getBackground());
		name.setCaretPosition(3);
		type(name, "ie");
		assertEquals("Annie", name.getText());
		assertEquals(Color.YELLOW, new DStringField("", 5, Color.YELLOW).getBackground());

		assertTrue(w.getHTML().contains("Jane"));
		// The name field plus the one component setHTML adds make 2; empty HTML removes that
		// component, and new HTML adds it back.
		assertEquals(2, w.getComponentCount());
		w.setHTML("");
		assertEquals(1, w.getComponentCount());
		w.setHTML("<html><body>Bob</body></html>");
		assertEquals(2, w.getComponentCount());
	}
}
