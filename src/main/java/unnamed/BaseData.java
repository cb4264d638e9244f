package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A list that a Screen shows: getWidth(-2) gives the row count and getWidth(row) that row's line
 * count; a disabled row is a continuation line that the selection skips. The methods read rows,
 * the TimetableRows of a route or a trip; the lists that keep other rows override them.
 */
public abstract class BaseData {
    public Vector rows;

    private TimetableRow row(short index) {
        return (TimetableRow) this.rows.elementAt(index);
    }

    /** -2 gives the row count, a row its line count, -1 nothing (0). */
    public short getWidth(short index) {
        if (index == -2) {
            return (short) this.rows.size();
        }
        // Any negative index other than -2 gives 0 without reading rows.
        return index < 0 ? 0 : row(index).count;
    }

    public short getPadding(short index) {
        return 0;
    }

    /** The last row that is not a continuation, or 0. */
    public short findLastEnabled() {
        short last = (short) (this.rows.size() - 1);
        // Row 0 is kept even when it is a continuation, so the loop never asks isDisabled for -1.
        while (last > 0 && isDisabled(last)) {
            last--;
        }
        // An empty list leaves last at -1, which is reported as 0.
        return last < 0 ? 0 : last;
    }

    public boolean isWrapped(short index) {
        return row(index).multiline;
    }

    public boolean isDisabled(short index) {
        return row(index).continuation;
    }

    public boolean isVisible(short index) {
        return row(index).highlighted;
    }

    /** The labels (LabelEntry) that typed digits jump to, or null. */
    public Vector getOptions() {
        return null;
    }

    /** Draws one row; align 2 centres on x, 3 ends at x, anything else starts at x. */
    public abstract void paintRow(Graphics graphics, int x, int y, short index, byte align, boolean highlighted);
}
