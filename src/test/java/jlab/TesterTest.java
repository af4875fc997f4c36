/*
 * Runs a grader's class through Tester in a separate JVM and checks the report it prints, then
 * calls Tester's helpers for comparing, converting, filling and shuffling arrays directly.
 * Grading's annotated methods each exercise one case: a pass, a fail, a timeout, a refused exit, a
 * wrong return type, redirected input and output, and repeated runs summed or averaged. The report
 * must show each method's score and the final point and total lines.
 */
package jlab;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Scanner;

import org.junit.jupiter.api.Test;

import jlab.Tester.CALC;

/** J17: grading with Tester. */
class TesterTest {
	/** A grader's class; Tester.begin() refuses System.exit for the whole JVM, so it runs in its own. */
	public static class Grading {
		/**
		 * runs counts calls of average() and echoes counts calls of echo(); one Grading object
		 * serves every loop, so the counts carry from one run to the next.
		 */
		private int runs, echoes;

		@Tester.Test(points = 2)
		double passes() {
			return Tester.showResult(2, 1 + 1 == 2);
		}

		@Tester.Test(points = 3)
		double wrong() {
			return Tester.showResult(3, 1 + 1 == 3);
		}

		/**
		 * The loop never ends, so only the 300 ms timeout stops it; the report is expected to show
		 * 0.0/1.0 and a TIME OUT line.
		 */
		@Tester.Test(points = 1, timeout = 300)
		double slow() {
			for (;;)
				Thread.onSpinWait();
		}

		@Tester.Test(points = 1)
		double exits() {
			// The exit is expected to be refused with a SecurityException, so the method scores 0
			// and the child JVM still ends with status 0, as Child.run requires.
			System.exit(1);
			return 1;
		}

		/**
		 * Returning the boxed Double gives an ERROR line instead of a score, and its point is left
		 * out of the total: 2+3+1+1+4+2+2+3 makes the expected 18.
		 */
		@Tester.Test(points = 1)
		Double boxed() {
			return 1.0;
		}

		@Tester.Test(points = 4, redirectSysIO = true)
		double io() {
			Tester.writeSystemIn(3);
			int n = new Scanner(System.in).nextInt();
			System.out.println("Sum = " + (n + 2));
			String[] sums = Tester.readMatchedSystemOut(0, "=");
			return Tester.showResult(Tester.getFullPoint(), Arrays.equals(sums, new String[] { "5" }));
		}

		/** The first run leaves its output unread; the second reads past its input, with echo. */
		@Tester.Test(points = 1, loops = 2, redirectSysIO = true, delay = 0)
		double echo() {
			if (echoes++ == 0) {
				System.out.println("left");
				return 1;
			}
			Tester.writeSystemIn("x");
			Scanner in = new Scanner(System.in);
			in.nextLine();
			// hasNext() reads past the end of the written input; the output read afterwards is
			// expected to hold only the echoed "x", not "left" from the first run.
			in.hasNext();
			return Tester.showResult(1, Arrays.equals(Tester.readSystemOut(), new String[] { "x" }));
		}

		/**
		 * The four runs return 2, 0, 2, 0, so AVERAGE gives 4 / 4 = 1.0 out of 2.
		 */
		@Tester.Test(points = 2, loops = 4, calc = CALC.AVERAGE)
		double average() {
			return runs++ % 2 == 0 ? 2 : 0;
		}

		/**
		 * Three runs of 1 point each are summed into 3.0 out of 3.0.
		 */
		@Tester.Test(points = 1, loops = 3, delay = 0)
		double total() {
			return 1;
		}

		public static void main(String[] args) {
			Tester.begin(new Grading());
		}
	}

