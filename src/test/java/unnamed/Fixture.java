/*
 * A static initialiser starts MicroEmulator headless, then builds every data source in dependency
 * order: the calendar before ScheduleSource, which takes it, and ScheduleSource before the
 * departure source, which takes it in turn. The objects are static and shared by all test classes
 * in the JVM, so state one test leaves behind, such as the plan's selection, is seen by later
 * tests. The helpers load departures for given arguments and turn results into short strings for
 * assertions.
 */
package unnamed;

import org.microemu.app.Headless;

/** Sets up MicroEmulator's device once and loads the shipped data as the start does. */
final class Fixture {
    static DayCalendar calendar;
    static RouteData lines;
    static TextLookup texts;
    static ScheduleSource schedule;
    static SaveRequest source;
    static PlanState plan;

    static {
        Headless.main(new String[0]);
        try {
            ProgressListener progress = new ProgressListener();
            calendar = new DayCalendar("/Data/znacky.fff", progress);
            // The calendar and the lines need an explicit load after construction; the other
            // sources are used right after their constructors.
            calendar.load(progress);
            lines = new RouteData("/Data/linky.fff", progress);
            lines.load(progress);
            // Links are loaded after load, once the line records exist.
            lines.loadLinks(progress);
            texts = new TextLookup("/Data/zastavky.fff", progress);
            schedule = new ScheduleSource("/Data/svatky.fff", calendar, progress);
            source = new SaveRequest("/Data/odjezdy.fff", schedule, progress);
            plan = new PlanState("/Data/trasy.fff", progress);
        } catch (Exception e) {
            // A static block cannot throw checked exceptions, so failures are rethrown unchecked
            // and the class fails to initialise.
            throw new RuntimeException(e);
        }
    }

    static Item line(int index) {
        return (Item) lines.records.elementAt(index);
    }

    /** The departures of a line and direction at the stop of that row, on that dayList entry and date in 2026. */
    static SaveRequest departures(int line, int direction, int position, int dayIndex, int day, int month) throws Exception {
        // The plan is selected for this line and direction first because loadDepartures takes it,
        // and position indexes its rows.
        plan.select((byte) direction, line(line), texts);
        SaveRequest request = source.copy();
        request.loadDepartures((byte) direction, line(line), plan, texts, (short) position, calendar, (byte) dayIndex, (byte) day, (byte) month, (short) 2026, null);
        return request;
    }

    /** "HH:MM" of each departure, hour by hour. */
    static String times(SaveRequest request) {
        StringBuffer text = new StringBuffer();
        // A request with no departures, or an hour with a null list, adds nothing, so an empty
        // request yields "".
        for (int hour = 0; request.departuresByHour != null && hour < 24; hour++) {
            java.util.Vector departures = (java.util.Vector) request.departuresByHour.elementAt(hour);
            for (int i = 0; departures != null && i < departures.size(); i++) {
                Departure departure = (Departure) departures.elementAt(i);
                // The space goes only between entries, never before the first.
                text.append(text.length() == 0 ? "" : " ").append(Render.formatTime(departure.hour, departure.minute));
            }
        }
        return text.toString();
    }

    static String codes(java.util.Vector notes) {
        StringBuffer text = new StringBuffer();
        // A null vector yields an empty string.
        for (int i = 0; notes != null && i < notes.size(); i++) {
            text.append(((DayEntry) notes.elementAt(i)).code);
        }
        return text.toString();
    }
}
