package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/** One trip as buildRows makes it: per screen line a TimetableRow and its time Cell. */
public final class TableModel extends BaseData {
    public short rowCount;
    public Vector rows;
    public Vector cells;

    public final short getWidth(short index) {
        if (index == -2) {
            return (short) this.rows.size();
        }
        return index < 0 ? 0 : ((TimetableRow) this.rows.elementAt(index)).count;
    }

    public final short getPadding(short index) {
        return 0;
    }

    public final short findLastEnabled() {
        short last = (short) (this.rows.size() - 1);
        while (last > 0 && isDisabled(last)) {
            last--;
        }
        return last < 0 ? 0 : last;
    }

    public final boolean isWrapped(short index) {
        return ((TimetableRow) this.rows.elementAt(index)).multiline;
    }

    public final boolean isDisabled(short index) {
        return ((TimetableRow) this.rows.elementAt(index)).continuation;
    }

    public final boolean isVisible(short index) {
        return ((TimetableRow) this.rows.elementAt(index)).highlighted;
    }

    public final Vector getOptions() {
        return null;
    }

    /** The time cell, then the stop's line beside it. */
    public final void paintRow(Graphics graphics, int x, int y, short index, byte align, boolean highlighted) {
        Cell cell = (Cell) this.cells.elementAt(index);
        graphics.setFont(Render.timeMetrics);
        graphics.drawString(cell.text, x, y + 1, Graphics.LEFT | Graphics.TOP);
        graphics.drawString(((TimetableRow) this.rows.elementAt(index)).text, x + cell.width + 4, y + 1, Graphics.LEFT | Graphics.TOP);
    }
}
