/*
 * Splits text from a file or a string into words in two stages: a Scanner cuts the input into
 * tokens, and a Thai-locale word BreakIterator then cuts each token into pieces. Each trimmed,
 * non-empty piece is returned as one word. hasNext looks ahead by one word and keeps it in word
 * until nextWord takes it.
 */
package jlab;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.charset.Charset;
import java.text.BreakIterator;
import java.util.Locale;
import java.util.NoSuchElementException;
import java.util.Scanner;

public class WordScanner {
	Scanner sc;
	File fileName = null;
	String inputText = null;
	String pattern = null;
	String charset = Charset.defaultCharset().name();
	int start;
	/**
	 * A value of -1 means no token is loaded. BreakIterator.DONE is also -1, so running past the
	 * end of a token asks for the next one.
	 */
	int end = -1;
	BreakIterator boundary;
	String txt = null;
	String word = "";
	
	public WordScanner(File fn) throws FileNotFoundException {
		fileName = fn;
		sc = new Scanner(fn);
		init();
	}
	public WordScanner(File fn, String charset) throws FileNotFoundException {
		fileName = fn;
		this.charset = charset;
		sc = new Scanner(fn , charset);
		init();
	}
	public WordScanner(String t) {
		inputText = t;
		sc = new Scanner(t);
		init();
	}
	public WordScanner useDelimiter(String pat) {
		sc.useDelimiter(pattern = pat);
		return this;
	}
	private void init() {
		boundary = BreakIterator.getWordInstance(new Locale("th"));
		// By default, every single punctuation or whitespace character is a delimiter.
		sc.useDelimiter("(\\p{Punct}|\\s)");
	}
	public void reset() {
		try {
			sc.close();
			// Rebuilds the Scanner from the start of the input. Because init resets the delimiter,
			// a custom pattern has to be applied again afterwards.
			sc = (fileName != null) ? new Scanner(fileName, charset) : new Scanner(inputText);
			end = -1;
			word = "";
			init();
			if (pattern != null) {
				sc.useDelimiter(pattern);
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	public boolean hasNext() {
		if ("".equals(word)) {
			word = getNextWord();
		}
		return !"".equals(word);
	}
	public String nextWord() {
		if (!hasNext()) {
			throw new NoSuchElementException();
		}
		String w = word; word = "";
		return w;
	}
	private String getNextWord() {
		String word = "";
		while (true) {
			if (end == -1) {
				if (sc.hasNext()) {
					boundary.setText(txt = sc.next());
					start = boundary.first();
					end   = boundary.next();
				} else {
					return word;
				}
			} else {
				// Pieces that trim to empty, such as spaces, are skipped and the loop continues.
				word = txt.substring(start, end).trim();
				start = end;
				end = boundary.next();
				if (!"".equals(word)) {
					return word;
				}
			}
		}
	}
	public void close() {
		sc.close();
	}
}
