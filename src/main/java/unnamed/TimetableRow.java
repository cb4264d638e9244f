/*
 * Plain holder of one screen row's fields, read and written directly by the code that builds route
 * and trip listings.
 */
package unnamed;

/** One screen line of a route or of a trip. */
public final class TimetableRow {
    public short stopCode;
    public String note;
    public String text;
    public short count;
    public boolean multiline;
    public boolean continuation;
    public short rowIndex;
    public short column;
    public boolean highlighted;
    public Integer widthLimit;

    /**
     * Field-by-field copy: the new row shares the same immutable note, text and widthLimit
     * objects, so later edits to either row stay independent.
     */
    public TimetableRow copy() {
        TimetableRow row = new TimetableRow();
        row.stopCode = stopCode;
        row.note = note;
        row.text = text;
        row.count = count;
        row.multiline = multiline;
        row.continuation = continuation;
        row.rowIndex = rowIndex;
        row.column = column;
        row.highlighted = highlighted;
        row.widthLimit = widthLimit;
        return row;
    }
}
