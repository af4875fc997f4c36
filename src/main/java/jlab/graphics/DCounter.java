/*
 * Shows an integer as the text of an orange rectangle with a black outline. Every change of the
 * value rewrites the text and re-applies the current centre.
 */
package jlab.graphics;

import java.awt.Color;

////////////////////////////////////////////////////////////////////////////////
// DCounter
////////////////////////////////////////////////////////////////////////////////
/** A counter */

public class DCounter extends DRectangle
{
    /**
     * Plain int, so incrementing past Integer.MAX_VALUE wraps to Integer.MIN_VALUE.
     */
    int count=0;

    /**
     * Leaves count at 0 with no text or colour set.
     */
    protected DCounter() {}

    public DCounter(double w, double h, int initialValue) {
        super(w, h);
        count = initialValue;
        super.setColor(Color.ORANGE, Color.BLACK);
        updateText(count);
    }

    public void increment() {
        updateText(++count);
    }

    public void decrement() {
        updateText(--count);
    }

    public void setValue(int v) {
        count = v;
        updateText(count);
    }

    public int getValue() {
        return count;
    }

    private void updateText(int count) {
        super.setText(count);
        super.setCenter(super.getCenter());
    }
}
