package jlab.graphics;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.io.File;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import applethost.AppletHost;
import jlab.Child;

/** J15: a DWindow subclass run as an applet by the host stand-in, in a JVM of its own. */
class AppletTest {
	/** Reports what it sees in applet mode, then ends its JVM. */
	public static class Sandboxed extends DWindow {
		protected void begin() {
			fillRect(Color.RED, 10, 10, 40, 30);
			System.out.println("application=" + isApplication());
			System.out.println("size=" + getWidth() + "x" + getHeight());
			System.out.println("pixel=" + Integer.toHexString(getPixmap()[20][20] & 0xFFFFFF));
			System.out.println("clip=" + (getAudioClip("some.wav") != null));
			System.exit(0);
		}
	}

	@Test
	void hostRunsTheWindowAsAnApplet(@TempDir Path dir) throws Exception {
		Gui.writeWav(new File(dir.toFile(), "some.wav"));
		String out = Child.run(dir.toString(), AppletHost.class, Sandboxed.class.getName(), "120", "90");
		for (String line : new String[] { "application=false", "size=120x90", "pixel=ff0000", "clip=true" })
			assertTrue(out.contains(line), out);
	}
}
