package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/** One trip as buildRows makes it: per screen line a TimetableRow and its time Cell. */
public final class TableModel extends BaseData {
    public short rowCount;
    public Vector cells;

    /** The time cell, then the stop's line beside it. */
    public final void paintRow(Graphics graphics, int x, int y, short index, byte align, boolean highlighted) {
        // cells and rows run in parallel: index i of each is the same screen line.
        Cell cell = (Cell) this.cells.elementAt(index);
        graphics.setFont(Render.timeMetrics);
        graphics.drawString(cell.text, x, y + 1, Graphics.LEFT | Graphics.TOP);
        // Both strings use timeMetrics; the stop's line starts 4 pixels past the time's width.
        graphics.drawString(((TimetableRow) this.rows.elementAt(index)).text, x + cell.width + 4, y + 1, Graphics.LEFT | Graphics.TOP);
    }
}
