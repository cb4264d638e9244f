/*
 * Loads departures of fixed stops and dates through Fixture.departures and checks the per-hour
 * lists, the day notes attached to departures, one trip's rows, the next-departure search and the
 * favourites store. Every Fixture.departures call reselects Fixture.plan before loading into a
 * copy of the shared request. The favourites tests write to persistent storage and call clearAll
 * at their end, so a failure midway can leave entries that later runs see.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Vector;

import org.junit.Test;

/** A stop's departures on several days, one trip, the next departure and the favourites. */
public class DeparturesTest {
    /**
     * departuresByHour holds one Vector per hour; this picks the entry at index within that hour.
     */
    private static Departure at(SaveRequest request, int hour, int index) {
        return (Departure) ((Vector) request.departuresByHour.elementAt(hour)).elementAt(index);
    }

    /**
     * matchedStops lists the day notes that matched the date and is null when none did; stops
     * lists a departure's own marks, and getStops gathers the request's marks. getTerminus returns
     * -1 for the pairs (0,4) and (1,5).
     */
    @Test
    public void workdayDeparturesAreShiftedToTheStopWithTheirMarks() throws Exception {
        // Česká on Monday 14.12.: the trip that ends there (06:30) is left out.
        SaveRequest request = Fixture.departures(0, 0, 2, 4, 14, 12);
        assertEquals("05:54 06:14 06:48 07:09 10:24 23:59", Fixture.times(request));
        assertEquals("X", Fixture.codes(at(request, 5, 0).matchedStops));
        assertEquals("@x", Fixture.codes(at(request, 6, 0).stops));
        assertEquals("@", Fixture.codes(at(request, 6, 1).stops));
        assertNull(at(request, 10, 0).matchedStops);
        assertEquals("@x", Fixture.codes(request.getStops()));
        assertEquals("Královo Pole, nádraží", Fixture.texts.getText(request.getTerminus((short) 0, (short) 5)));
        assertEquals(-1, request.getTerminus((short) 0, (short) 4));
        assertEquals(-1, request.getTerminus((short) 1, (short) 5));
        assertTrue(request.maxWidth > 0);
    }

    @Test
    public void sundayAndHolidayKeepOnlyTheirDayNotes() throws Exception {
        // On Sunday 13.12. (day-list entry 2) two departures remain, and the request gathers no
        // marks, so getStops is null.
        SaveRequest sunday = Fixture.departures(0, 0, 2, 2, 13, 12);
        assertEquals("08:04 10:24", Fixture.times(sunday));
        assertEquals("7+", Fixture.codes(at(sunday, 8, 0).matchedStops));
        assertNull(sunday.getStops());
        // 24.12. is a Thursday with the holiday note "+" in svatky.fff.
        SaveRequest holiday = Fixture.departures(0, 0, 2, 7, 24, 12);
        // The holiday brings in the 09:19 trip absent on Sunday, and only the holiday note
        // matches.
        assertEquals("08:04 09:19 10:24", Fixture.times(holiday));
        assertEquals("+", Fixture.codes(at(holiday, 8, 0).matchedStops));
    }

    @Test
    public void departuresLateAtNightWrapPastMidnight() throws Exception {
        // A departure reaching row 3 after midnight is filed in hour 0 as 00:02, with originalHour
        // still 23, and so is listed before the morning trips.
        SaveRequest request = Fixture.departures(0, 0, 3, 4, 14, 12);
        assertEquals("00:02 05:57", Fixture.times(request).substring(0, 11));
        assertEquals(23, at(request, 0, 0).originalHour);
    }

    @Test
    public void tripShowsItsTimeAtEveryStop() throws Exception {
        // buildRows yields one cell per route row; the wrapped stop's continuation rows get empty
        // text but the same cell width as its first row, and the arguments (2,6) and (0,3) give
        // null.
        SaveRequest request = Fixture.departures(0, 0, 2, 4, 14, 12);
        TableModel trip = request.buildRows((short) 1, (short) 6);
        String[] times = {"06:45", "--:--", "06:48", "06:51", "", "", "06:54"};
        assertEquals(times.length, trip.rows.size());
        for (int i = 0; i < times.length; i++) {
            assertEquals(times[i], ((Cell) trip.cells.elementAt(i)).text);
        }
        assertEquals("Česká [jen výstup]", ((TimetableRow) trip.rows.elementAt(2)).text);
        TimetableRow continuation = (TimetableRow) trip.rows.elementAt(5);
        assertTrue(continuation.continuation);
        assertEquals(3, continuation.column);
        assertEquals(((Cell) trip.cells.elementAt(3)).width, ((Cell) trip.cells.elementAt(5)).width);
        assertEquals(7, trip.rowCount);
        assertNull(request.buildRows((short) 2, (short) 6));
        assertNull(request.buildRows((short) 0, (short) 3));
    }

