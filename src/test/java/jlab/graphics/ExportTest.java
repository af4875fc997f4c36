/*
 * Calls exportGraphics() on a separate thread, because the export dialog it opens blocks, then
 * answers the file chooser on the event thread. It checks that the written PNG holds both the
 * drawn background and the shapes added to the window. Three cases are covered: a file that is
 * chosen, the name offered by default, and a cancel, which writes nothing.
 */
package jlab.graphics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;
import java.util.concurrent.CountDownLatch;
import java.util.function.Consumer;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J14: exportGraphics() through the export dialog. */
class ExportTest {
	@AfterEach
	void close() {
		Gui.closeAll();
	}

	/** Calls exportGraphics() and answers the dialog it opens. */
	static void export(DWindow w, Consumer<JFileChooser> answer) throws Exception {
		// exportGraphics() waits for the file chooser, so it runs on a thread of its own while the
		// test answers.
		Thread t = new Thread(w::exportGraphics);
		t.start();
		JFileChooser[] chooser = new JFileChooser[1];
		Gui.until(() -> {
			for (Window x : Window.getWindows())
				if (x instanceof JDialog && x.isShowing() && "Export view as ...".equals(((JDialog) x).getTitle()))
					chooser[0] = Gui.find(x, JFileChooser.class, null);
			return chooser[0] != null;
		});
		// The chooser is expected to offer "export" as the file name.
		assertEquals("export", chooser[0].getSelectedFile().getName());
		Gui.modal(t);
		Gui.onEventThread(() -> answer.accept(chooser[0]));
		t.join(Gui.LIMIT_MS);
		// Once the chooser is answered, the export thread must have finished.
		assertFalse(t.isAlive());
	}

	@Test
	void exportWritesTheViewToTheFileChosen(@TempDir Path dir) throws Exception {
		CountDownLatch done = new CountDownLatch(1);
		DWindow w = Gui.run(new DWindow(120, 100) {
			protected void begin() {
				fillRect(Color.RED, 10, 10, 50, 40);
				add(new DRectangle(70, 50, 30, 30, Color.BLUE));
				done.countDown();
			}
		}, done);
		File png = new File(dir.toFile(), "view.png");
		export(w, chooser -> {
			chooser.setSelectedFile(png);
			chooser.approveSelection();
		});
		BufferedImage image = ImageIO.read(png);
		assertEquals(120, image.getWidth());
		// Red comes from fillRect, blue from the added rectangle at 70..100, 50..80, and white
		// from the part left unpainted, so both drawings and shapes are written.
		assertEquals(0xFF0000, image.getRGB(30, 30) & 0xFFFFFF);
		assertEquals(0x0000FF, image.getRGB(85, 65) & 0xFFFFFF);
		assertEquals(0xFFFFFF, image.getRGB(100, 20) & 0xFFFFFF);

		export(w, chooser -> {       // Save pressed on the name offered
			chooser.setCurrentDirectory(dir.toFile());
			Gui.find(chooser, JButton.class, chooser.getUI().getApproveButtonText(chooser)).doClick();
		});
		// Pressing Save on the offered name writes export.png, so the .png extension is added to
		// it.
		image = ImageIO.read(new File(dir.toFile(), "export.png"));
		assertEquals(0xFF0000, image.getRGB(30, 30) & 0xFFFFFF);
		assertEquals(0x0000FF, image.getRGB(85, 65) & 0xFFFFFF);

		File other = new File(dir.toFile(), "cancelled.png");
		export(w, chooser -> {
			chooser.setSelectedFile(other);
			chooser.cancelSelection();
		});
		// Cancelling writes nothing, and the file from the first export is still there.
		assertFalse(other.exists());
		assertTrue(png.exists());
	}
}
