import java.awt.Color;

import jlab.graphics.DButton;
import jlab.graphics.DCircle;
import jlab.graphics.DWindow;

/**
 * A first jlab program: extend DWindow, override begin(), and call start().
 */
public class HelloJLab extends DWindow {
	private DCircle ball = new DCircle(15, Color.RED);

	protected void begin() {
		drawString("Hello, jlab!", 16, 20, 30);  // drawn once on the background
		add(ball, 40, 100);                       // kept, and redrawn when it moves
		add(80, 150, new DButton("ok"));
	}

	public void onButtonPushed_ok(DButton bt) {
		ball.move(20, 0);
	}

	public static void main(String[] args) {
		new HelloJLab().start();
	}
}