    @Test
    public void nextDepartureFromAGivenTime() throws Exception {
        // The search runs into later hours (06:50 gives 07:09). findNextDepartureAfter also skips
        // departures that do not serve the given column, and with -1 it matches the unfiltered
        // result. After the last Sunday departure both return null.
        SaveRequest request = Fixture.departures(0, 0, 2, 4, 14, 12);
        assertSame(at(request, 6, 1), request.findNextDeparture((byte) 6, (byte) 20));
        assertSame(at(request, 7, 0), request.findNextDeparture((byte) 6, (byte) 50));
        // The 06:48 trip does not serve column 1.
        assertSame(at(request, 7, 0), request.findNextDepartureAfter((byte) 6, (byte) 20, (short) 1));
        assertSame(at(request, 6, 1), request.findNextDepartureAfter((byte) 6, (byte) 20, (short) -1));
        SaveRequest sunday = Fixture.departures(0, 0, 2, 2, 13, 12);
        assertNull(sunday.findNextDeparture((byte) 11, (byte) 0));
        assertNull(sunday.findNextDepartureAfter((byte) 11, (byte) 0, (short) 2));
    }

    @Test
    public void favouritesAreSavedReopenedAndDeleted() throws Exception {
        SavedEntryStore store = new SavedEntryStore(Fixture.lines, Fixture.texts, Fixture.plan);
        store.saveEntry(Fixture.departures(1, 1, 1, 4, 14, 12));
        store.saveEntry(Fixture.departures(0, 0, 3, 4, 14, 12));
        store.reload();
        int trolleybus = ((SavedEntryLabel) store.labels.elementAt(0)).text.equals("32") ? 0 : store.items.size() - 1;
        assertEquals("Česká (Židenice)", ((SavedEntryRow) store.items.elementAt(trolleybus)).text);
        // The tram stop's long title wraps into continuation rows of the same record.
        assertTrue(store.items.size() > 2);

        // loadEntry restores the line, direction and row position and also selects that line in
        // Fixture.plan.
        store.loadEntry((short) trolleybus);
        assertSame(Fixture.line(1), store.currentEntry);
        assertEquals(1, store.direction);
        assertEquals(1, store.slotIndex);
        assertSame(Fixture.line(1), Fixture.plan.selected);
        store.loadEntry((short) (trolleybus == 0 ? store.items.size() - 1 : 0));
        assertSame(Fixture.line(0), store.currentEntry);
        assertEquals(0, store.direction);
        assertEquals(3, store.slotIndex);

        // After deleting and reloading, the tram's label is first; clearAll then leaves items
        // null.
        store.deleteEntry((short) trolleybus);
        store.reload();
        assertEquals("4", ((SavedEntryLabel) store.labels.elementAt(0)).text.trim());
        store.clearAll();
        store.reload();
        assertNull(store.items);
    }

    @Test
    public void favouritesOfAnEmptyStoreOrOfChangedLines() throws Exception {
        // A private RouteData, so that removing records below leaves Fixture.lines intact.
        RouteData lines = new RouteData("/Data/linky.fff", new ProgressListener());
        lines.load(new ProgressListener());
        SavedEntryStore store = new SavedEntryStore(lines, Fixture.texts, Fixture.plan);
        store.saveEntry(Fixture.departures(1, 1, 1, 4, 14, 12));
        store.clearAll();
        store.reload();
        assertEquals(0, store.getWidth((short) -2));

        // Line 32 is saved as the second line; then the data holds it alone.
        store.saveEntry(Fixture.departures(1, 1, 1, 4, 14, 12));
        store.reload();
        lines.records.removeElementAt(2);
        lines.records.removeElementAt(0);
        store.loadEntry((short) 0);
        assertSame(lines.records.elementAt(0), store.currentEntry);
        assertEquals(1, store.slotIndex);
        lines.records.removeElementAt(0);
        try {
            store.loadEntry((short) 0);
            fail();
        } catch (NullPointerException e) {
            fail();
        } catch (Exception e) {
            assertTrue(e.getMessage().indexOf("32") >= 0);
        }
        store.clearAll();
    }
}
