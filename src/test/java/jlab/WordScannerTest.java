/*
 * Reads words one at a time from a string or from a file in a given charset, splitting Thai text
 * into words with no spaces between them. After the last word, nextWord() throws, and reset()
 * starts reading from the beginning again.
 */
package jlab;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.NoSuchElementException;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J18: WordScanner splits text into words, Thai words included. */
class WordScannerTest {
	/**
	 * Drains the scanner: calls nextWord() for as long as hasNext() is true.
	 */
	static List<String> words(WordScanner s) {
		List<String> words = new ArrayList<>();
		while (s.hasNext())
			words.add(s.nextWord());
		return words;
	}

	@Test
	void thaiAndEnglishWordsComeInOrder() {
		WordScanner s = new WordScanner("แมวกินปลา cat, fish");
		assertEquals(Arrays.asList("แมว", "กิน", "ปลา", "cat", "fish"), words(s));
		// Once every word has been read, another call throws NoSuchElementException instead of
		// returning null.
		assertThrows(NoSuchElementException.class, s::nextWord);
	}

	@Test
	void fileWithACharsetAndResetKeepingTheDelimiter(@TempDir Path dir) throws Exception {
		File f = new File(dir.toFile(), "tis.txt");
		// The file is written as TIS-620 bytes, so it reads back correctly only when that charset
		// is passed to the scanner.
		Files.write(f.toPath(), "ปลา กิน;หมา,แมว".getBytes(Charset.forName("TIS-620")));
		WordScanner s = new WordScanner(f, "TIS-620");
		assertEquals(Arrays.asList("ปลา", "กิน", "หมา", "แมว"), words(s));

		s.useDelimiter(";");
		s.reset();                     // starts again, with the same delimiter and charset
		assertEquals("ปลา", s.nextWord());
		s.reset();
		// With ";" as the delimiter, the comma is no longer skipped and comes back as a word of
		// its own, while the space and the semicolon still separate words.
		assertEquals(Arrays.asList("ปลา", "กิน", "หมา", ",", "แมว"), words(s));
		assertFalse(s.hasNext());
		s.close();
	}
}
