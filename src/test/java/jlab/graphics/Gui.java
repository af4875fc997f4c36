package jlab.graphics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.AWTException;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.IntSupplier;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.swing.AbstractButton;

/**
 * Starts windows as a student's program does, sends them events, and waits (with a generous
 * limit) for what the tests check.
 */
final class Gui {
	static final long LIMIT_MS = 30000;

	private Gui() {}

	/** Calls start(), as a student's main does, and waits until begin() has counted down done. */
	static <W extends DWindow> W run(W w, CountDownLatch done) {
		w.start();
		await(done);
		return w;
	}

	static void await(CountDownLatch latch) {
		try {
			assertTrue(latch.await(LIMIT_MS, TimeUnit.MILLISECONDS), "timed out");
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	static void until(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + LIMIT_MS;
		while (!condition.getAsBoolean()) {
			assertTrue(System.currentTimeMillis() < end, "timed out");
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Waits until t blocks, for example in one of the waitFor methods. */
	static void blocked(Thread t) {
		until(() -> t.getState() == Thread.State.WAITING);
	}

	/**
	 * Waits until t waits in the loop of the modal dialog it shows, so that the dialog has handled
	 * its own showing (a JOptionPane clears its value then) before the test answers it.
	 */
	static void modal(Thread t) {
		until(() -> t.getState() == Thread.State.WAITING
				&& Arrays.stream(t.getStackTrace()).anyMatch(f -> f.getClassName().equals("java.awt.WaitDispatchSupport")));
	}

	/** Waits until the window system and the event queue have handled all that was asked of them. */
	static void settle() {
		try {
			new Robot().waitForIdle();
		} catch (AWTException e) {
			throw new AssertionError(e);
		}
	}

	/** The window's colour at (x, y), without alpha. */
	static int rgb(DWindow w, int x, int y) {
		return w.getPixmap()[x][y] & 0xFFFFFF;
	}

	static void mouse(Component c, int id, int x, int y) {
		onEventThread(() -> c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(),
				id == MouseEvent.MOUSE_DRAGGED ? MouseEvent.BUTTON1_DOWN_MASK : 0, x, y, 1, false, MouseEvent.BUTTON1)));
	}

	/** A press, release and click at (x, y). */
	static void click(Component c, int x, int y) {
		mouse(c, MouseEvent.MOUSE_PRESSED, x, y);
		mouse(c, MouseEvent.MOUSE_RELEASED, x, y);
		mouse(c, MouseEvent.MOUSE_CLICKED, x, y);
	}

	/** A key event of this id (pressed or released) for the key of ch. */
	static void key(Component c, int id, char ch) {
		int code = KeyEvent.getExtendedKeyCodeForChar(ch);
		onEventThread(() -> c.dispatchEvent(new KeyEvent(c, id, System.currentTimeMillis(), 0, code, ch)));
	}

	/**
	 * Calls waitForKeyTyped three times in a row, as a program's loop does, and types a, b, c into c,
	 * each key let go only once the next call waits: each call must return its own key.
	 */
	static void eachCallTakesOneKey(Component c, IntSupplier waitForKeyTyped) throws InterruptedException {
		BlockingQueue<Integer> keys = new ArrayBlockingQueue<>(3);
		Thread waiter = new Thread(() -> {
			for (int i = 0; i < 3; i++)
				keys.add(waitForKeyTyped.getAsInt());
		});
		waiter.start();
		char down = 0;
		for (char ch : "abc".toCharArray()) {
			blocked(waiter);                              // the next call waits, the key before still down
			if (down != 0)
				key(c, KeyEvent.KEY_RELEASED, down);
			key(c, KeyEvent.KEY_PRESSED, ch);
			assertEquals(ch, (int) keys.poll(LIMIT_MS, TimeUnit.MILLISECONDS));
			down = ch;
		}
	}

	/** A key typed into a text field. */
	static void typed(Component c, char ch) {
		onEventThread(() -> c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED, ch)));
	}

	/** The first component of this type (and, for a button, this text) inside c, or null. */
	static <T> T find(Container c, Class<T> type, String text) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child) && (text == null || text.equals(((AbstractButton) child).getText())))
				return type.cast(child);
			if (child instanceof Container) {
				T found = find((Container) child, type, text);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	static void onEventThread(Runnable r) {
		try {
			EventQueue.invokeAndWait(r);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Writes a short silent WAV file. */
	static File writeWav(File file) {
		AudioFormat format = new AudioFormat(8000, 8, 1, true, false);
		byte[] silence = new byte[800];
		try {
			AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(silence), format, silence.length),
					AudioFileFormat.Type.WAVE, file);
		} catch (IOException e) {
			throw new AssertionError(e);
		}
		return file;
	}

	static void closeAll() {
		onEventThread(() -> {
			for (Window w : Window.getWindows())
				w.dispose();
		});
	}
}
