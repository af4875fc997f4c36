/*
 * Swing formatted text field preset with initial text, a width in columns, and an optional
 * background color.
 */
package jlab.graphics;

import java.awt.Color;

import javax.swing.JFormattedTextField;

public class DStringField extends JFormattedTextField
{

    public DStringField() {
	this("", 10);
    }
    
    public DStringField(String txt) {
	// Column width equals the text length, so empty text gives zero columns.
	this(txt, txt.length());
    }

    public DStringField(String txt, int cols) {
	this(txt, cols, DNumberField.DEFAULT_COLOR);
    }

    public DStringField(String txt, int cols, Color color) {
	setText(txt);
	setColumns(cols);
	// A null color leaves the field's default background.
	if(color != null) setBackground(color);
    }
   
}
