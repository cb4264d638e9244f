/*
 * Checks the day calendar, the line records and the route plan built from the shipped data that
 * Fixture loads once. All tests share Fixture's static objects, and plan.select replaces the
 * plan's rows and stop data, so the route test selects before reading them. Counts and indices
 * asserted here come straight from that data, so changing the data files means updating these
 * numbers.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Reading the notes, the lines with their transfers and icons, and a line's route. */
public class DataTest {
    /**
     * Casts one element of a Vector of day entries; used for both the day list and the week order.
     */
    private static DayEntry row(java.util.Vector rows, int index) {
        return (DayEntry) rows.elementAt(index);
    }

    /**
     * Entries 1, 2, 5 and 6 probe a weekday, a description, a marked non-weekday with an image,
     * and an entry with no icon. The week order has seven entries, opening with Monday's name and
     * ending with day number 1.
     */
    @Test
    public void notesGiveDayTypesMarksAndTheWeek() {
        DayCalendar calendar = Fixture.calendar;
        assertEquals("X67+12345", Fixture.codes(calendar.dayList));
        assertTrue(calendar.days[1].weekday);
        assertEquals("jede v sobotu", calendar.days[2].description);
        assertTrue(calendar.days[5].marked && !calendar.days[5].weekday);
        assertNotNull(calendar.days[5].icon.image);
        assertNull(calendar.days[6].icon);
        assertEquals(8, row(calendar.dayList, 3).dayNumber);
        assertEquals(7, calendar.weekOrder.size());
        assertEquals("Pondělí", row(calendar.weekOrder, 0).name);
        assertEquals(1, row(calendar.weekOrder, 6).dayNumber);
    }

    /**
     * Arguments to addDays are day, month, year and count: 30.11. plus 5 crosses a month end to
     * 5.12., and 30.12. plus 3 crosses a year end to 2.1.2027. previousDay wraps 1 back to 6.
     */
    @Test
    public void weekdaysMapToDayListAndDatesRollOver() {
        assertEquals(4, Fixture.calendar.findDayIndex((short) 2, (byte) 0));
        assertEquals(2, Fixture.calendar.findDayIndex((short) 1, (byte) 0));
        assertEquals(1, Fixture.calendar.findDayIndex((short) 6, (byte) 1));
        assertEquals(2, Fixture.calendar.findDayIndex((short) 7, (byte) 1));
        DateValue date = DayCalendar.addDays((byte) 30, (byte) 11, (short) 2026, (byte) 5);
        assertEquals("5.12.2026", date.day + "." + date.month + "." + date.year);
        date = DayCalendar.addDays((byte) 30, (byte) 12, (short) 2026, (byte) 3);
        assertEquals("2.1.2027", date.day + "." + date.month + "." + date.year);
        date = DayCalendar.addDays((byte) 10, (byte) 2, (short) 2026, (byte) 5);
        assertEquals("15.2.2026", date.day + "." + date.month + "." + date.year);
        assertEquals(0, DayCalendar.previousDay((short) 2));
        assertEquals(6, DayCalendar.previousDay((short) 1));
    }

    /**
     * A record's name may keep trailing padding ("4 "), while the separate label holds the bare
     * text.
     */
    @Test
    public void linesLoadWithTransfersAndIcons() throws Exception {
        assertEquals(3, Fixture.lines.recordCount);
        Item tram = Fixture.line(0);
        assertEquals("4 ", tram.name);
        assertEquals("N95", Fixture.line(2).name);
        assertEquals("32", ((LabelEntry) Fixture.lines.labels.elementAt(1)).text);
        assertEquals(1, tram.iconIndex);
        assertEquals("1.9.2026", tram.validFrom.day + "." + tram.validFrom.month + "." + tram.validFrom.year);
        assertEquals(2027, tram.validTo.year);
        assertTrue(Fixture.line(2).workday && !Fixture.line(2).weekend);

        // Links are checked in both directions and by identity, so assertSame rather than
        // equality.
        Item side = (Item) Fixture.lines.sideRecords.elementAt(0);
        assertEquals(1, side.fromIndex);
        assertEquals(6, side.toIndex);
        assertSame(Fixture.line(1), tram.links.elementAt(0));
        assertSame(side, tram.links.elementAt(1));
        assertSame(tram, Fixture.line(1).links.elementAt(0));
        assertSame(tram, side.links.elementAt(0));
        // A workday-only line with no transfer lists itself.
        assertEquals(1, Fixture.line(2).links.size());
        assertSame(Fixture.line(2), Fixture.line(2).links.elementAt(0));

        // Each loadIcons call rebuilds vehicleIcons for the given size; heights 19, 15 and 8
        // differ from the arguments 16, 12 and 4, and an alpha of 0 at the top-left pixel shows
        // transparency is kept.
        Fixture.lines.loadIcons((short) 16);
        VehicleIcon icon = (VehicleIcon) Fixture.lines.vehicleIcons.elementAt(2);
        assertEquals("Trolejbus", icon.name);
        assertEquals(19, icon.image.getHeight());
        int[] pixel = new int[1];
        icon.image.getRGB(pixel, 0, 1, 0, 0, 1, 1);
        assertEquals(0, pixel[0] >>> 24);
        Fixture.lines.loadIcons((short) 12);
        assertEquals(15, ((VehicleIcon) Fixture.lines.vehicleIcons.elementAt(0)).image.getHeight());
        Fixture.lines.loadIcons((short) 4);
        assertEquals(8, ((VehicleIcon) Fixture.lines.vehicleIcons.elementAt(0)).image.getHeight());
    }

    @Test
    public void routeRowsWrapAndPatternsEndAtTheirTerminus() throws Exception {
        PlanState plan = Fixture.plan;
        plan.select((byte) 0, Fixture.line(0), Fixture.texts);
        assertEquals(7, plan.rows.size());
        TimetableRow stop = (TimetableRow) plan.rows.elementAt(2);
        assertEquals("jen výstup", stop.note);
        assertEquals("Česká [jen výstup]", stop.text);
        TimetableRow wrapped = (TimetableRow) plan.rows.elementAt(3);
        assertEquals(3, wrapped.count);
        assertTrue(wrapped.multiline && !wrapped.continuation);
        TimetableRow continuation = (TimetableRow) plan.rows.elementAt(5);
        assertTrue(continuation.continuation);
        assertEquals(3, continuation.column);
        assertEquals(5, continuation.rowIndex);
        assertEquals(4, ((TimetableRow) plan.rows.elementAt(6)).column);
        assertEquals(6, plan.findLastEnabled());

        // The second pattern ends earlier, at position 3, with stop 4 disabled.
        assertEquals(4, plan.stopData.size());
        StopData full = (StopData) plan.stopData.elementAt(0);
        assertEquals(5, full.position);
        assertEquals("Královo Pole, nádraží", Fixture.texts.getText(full.terminus));
        StopData shortTrip = (StopData) plan.stopData.elementAt(1);
        assertEquals(3, shortTrip.position);
        assertFalse(shortTrip.enabled[4]);
        assertEquals(4, shortTrip.offsets[3]);
        assertEquals(0, ((StopData) plan.stopData.elementAt(3)).terminus);

        // The other direction starts from the former terminus, stop code 6.
        plan.select((byte) 1, Fixture.line(0), Fixture.texts);
        assertEquals("Královo Pole, nádraží", ((TimetableRow) plan.rows.elementAt(0)).text);
        assertEquals(6, ((TimetableRow) plan.rows.elementAt(0)).stopCode);
    }
}