	@Test
	void beginRunsTheTestsAndReportsThePoints() throws Exception {
		String out = Child.run(null, Grading.class);
		for (String line : new String[] { "passes \t: ok  (2.0/2.0)", "wrong \t: X  (0.0/3.0)", "slow \t:  (0.0/1.0)",
				"<<--- TIME OUT --->>", "exits \t:  (0.0/1.0)", "java.lang.SecurityException: exit() is prohibited",
				"boxed \t:  ERROR - this test returns \"class java.lang.Double\" (must return \"double\").",
				"io \t: ok  (4.0/4.0)", "echo \t: ok  (2.0/2.0)", "average \t:  (1.0/2.0)", "total \t:  (3.0/3.0)",
				"<POINT>12.0</POINT> (<TOTAL>18.0</TOTAL> )" })
			assertTrue(out.contains(line), line + " in\n" + out);
	}

	@Test
	void helpersCompareFillAndShuffle() {
		// One element missing out of two gives 1 / 2 = 0.5.
		assertEquals(0.5, Tester.editDistance(new String[] { "a", "b" }, new String[] { "a" }));
		// One letter differs by case out of three, giving 1/3; the third argument of false makes
		// the same pair count as equal.
		assertEquals(1.0 / 3, Tester.editDistance("Cat", "cat"), 1e-9);
		assertEquals(0, Tester.editDistance("Cat", "cat", false));
		assertEquals(1.0, Tester.editDistance("", "ab"));
		assertEquals(0, Tester.editDistance(new String[0], new String[0]));
		// One changed letter in the four of the single element gives 0.25, so elements that differ
		// are compared letter by letter rather than counted as one whole miss.
		assertEquals(0.25, Tester.editDistance(new String[] { "abcd" }, new String[] { "abXd" }));

		// 100000 and "100001" are expected to count as equal, so the comparison allows some
		// tolerance; "1.1" and text that is not a number do not match 1.
		assertTrue(Tester.equals(100000, "100001"));
		assertFalse(Tester.equals(1, "1.1"));
		assertFalse(Tester.equals(1, "one"));
		assertTrue(Tester.equals(0.0, 0.0));
		// Only positions present in both arrays are compared: a and c match, b and x do not, and
		// the extra d is ignored.
		assertEquals(2, Tester.countEqual(new String[] { "a", "b", "c" }, new String[] { "a", "x", "c", "d" }));
		assertEquals(1, Tester.countEqual(new double[] { 1, 2 }, new double[] { 1.0000001, 3 }));
		assertArrayEquals(new String[] { "1", "-2" }, Tester.int2string(new int[] { 1, -2 }));
		assertArrayEquals(new double[] { 1.5, 0, 3 }, Tester.string2double(new String[] { "1.5", "x", "3" }));

		// The range 5..14 holds exactly ten values, so ten unique draws must use each of them
		// once.
		int[] unique = Tester.fillUniqueRandom(new int[10], 5, 14);
		int[] sorted = unique.clone();
		Arrays.sort(sorted);
		assertArrayEquals(new int[] { 5, 6, 7, 8, 9, 10, 11, 12, 13, 14 }, sorted);
		int[] shuffled = Tester.shuffle(new int[] { 1, 2, 3, 4, 5 });
		Arrays.sort(shuffled);
		assertArrayEquals(new int[] { 1, 2, 3, 4, 5 }, shuffled);
		int[] a = { 1, 2, 3 }, b = { 10, 20, 30 };
		// Shuffling both arrays together keeps each pair aligned, so b[i] is still ten times a[i].
		Tester.shuffle(a, b);
		for (int i = 0; i < 3; i++)
			assertEquals(a[i] * 10, b[i]);
		for (int x : Tester.fillRandom(new int[50], -2, 2))
			assertTrue(x >= -2 && x <= 2);

		assertTrue(Tester.isBooleanMethodOK(new Tester.BooleanMethod() {
			public boolean trueCase() {
				return true;
			}

			public boolean falseCase() {
				return false;
			}
		}, 4));
		// trueCase() always returns true, but falseCase() also returns true, so the check fails.
		assertFalse(Tester.isBooleanMethodOK(new Tester.BooleanMethod() {
			public boolean trueCase() {
				return Math.random() < 2;
			}

			public boolean falseCase() {
				return true;
			}
		}, 4));
	}
}
