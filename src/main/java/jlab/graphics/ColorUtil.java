package jlab.graphics;

import java.awt.Color;

/**
 * Predefined colors as <code>java.awt.Color</code> objects.
 */
public final class ColorUtil {
	public static final Color ANTIQUEWHITE = new Color(250, 235, 215);

	private ColorUtil() {}
}
