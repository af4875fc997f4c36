package jlab;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Runs a main class of the tests in a JVM of its own, for code that installs a security manager
 * for the whole JVM or exits it.
 */
public final class Child {
	private Child() {}

	/**
	 * Runs main on this class path (and extraClassPath, if not null), and returns what it printed
	 * once it has exited with status 0.
	 */
	public static String run(String extraClassPath, Class<?> main, String... args) throws Exception {
		String classPath = System.getProperty("java.class.path");
		if (extraClassPath != null)
			classPath += File.pathSeparator + extraClassPath;
		List<String> command = new ArrayList<>(Arrays.asList(
				new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp", classPath, main.getName()));
		command.addAll(Arrays.asList(args));

		File out = File.createTempFile("child", ".txt");
		out.deleteOnExit();
		Process p = new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(out).start();
		boolean ended = p.waitFor(120, TimeUnit.SECONDS);
		if (!ended)
			p.destroyForcibly();
		String printed = new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8);
		assertTrue(ended, "still running: " + printed);
		assertEquals(0, p.exitValue(), printed);
		return printed;
	}
}
