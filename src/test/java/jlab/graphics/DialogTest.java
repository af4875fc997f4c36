/*
 * Starts each dialog on its own thread, because the dialog blocks until it is answered, and
 * answers it from the test thread the way a user would. The asking thread is stored in asking so
 * that answer() can wait until it is inside the dialog's modal loop. Invalid input is expected to
 * bring up an error message and then the same question again, so a single call can take several
 * answers.
 */
package jlab.graphics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** J7: dialogs, in DWindow and in Util, answered as a user would. */
class DialogTest {
	@AfterEach
	void close() {
		Gui.closeAll();
	}

	/** The thread that shows the dialogs being answered. */
	static Thread asking;

	/**
	 * Waits for a dialog showing message (and title), types input into its field or picks it in its
	 * list (unless input is null), and presses the button labelled press.
	 */
	static void answer(String title, String message, String input, String press) {
		// A one-element array lets the polling lambda pass back the pane it found.
		JOptionPane[] pane = new JOptionPane[1];
		// Polls every window until a showing dialog has the expected title and its option pane
		// shows the expected message.
		Gui.until(() -> {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle())) {
					JOptionPane p = Gui.find((JDialog) w, JOptionPane.class, null);
					if (p != null && message.equals(p.getMessage()))
						pane[0] = p;
				}
			return pane[0] != null;
		});
		// The answer is given only once the asking thread waits in the modal loop; if it came
		// earlier, the pane would clear the value while it was being shown.
		Gui.modal(asking);
		Gui.onEventThread(() -> {
			// A list of options gets the input selected; otherwise the input is typed into the
			// dialog's text field.
			if (input != null && Gui.find(pane[0], JComboBox.class, null) != null)
				Gui.find(pane[0], JComboBox.class, null).setSelectedItem(input);
			else if (input != null)
				Gui.find(pane[0], JTextField.class, null).setText(input);
			Gui.find(pane[0], AbstractButton.class, press).doClick();
		});
	}

	/**
	 * The dialog call runs inside a FutureTask on a new thread; answers run on the calling thread,
	 * and the result is fetched with the time limit.
	 */
	static <T> T answered(Supplier<T> dialog, Runnable answers) throws Exception {
		FutureTask<T> result = new FutureTask<>(dialog::get);
		// asking must be set before answers run, because answer() waits on that thread.
		asking = new Thread(result);
		asking.start();
		answers.run();
		return result.get(Gui.LIMIT_MS, TimeUnit.MILLISECONDS);
	}

	@Test
	void windowDialogsAskAgainUntilTheAnswerFits() throws Exception {
		DWindow w = new DWindow(100, 100, "Dialogs");
		// "abc" is not an integer, so an "invalid integer" message comes first and the question is
		// asked again; 42 is then accepted.
		assertEquals(42, (int) answered(() -> w.getIntDialog("n?"), () -> {
			answer("Dialogs", "n?", "abc", "OK");
			answer("Dialogs", "invalid integer", null, "OK");
			answer("Dialogs", "n?", "42", "OK");
		}));
		assertEquals(2.5, answered(() -> w.getDoubleDialog("x?"), () -> {
			answer("Dialogs", "x?", "two", "OK");
			answer("Dialogs", "invalid real number", null, "OK");
			answer("Dialogs", "x?", "2.5", "OK");
		}));
		assertEquals("Ann", answered(() -> w.getStringDialog("name?"), () -> answer("Dialogs", "name?", "Ann", "OK")));
		// The two labels name the buttons, and pressing "no" gives false.
		assertFalse(answered(() -> w.getBooleanDialog("sure?", "yes", "no"), () -> answer("Dialogs", "sure?", null, "no")));
		// the option is counted from 1
		assertEquals(2, (int) answered(() -> w.getOptionDialog(new String[] { "a", "b", "c" }),
				() -> answer("Dialogs", "Select an option", "b", "OK")));
		// The number 7 is shown as the message text "7".
		assertTrue(answered(() -> {
			w.showMessageDialog(7);
			return true;
		}, () -> answer("Dialogs", "7", null, "OK")));
	}

	@Test
	void utilDialogsAskAgainUntilTheAnswerFits() throws Exception {
		assertEquals(-3, (int) answered(() -> Util.getIntDialog(), () -> {
			// Empty input also counts as an invalid integer.
			answer("JLab", "Enter an int value", "", "OK");
			answer("JLab", "invalid integer", null, "OK");
			answer("JLab", "Enter an int value", "-3", "OK");
		}));
		assertEquals(0.5, answered(() -> Util.getDoubleDialog(), () -> answer("JLab", "Enter a double value", "0.5", "OK")));
		assertEquals("hi", answered(() -> Util.getStringDialog("say"), () -> answer("JLab", "say", "hi", "OK")));
		assertTrue(answered(() -> Util.getBooleanDialog(), () -> answer("JLab", "Select a boolean value", null, "true")));
		// Cancel brings up "choose one of the options" and asks again; c is the third option, so
		// the result is 3.
		assertEquals(3, (int) answered(() -> Util.getOptionDialog("pick", new String[] { "a", "b", "c" }), () -> {
			answer("JLab", "pick", "c", "Cancel");
			answer("JLab", "choose one of the options", null, "OK");
			answer("JLab", "pick", "c", "OK");
		}));
		assertTrue(answered(() -> {
			Util.showMessageDialog("done");
			return true;
		}, () -> answer("JLab", "done", null, "OK")));
	}
}
