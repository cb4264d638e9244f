package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A list that a Screen shows: getWidth(-2) gives the row count and getWidth(row) that row's line
 * count; a disabled row is a continuation line that the selection skips.
 */
public abstract class BaseData {
    public abstract short getWidth(short index);

    public abstract short getPadding(short index);

    public abstract short findLastEnabled();

    public abstract boolean isWrapped(short index);

    public abstract boolean isDisabled(short index);

    public abstract boolean isVisible(short index);

    /** The labels (LabelEntry) that typed digits jump to, or null. */
    public abstract Vector getOptions();

    /** Draws one row; align 2 centres on x, 3 ends at x, anything else starts at x. */
    public abstract void paintRow(Graphics graphics, int x, int y, short index, byte align, boolean highlighted);
}
