package unnamed;

import java.util.Vector;

/** A date; stops holds the notes that a dated exception brings. */
public final class DateValue {
    public byte day;
    public byte month;
    /**
     * The full year; ScheduleSource stores 2000 plus the file's byte.
     */
    public short year;
    public Vector stops;

    public DateValue(byte day, byte month, short year) {
        this.day = day;
        this.month = month;
        this.year = year;
    }
}
