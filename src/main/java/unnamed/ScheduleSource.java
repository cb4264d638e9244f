package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * Dated exceptions such as holidays: a u8 count, then per date the day, month, year - 2000, a u8
 * note count and that many note codes.
 */
public final class ScheduleSource {
    private Vector dates = new Vector();

    public ScheduleSource(String name, DayCalendar notes, ProgressListener progressListener) throws IOException {
        DataInputStream input = new DataInputStream(new ResourceLoader().load(name, progressListener));
        for (int count = input.readUnsignedByte(); count > 0; count--) {
            // Arguments are read left to right, which matches the file's order of day, month,
            // year.
            DateValue date = new DateValue(input.readByte(), input.readByte(), (short) (2000 + input.readUnsignedByte()));
            date.stops = new Vector();
            for (int noteCount = input.readUnsignedByte(); noteCount > 0; noteCount--) {
                // A note code is an index into notes.days.
                date.stops.addElement(notes.days[input.readUnsignedByte()]);
            }
            dates.addElement(date);
        }
    }

    /** The exception for that date, or null. */
    public DateValue findDay(byte day, byte month, short year) {
        // Linear search; for a duplicated date the first one wins.
        for (int i = 0; i < dates.size(); i++) {
            DateValue date = (DateValue) dates.elementAt(i);
            if (date.day == day && date.month == month && date.year == year) {
                return date;
            }
        }
        return null;
    }
}
