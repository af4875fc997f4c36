/*
 * Stand-in for FreeHEP's org.freehep.util.export.ExportDialog, which DWindow.exportGraphics() and
 * DPanel.exportGraphics() look up by name. No version served has the class in this package (later
 * ones moved it, and there it fails to start on Java 9 and later), so this one does its work with
 * the called members only: it asks for a file in a save dialog and writes the target's view to it,
 * in the format that the file's extension names, through ImageIO; a name with no extension is
 * saved as PNG, with .png added.
 */
package org.freehep.util.export;

import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;

public class ExportDialog {
	public ExportDialog() {
	}

	public void showExportDialog(Component parent, String title, Component target, String defaultName) {
		JFileChooser chooser = new JFileChooser();
		chooser.setDialogTitle(title);
		chooser.setSelectedFile(new File(defaultName));
		if (chooser.showSaveDialog(parent) != JFileChooser.APPROVE_OPTION)
			return;

		File file = chooser.getSelectedFile();
		if (file.getName().indexOf('.') < 0)
			file = new File(file.getPath() + ".png");
		String name = file.getName();
		String format = name.substring(name.lastIndexOf('.') + 1);

		BufferedImage image = new BufferedImage(target.getWidth(), target.getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		target.print(g);
		g.dispose();
		try {
			if (!ImageIO.write(image, format, file))
				System.out.println("write: no writer for " + format);
		} catch (IOException e) {
			System.out.println("write: " + e.getMessage());
		}
	}
}
