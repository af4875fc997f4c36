package jlab.graphics;

import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.applet.AudioClip;
import java.io.File;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** J13: sounds; there is no audio device here, so a clip loads and play returns. */
class SoundTest {
	@AfterEach
	void close() {
		Gui.closeAll();
	}

	@Test
	void soundsLoadAndPlay() throws Exception {
		// Util finds a sound on the class path, a window as a file
		File wav = Gui.writeWav(new File(new File(SoundTest.class.getResource("/").toURI()), "jlab-beep.wav"));
		Util.playSound("jlab-beep.wav");
		Util.loopSound("jlab-beep.wav");
		Util.stopSound("jlab-beep.wav");
		DWindow.playSound("jlab-beep.wav");

		AudioClip clip = new DWindow(50, 50).getAudioClip(wav.getPath());
		assertNotNull(clip);
		clip.play();
		clip.stop();
	}
}
