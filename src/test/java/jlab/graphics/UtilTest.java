/*
 * Checks Util's console reads, which ask again after invalid input, its number formatting and
 * parsing, its file and URL helpers, delayCall, and the screen-size helpers. For the console test,
 * System.in is replaced by Keyboard, which gives one line per read as a typed line would, and
 * System.err is captured so the retry messages can be compared. Both streams are restored in a
 * finally block.
 */
package jlab.graphics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Toolkit;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Queue;
import java.util.concurrent.CountDownLatch;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J16: Util's console, number, file and timing helpers. */
class UtilTest {
	/** Hands out one line a read, as a keyboard does. */
	static class Keyboard extends InputStream {
		final Queue<byte[]> lines = new ArrayDeque<>();

		Keyboard(String... lines) {
			for (String line : lines)
				this.lines.add((line + "\n").getBytes(StandardCharsets.UTF_8));
		}

		public int read() {
			// Single-byte reads are refused, so a reader that reads byte by byte fails the test
			// instead of passing by chance.
			throw new UnsupportedOperationException();
		}

		/**
		 * Each call returns one whole queued line and then -1 once the queue is empty. Each line
		 * is copied whole, so len is taken to fit it.
		 */
		public int read(byte[] b, int off, int len) {
			byte[] line = lines.poll();
			if (line == null)
				return -1;
			System.arraycopy(line, 0, b, off, line.length);
			return line.length;
		}
	}

	@Test
	void readsAskAgainAfterInvalidInput() {
		InputStream in = System.in;
		PrintStream err = System.err;
		ByteArrayOutputStream errors = new ByteArrayOutputStream();
		try {
			// The retry messages go to this buffer and are checked after the streams are restored.
			System.setErr(new PrintStream(errors, true));
			System.setIn(new Keyboard("abc", "12", "x", "2.5", "hello"));
			// "abc" is rejected with a message, then 12 is accepted. readDouble then rejects "x"
			// and takes 2.5, which gives exactly two messages.
			assertEquals(12, Util.readInt("n? "));
			assertEquals(2.5, Util.readDouble());
			assertEquals("hello", Util.readString());
			// The queue is empty, so read returns -1 and readString gives null.
			assertNull(Util.readString());       // end of input
			// A ByteArrayInputStream can return both lines in one read, so getting 4 after 3 shows
			// that input left over from an earlier read is kept.
			System.setIn(new ByteArrayInputStream("3\n4\n".getBytes(StandardCharsets.UTF_8)));   // piped
			assertEquals(3, Util.readInt());
			assertEquals(4, Util.readInt());
		} finally {
			System.setIn(in);
			System.setErr(err);
		}
		assertEquals(Arrays.asList("invalid integer number, try again", "invalid real number, try again"),
				Arrays.asList(errors.toString().trim().split("\\R")));
	}

	@Test
	void numbersFormatAndParse() {
		// Width 8 with 2 decimals: "3.14" is 4 characters, padded on the left with 4 spaces.
		assertEquals("    3.14", Util.format(3.14159, 8, 2));
		assertEquals("2", Util.format(2.5, 0));           // half-even
		assertEquals("   42", Util.format(42, 5));
		assertEquals("123456", Util.format(123456, 3));   // never cut
		// Width 23 sets the whole length, padding included.
		assertEquals(23, Util.format(1.5, 23, 1).length());
		assertEquals(-7, Util.parseInt("-7"));
		assertEquals(1e3, Util.parseDouble("1e3"));
		assertThrows(IllegalArgumentException.class, () -> Util.parseInt("x"));
		assertThrows(IllegalArgumentException.class, () -> Util.parseDouble("1,5"));
		assertTrue(Util.isInt("2147483647"));
		// 2147483647 is Integer.MAX_VALUE, and one more no longer fits in an int.
		assertFalse(Util.isInt("2147483648"));
		// NaN is accepted, as it is by Double.parseDouble.
		assertTrue(Util.isDouble("NaN"));
		assertFalse(Util.isDouble("one"));
		for (int i = 0; i < 200; i++) {
			// Both bounds are inclusive, and random(6) stays below 6. 200 draws make a value out
			// of range likely to show.
			int r = Util.random(3, 5);
			assertTrue(r >= 3 && r <= 5);
			assertTrue(Util.random(6) < 6);
		}
	}

	@Test
	void filesAreWrittenAppendedAndRead(@TempDir Path dir) throws Exception {
		String fn = new File(dir.toFile(), "notes.txt").getPath();
		PrintStream out = Util.openFilePrintStream(fn, Util.WRITE);
		out.println("one");
		out.close();
		out = Util.openFilePrintStream(fn, Util.APPEND);
		out.println("two");
		out.close();
		// Only WRITE and APPEND are modes; 0 gives null.
		assertNull(Util.openFilePrintStream(fn, 0));
		BufferedReader r = Util.openFile(fn);
		assertEquals("one", r.readLine());
		assertEquals("two", r.readLine());
		r.close();
		// The same file, read through its file: URI.
		r = Util.openURL(new File(fn).toURI().toString());
		assertEquals("one", r.readLine());
		r.close();
		Util.openFilePrintStream(fn, Util.WRITE).close();
		// WRITE truncates, so opening and closing it empties the file.
		assertEquals(0, new File(fn).length());
	}

	public static class Later {
		/**
		 * delayCall is given the method by its name, "ring", which counts this latch down.
		 */
		final CountDownLatch called = new CountDownLatch(1);

		public void ring() {
			called.countDown();
		}
	}

	@Test
	void delayCallCallsLaterAndScreenHelpers() {
		Later later = new Later();
		long start = System.currentTimeMillis();
		Util.delayCall(100, later, "ring");
		Util.delayCall(10, later, "missing");      // ignored
		Gui.await(later.called);
		// The call may not arrive before its 100 ms delay.
		assertTrue(System.currentTimeMillis() - start >= 100);

		java.awt.Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		assertEquals(d.width, Util.getScreenWidth());
		assertEquals(d.height, Util.getScreenHeight());
		// The centre is the integer halves of the screen size, as on a 1920x1080 screen it is
		// (960, 540).
		assertEquals(new DPoint(d.width / 2, d.height / 2), Util.getScreenCenter());
	}
}
