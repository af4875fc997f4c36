package jlab.graphics;

import java.awt.Button;

/**
 * customized Button class
 *
 * Unlike Button, this class does not accept characters
 * in its name that are illegal in a Java identifier.
 *
 * @see Button
 */

public class DButton extends Button {
	/**
	 * constructor creates a Button with an empty label and name
	 *
	 */
	public DButton() {
		this("");
	}

	/**
	 * constructor sets the label and name of Button to label
	 *
	 * @param label label and name of button
	 */
	public DButton(String label) {
		this(label, label);
	}

	/**
	 * constructor sets the label and name of button respectively
	 *
	 * @param label label of button
	 * @param name name of button
	 */
	public DButton(String label, String name) {
		// The label is set before the name is checked.
		super(label);
		setButtonName(name);
	}

	/**
	 * sets the name of this button to specified string
	 *
	 * @param name new name of this button
	 */
	private void setButtonName(String name) {
		boolean illegalIdent = false;
		// A null name skips the check and is set as null.
		for (int i = 0; name!=null && i < name.length(); i++) {
			// Only characters valid inside an identifier are required, so a leading digit as in
			// "1st" passes.
			if (!Character.isJavaIdentifierPart(name.charAt(i))) {
				illegalIdent = true;
				break;
			}
		}
		if (illegalIdent)
			Util.throwIllegalArgument();
		setName(name);
	}
}
