/*
 * Reads one line's packed departure records from a byte stream, keeps those that run in the wanted
 * direction, serve the chosen stop and pass the day filter, and files them into 24 hourly buckets
 * by their time at that stop. loadDepartures must run first, because it fills departuresByHour,
 * stopIndex, plan and the other public fields that getTerminus, getStops, buildRows and the two
 * find methods read. copy hands the same stream and schedule source to a new request, so another
 * stop can be loaded without calling the loader again. The stream is reset before each load.
 * During loading, maxWidth tracks the widest rendered minute-plus-stops label.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.util.Vector;

public final class SaveRequest {
    /**
     * Widest label in pixels seen by the last loadDepartures; set back to 0 at the start of each
     * load and stays 0 when nothing matched.
     */
    public short maxWidth;
    public TextLookup stopTable;
    public PlanState plan;
    public Item lineInfo;
    public DayCalendar calendar;
    public DayEntry currentDay;
    public byte dayIndex;
    /**
     * Text index of the selected row's stop code; departures whose stop data names this index as
     * terminus are dropped or passed over.
     */
    public short stopIndex;
    public byte day;
    public byte month;
    public short year;
    public short stopPosition;
    /**
     * Null until the first match of a load; after that it has 24 slots, and slot h is either null
     * or a Vector of Departure objects in the order they appear in the stream, not sorted by
     * minute.
     */
    public Vector departuresByHour;
    /**
     * May be null; when its findDay has an entry for the date, that entry's stop list replaces the
     * built-in day-code rule.
     */
    public ScheduleSource scheduleSource;
    /**
     * Shared with every copy; each load resets and skips, so whatever position an earlier load
     * left does not matter.
     */
    private ByteArrayInputStream dataStream;
    /**
     * Per-record scratch flag: it says whether the current record is kept and whether its notes
     * and extras are parsed or skipped.
     */
    private boolean matches;
    
    public SaveRequest(final String source, final ScheduleSource scheduleSource, final ProgressListener progressListener) {
        this.maxWidth = 0;
        // The whole resource is loaded into memory at once, reporting progress to the listener.
        this.dataStream = new ResourceLoader().load(source, progressListener);
        this.scheduleSource = scheduleSource;
    }

    public SaveRequest() {
        // Leaves dataStream and scheduleSource null; copy fills them in afterwards.
        this.maxWidth = 0;
    }
    
    /**
     * Only the stream reference and the schedule source carry over; loaded departures, maxWidth
     * and the selection fields start fresh.
     */
    public final SaveRequest copy() {
        final SaveRequest saveRequest = new SaveRequest();
        saveRequest.dataStream = this.dataStream;
        saveRequest.scheduleSource = this.scheduleSource;
        return saveRequest;
    }
    
    public final void loadDepartures(final byte direction, final Item lineInfo, final PlanState plan, final TextLookup stopTable, final short stopPosition, final DayCalendar calendar, final byte dayIndex, final byte day, final byte month, final short year, final ProgressListener progressListener) throws Exception {
        final short position = stopPosition;
        this.day = day;
        this.month = month;
        this.year = year;
        // Holds the schedule source's day entries for the date, or stays null when there is no
        // source or no entry for that day.
        Vector vector = null;
        if (this.scheduleSource != null) {
            if (this.scheduleSource.findDay(this.day, this.month, this.year) != null) {
                vector = this.scheduleSource.findDay(this.day, this.month, this.year).stops;
            }
            else {
                vector = null;
            }
        }
        // For three fixed dates and lines whose iconIndex is 0 or 1, the list is replaced by a
        // one-element list holding calendar.days[5], overriding whatever the schedule source gave.
        if (this.day == 1 && this.month == 6 && this.year == 2011 && (lineInfo.iconIndex == 0 || lineInfo.iconIndex == 1)) {
            vector = new Vector();
            vector.addElement(calendar.days[5]);
        }
        if (this.day == 2 && this.month == 6 && this.year == 2011 && (lineInfo.iconIndex == 0 || lineInfo.iconIndex == 1)) {
            vector = new Vector();
            vector.addElement(calendar.days[5]);
        }
        if (this.day == 3 && this.month == 6 && this.year == 2011 && (lineInfo.iconIndex == 0 || lineInfo.iconIndex == 1)) {
            vector = new Vector();
            vector.addElement(calendar.days[5]);
        }
        this.stopPosition = stopPosition;
        this.dayIndex = dayIndex;
        this.maxWidth = 0;
        this.currentDay = (DayEntry)calendar.dayList.elementAt(dayIndex);
        // The day code of the chosen dayList entry drives the day filter for every record.
        final byte dayCode = ((DayEntry)calendar.dayList.elementAt(dayIndex)).dayNumber;
        this.departuresByHour = null;
        this.stopTable = stopTable;
        this.plan = plan;
        this.lineInfo = lineInfo;
        this.calendar = calendar;
        // Resolved once here so the terminus test and the two find methods can compare plain
        // indexes.
        this.stopIndex = stopTable.textIndex(((TimetableRow)plan.rows.elementAt(position)).stopCode);
        // Position among the rows that are not wrapped continuation lines
        short compactPosition = position;
        // For every earlier row that is not a continuation, getWidth - 1 is subtracted. For
        // example, one earlier row spanning 3 lines turns position 5 into 3.
        for (int i = 0; i < stopPosition; ++i) {
            if (!((TimetableRow)plan.rows.elementAt(i)).continuation) {
                compactPosition -= (short)(plan.getWidth((short)i) - 1);
            }
        }
        plan.rows.elementAt(compactPosition);
        // stopColumn is one past the compact position, and it indexes StopData.enabled and
        // offsets; buildRows uses the same offset by one (column + 1). For example, compact
        // position 3 reads slot 4.
        final short stopColumn = (short)(compactPosition + 1);
        // The row's own column is what the three-byte extra entries are matched against.
        final short column = ((TimetableRow)plan.rows.elementAt(position)).column;
        byte wantedDirection = direction;
        // Any positive direction becomes 1 to match the single direction bit in a record, which is
        // only ever 0 or 1, so a negative direction matches no record.
        if (direction > 0) {
            wantedDirection = 1;
        }
        this.dataStream.reset();
        // lineInfo.departure is the byte offset of this line's block in the stream.
        this.dataStream.skip(lineInfo.departure);
        final byte[] countBytes = new byte[2];
        this.dataStream.read(countBytes);
        // Big-endian unsigned count; for example, bytes 0x01 and 0x2C give 1 * 256 + 44 = 300
        // records.
        final short departureCount = (short)((short)(countBytes[0] & 0xFF) * 256 + (short)(countBytes[1] & 0xFF));
        if (progressListener != null) {
            progressListener.total = departureCount;
        }
        for (short index = 1; index <= departureCount; ++index) {
            if (progressListener != null) {
                progressListener.step(1);
            }
            // Record: stop data index, hour, minute, flags (direction, note count, extra stops present)
            final byte[] record = new byte[4];
            this.dataStream.read(record);
            this.matches = true;
            final Departure departure = new Departure();
            // Layout: byte 0 is the 1-based stop data index, the low 5 bits of byte 1 the hour,
            // the low 6 bits of byte 2 the minute, and in byte 3 bit 1 is direction, bits 2 to 5
            // are the note count and bit 0 the extras flag. For example, byte 3 = 0x0B gives
            // direction 1, 2 notes and extras present.
            departure.stopDataIndex = (short)(record[0] & 0xFF);
            departure.direction = (byte)((record[3] & 0x2) / 2);
            departure.hour = (byte)(record[1] & 0x1F);
            departure.minute = (byte)(record[2] & 0x3F);
            // The untouched times are kept so buildRows can add each column's own offset to the
            // starting time.
            departure.originalHour = departure.hour;
            departure.originalMinute = departure.minute;
            // stopDataIndex is 1-based, hence the -1 whenever plan.stopData is read.
            if (departure.direction == wantedDirection && ((StopData)plan.stopData.elementAt(departure.stopDataIndex - 1)).enabled[stopColumn]) {
                final short minute = (short)departure.minute;
                final short hour = (short)departure.hour;
                // The offset is added to the minute, and the carry goes into the hour, modulo 24.
                // For example, 8:50 with offset 17 gives 67 minutes, so 9:07; 23:50 with offset 17
                // wraps to 0:07.
                departure.minute = (byte)((minute + ((StopData)plan.stopData.elementAt(departure.stopDataIndex - 1)).offsets[stopColumn]) % 60);
                departure.hour = (byte)((hour + (minute + ((StopData)plan.stopData.elementAt(departure.stopDataIndex - 1)).offsets[stopColumn]) / 60) % 24);
                this.matches = true;
            }
            else {
                this.matches = false;
            }
            int atStopFound = 0;
            final byte noteCount = (byte)((record[3] & 0x3C) / 4);
            final int hasExtraStops = (short)(record[3] & 0x1) == 0 ? 0 : 1;
            // Note bytes are parsed only for records still in play; otherwise they are skipped so
            // the stream stays aligned on the next record.
            if (this.matches) {
                final byte[] noteCodes = new byte[noteCount];
                this.dataStream.read(noteCodes);
                // From here the record survives only through a day condition below, or when it has
                // no notes or no day condition at all.
                this.matches = false;
                if (noteCount == 0) {
                    this.matches = true;
                }
                int hasTarget = 0;
                for (byte k = 1; k <= noteCount; ++k) {
                    // Each note byte indexes calendar.days, and every entry in that entry's next
                    // chain is examined.
                    for (DayEntry stop = calendar.days[(short)(noteCodes[k - 1] & 0xFF)]; stop != null; stop = stop.next) {
                        // Entries that are not weekday conditions but are marked are annotations
                        // shown with the departure; an "@" among them is remembered for the extras
                        // filter.
                        if (!stop.weekday && stop.marked) {
                            departure.stops = addUnique(departure.stops, stop);
                            if (stop.code.compareTo("@") == 0) {
                                atStopFound = 1;
                            }
                        }
                        // A weekday entry is a day condition; once any is seen, the record needs
                        // at least one condition to match.
                        if (stop.weekday) {
                            hasTarget = 1;
                            // When the schedule source has an entry for the day, a target note
                            // matches only if its code appears in that day's stop list. Otherwise
                            // the chosen day's code decides: "X" for day codes up to 5, a
                            // code equal to the day code's digits, or "+" for day code 8.
                            if (vector != null) {
                                for (short i = 0; i < vector.size(); ++i) {
                                    if (stop.code.compareTo(((DayEntry)vector.elementAt(i)).code) == 0) {
                                        this.matches = true;
                                        departure.matchedStops = addUnique(departure.matchedStops, stop);
                                    }
                                }
                            }
                            else {
                                // For example, day code 3 accepts "X" and "3", while day code 8
                                // accepts "8" and "+". In this branch every condition goes into
                                // matchedStops, matched or not, whereas the branch above adds only
                                // the matching ones.
                                if (stop.code.compareTo("X") == 0 && dayCode <= 5 || stop.code.compareTo(String.valueOf(dayCode)) == 0
                                        || stop.code.compareTo("+") == 0 && dayCode == 8) {
                                    this.matches = true;
                                }
                                departure.matchedStops = addUnique(departure.matchedStops, stop);
                            }
                        }
                    }
                }
                // A record whose notes hold no day condition runs on every day.
                if (hasTarget == 0) {
                    this.matches = true;
                }
            }
            else {
                this.dataStream.skip(noteCount);
            }
            // The extras block is a count byte followed by count * 3 bytes; the count is always
            // read, and the entries are skipped when the record was already rejected.
            if (hasExtraStops == 1) {
                final byte[] array = new byte[1];
                this.dataStream.read(array);
                final short extraCount = (short)(array[0] & 0xFF);
                if (this.matches) {
                    final byte[] extras = new byte[extraCount * 3];
                    this.dataStream.read(extras);
                    if (plan.pending != 0) {
                        plan.getWidth((short)(-1));
                    }
                    // Each extra entry is three bytes: a column byte, then a big-endian 16-bit
                    // index into days. Only entries for this row's column are added. An "@"
                    // entry is dropped only when a note already supplied an "@" stop.
                    for (short k = 1; k <= extraCount; ++k) {
                        // For example, entry bytes 02 01 05 name column 2 and days index 1 * 256 +
                        // 5 = 261.
                        if ((short)(extras[(k - 1) * 3] & 0xFF) == column && (calendar.days[(short)((short)(extras[(k - 1) * 3 + 1]
                                & 0xFF) * 256 + (short)(extras[(k - 1) * 3 + 2] & 0xFF))].code.compareTo("@") != 0
                                || atStopFound != 1)) {
                            departure.stops = addUnique(departure.stops,
                                    calendar.days[(short)((short)(extras[(k - 1) * 3 + 1] & 0xFF) * 256
                                    + (short)(extras[(k - 1) * 3 + 2] & 0xFF))]);
                        }
                    }
                }
                else {
                    this.dataStream.skip(extraCount * 3);
                }
            }
            // A run whose stop data gives this stop as terminus at this same column ends here, so
            // it is removed even after passing the day filter.
            if (departure.direction == wantedDirection && ((StopData)plan.stopData.elementAt(departure.stopDataIndex - 1)).enabled[stopColumn]
                    && ((StopData)this.plan.stopData.elementAt(departure.stopDataIndex - 1)).terminus == this.stopIndex
                    && ((StopData)this.plan.stopData.elementAt(departure.stopDataIndex - 1)).position == stopColumn) {
                this.matches = false;
            }
            if (this.matches) {
                // Created lazily with 24 null slots, so a load with no match leaves
                // departuresByHour null.
                if (this.departuresByHour == null) {
                    this.departuresByHour = new Vector();
                    this.departuresByHour.setSize(24);
                }
                if (departure.hour <= 23 && departure.hour >= 0) {
                    if (this.departuresByHour.elementAt(departure.hour) == null) {
                        this.departuresByHour.setElementAt(new Vector(), (int)departure.hour);
                    }
                    ((Vector)this.departuresByHour.elementAt(departure.hour)).addElement(departure);
                    final short minuteWidth = (short)Render.metrics.stringWidth(Render.formatMinute(departure.minute));
                    final short stopsWidth = Render.measureStops(departure.stops, Render.metrics, Render.stopFont, Render.lineFont, false);
                    // Width is minute width + 1, plus 1 when there are no stops, or stops width +
                    // 3 when there are. For example, 12 and 20 give 36; 12 and 0 give 14.
                    final short width = (short)(minuteWidth + (1 + (stopsWidth == 0 ? 1 : stopsWidth + 2 + 1)));
                    if (this.maxWidth < width) {
                        this.maxWidth = width;
                    }
                }
            }
        }
    }
    
    /**
     * Creates the vector when given null and returns it, so callers must store the result;
     * contains keeps each entry once.
     */
    private static Vector addUnique(final Vector vector, final DayEntry routeStop) {
        Vector vector2;
        if (vector == null) {
            vector2 = new Vector();
        }
        else {
            vector2 = vector;
        }
        if (!vector2.contains(routeStop)) {
            vector2.addElement(routeStop);
        }
        return vector2;
    }
    
    /**
     * This returns the terminus (its stop text index) of the index-th departure in that hour, or
     * -1 when the hour or index has no departure. Hour and index must not be negative.
     */
    public final short getTerminus(final short index, final short hour) {
        if (this.departuresByHour != null) {
            if (this.departuresByHour.size() > hour) {
                if (this.departuresByHour.elementAt(hour) != null) {
                    if (((Vector)this.departuresByHour.elementAt(hour)).size() > index) {
                        // The -1 turns the 1-based stopDataIndex into a stopData position.
                        return ((StopData)this.plan.stopData.elementAt(((Departure)((Vector)this.departuresByHour.elementAt(hour)).elementAt(index)).stopDataIndex - 1)).terminus;
                    }
                }
            }
        }
        return -1;
    }
    
    /**
     * Collects every stop annotation across all buckets, in hour order and then stream order,
     * keeping the first occurrence; returns null instead of an empty vector.
     */
    public final Vector getStops() {
        Vector stops = new Vector();
        if (this.departuresByHour != null) {
            for (short i = 0; i < this.departuresByHour.size(); ++i) {
                if (this.departuresByHour.elementAt(i) != null) {
                    for (short j = 0; j < ((Vector)this.departuresByHour.elementAt(i)).size(); ++j) {
                        if (((Departure)((Vector)this.departuresByHour.elementAt(i)).elementAt(j)).stops != null) {
                            for (short k = 0; k < ((Departure)((Vector)this.departuresByHour.elementAt(i)).elementAt(j)).stops.size(); ++k) {
                                if (!stops.contains((Object)((Departure)((Vector)this.departuresByHour.elementAt(i)).elementAt(j)).stops.elementAt(k))) {
                                    stops.addElement(((Departure)((Vector)this.departuresByHour.elementAt(i)).elementAt(j)).stops.elementAt(k));
                                }
                            }
                        }
                    }
                }
            }
        }
        if (stops.size() <= 0) {
            stops = null;
        }
        return stops;
    }
    
    /**
     * Builds the route table for one loaded departure: one row per non-continuation plan row with
     * its time, where wrapped stop text adds continuation rows. Returns null when
     * departuresByHour, the hour slot or the index is missing.
     */
    public final TableModel buildRows(final short index, final short hour) {
        TableModel tableModel;
        if (this.departuresByHour != null) {
            if (this.departuresByHour.size() > hour) {
                if (this.departuresByHour.elementAt(hour) != null) {
                    if (((Vector)this.departuresByHour.elementAt(hour)).size() > index) {
                        final short stopDataIndex = (short)(((Departure)((Vector)this.departuresByHour.elementAt(hour)).elementAt(index)).stopDataIndex - 1);
                        tableModel = new TableModel();
                        tableModel.rowCount = 0;
                        tableModel.rows = new Vector();
                        tableModel.cells = new Vector();
                        // column counts only the non-continuation rows, while rowIndex and
                        // rowCount advance for every plan row, continuation ones included.
                        short column = 0;
                        short rowIndex = 0;
                        for (int i = 0; i < this.plan.rows.size(); ++i) {
                            if (!((TimetableRow)this.plan.rows.elementAt(i)).continuation) {
                                final TimetableRow copy = ((TimetableRow)this.plan.rows.elementAt(i)).copy();
                                copy.column = column;
                                // The untouched start time is used so each column adds its own
                                // offset rather than the offset of the stop that was loaded.
                                final short startMinute = (short)((Departure)((Vector)this.departuresByHour.elementAt(hour)).elementAt(index)).originalMinute;
                                final short startHour = (short)((Departure)((Vector)this.departuresByHour.elementAt(hour)).elementAt(index)).originalHour;
                                final byte minute = (byte)((startMinute + ((StopData)this.plan.stopData.elementAt(stopDataIndex)).offsets[column + 1]) % 60);
                                final byte stopHour = (byte)((startHour + (startMinute + ((StopData)this.plan.stopData.elementAt(stopDataIndex)).offsets[column + 1]) / 60) % 24);
                                // The text width is reduced by the width of the time, measured on
                                // "00:00" when the column is not served, so served and unserved
                                // rows wrap alike.
                                final Vector lines = Globals.wrapText(Globals.screenWidth - 4 - Render.timeMetrics.stringWidth(((StopData)this.plan.stopData.elementAt(stopDataIndex)).enabled[column + 1]
                                        ? Render.formatTime(stopHour, minute) : "00:00"),
                                        new StringBuffer().append(this.stopTable.getText(this.stopTable.textIndex(((TimetableRow)this.plan.rows.elementAt(i)).stopCode)))
                                        .append(((TimetableRow)this.plan.rows.elementAt(i)).note == null ? ""
                                        : new StringBuffer().append(" [").append(((TimetableRow)this.plan.rows.elementAt(i)).note)
                                        .append("] ").toString()).toString(), copy.widthLimit, Render.timeMetrics);
                                copy.count = (short)lines.size();
                                copy.text = (String)lines.elementAt(0);
                                copy.multiline = (lines.size() > 1);
                                copy.rowIndex = rowIndex;
                                // A row stays highlighted only if this departure serves its
                                // column.
                                copy.highlighted = copy.highlighted ? ((StopData)this.plan.stopData.elementAt(stopDataIndex)).enabled[column + 1] : false;
                                // Unserved columns show "--:--", but the cell width is still taken
                                // from "00:00".
                                final Cell cell = new Cell(((StopData)this.plan.stopData.elementAt(stopDataIndex)).enabled[column + 1] ? Render.formatTime(stopHour, minute) : "--:--",
                                        (short)Render.timeMetrics.stringWidth(((StopData)this.plan.stopData.elementAt(stopDataIndex)).enabled[column + 1] ? Render.formatTime(stopHour, minute) : "00:00"));
                                tableModel.rows.addElement(copy);
                                tableModel.cells.addElement(cell);
                                // Each further wrapped line becomes a continuation row that shares
                                // the first line's count, rowIndex and column, with an empty cell
                                // of the same width.
                                for (short j = 1; j < lines.size(); ++j) {
                                    final TimetableRow timetableRow = new TimetableRow();
                                    timetableRow.count = copy.count;
                                    timetableRow.multiline = copy.multiline;
                                    timetableRow.continuation = true;
                                    timetableRow.rowIndex = rowIndex;
                                    timetableRow.stopCode = copy.stopCode;
                                    timetableRow.column = column;
                                    timetableRow.text = (String)lines.elementAt(j);
                                    timetableRow.highlighted = copy.highlighted;
                                    tableModel.rows.addElement(timetableRow);
                                    final Cell cell2 = new Cell("", cell.width);
                                    tableModel.cells.addElement(cell2);
                                }
                                ++column;
                            }
                            ++rowIndex;
                            ++tableModel.rowCount;
                        }
                    }
                    else {
                        tableModel = null;
                    }
                }
                else {
                    tableModel = null;
                }
            }
            else {
                tableModel = null;
            }
        }
        else {
            tableModel = null;
        }
        return tableModel;
    }
    
    /**
     * Scans buckets from the given hour to 23, and in each takes the first departure, in stream
     * order, that is at or after the minute or lies in a later hour. For example, at 8:45 with
     * bucket 8 holding 8:30 and 8:50, it returns 8:50. It returns null when nothing remains before
     * midnight, and an hour of 24 or more also gives null.
     */
    public final Departure findNextDeparture(final byte hour, final byte minute) {
        Departure departure = null;
        if (this.departuresByHour != null) {
            for (byte h = hour; h < 24; ++h) {
                if (this.departuresByHour.elementAt(h) != null) {
                    final short size = (short)((Vector)this.departuresByHour.elementAt(h)).size();
                    for (byte k = 0; k < size; ++k) {
                        System.out.println(new StringBuffer().append(h).append("/").append(k).toString());
                        // A bucket's departures all share the bucket's hour, so the hour test is
                        // true only for buckets after the requested one.
                        if (((Departure)((Vector)this.departuresByHour.elementAt(h)).elementAt(k)).minute >= minute || ((Departure)((Vector)this.departuresByHour.elementAt(h)).elementAt(k)).hour != hour) {
                            departure = (Departure)((Vector)this.departuresByHour.elementAt(h)).elementAt(k);
                            break;
                        }
                    }
                }
                if (departure != null) {
                    return departure;
                }
            }
        }
        return departure;
    }
    
    /**
     * This works like findNextDeparture but skips departures whose terminus is this stop.
     * When column is not -1, it also requires the departure to serve that column.
     */
    public final Departure findNextDepartureAfter(final byte hour, final byte minute, final short column) {
        Departure departure = null;
        if (this.departuresByHour != null) {
            System.out.println("Odjezdy ! null");
            for (byte h = hour; h < 24; ++h) {
                if (this.departuresByHour.elementAt(h) != null) {
                    final short size = (short)((Vector)this.departuresByHour.elementAt(h)).size();
                    for (byte k = 0; k < size; ++k) {
                        System.out.println("---a");
                        // column + 1 indexes enabled in the same one-off way as stopColumn in
                        // loadDepartures.
                        if (column != -1) {
                            if (((StopData)this.plan.stopData.elementAt(((Departure)((Vector)this.departuresByHour.elementAt(h)).elementAt(k)).stopDataIndex - 1)).enabled[column + 1] && (((Departure)((Vector)this.departuresByHour.elementAt(h)).elementAt(k)).minute >= minute || ((Departure)((Vector)this.departuresByHour.elementAt(h)).elementAt(k)).hour != hour) && ((StopData)this.plan.stopData.elementAt(((Departure)((Vector)this.departuresByHour.elementAt(h)).elementAt(k)).stopDataIndex - 1)).terminus != this.stopIndex) {
                                departure = (Departure)((Vector)this.departuresByHour.elementAt(h)).elementAt(k);
                                break;
                            }
                        }
                        else if (((Departure)((Vector)this.departuresByHour.elementAt(h)).elementAt(k)).minute >= minute || ((Departure)((Vector)this.departuresByHour.elementAt(h)).elementAt(k)).hour != hour) {
                            System.out.println(new StringBuffer().append("Nejblizsi odjezd ")
                                    .append(((StopData)this.plan.stopData.elementAt(((Departure)((Vector)this.departuresByHour.elementAt(h)).elementAt(k)).stopDataIndex - 1)).terminus).toString());
                            System.out.println(new StringBuffer().append(" : ")
                                    .append(((Departure)((Vector)this.departuresByHour.elementAt(h)).elementAt(k)).hour).append(":")
                                    .append(((Departure)((Vector)this.departuresByHour.elementAt(h)).elementAt(k)).minute).append(" | ").append("(")
                                    .append(((StopData)this.plan.stopData.elementAt(((Departure)((Vector)this.departuresByHour.elementAt(h)).elementAt(k)).stopDataIndex - 1)).terminus)
                                    .append(") ").append(this.stopIndex).append(" -> ")
                                    .append(((Departure)((Vector)this.departuresByHour.elementAt(h)).elementAt(k)).stopDataIndex - 1).toString());
                            // A departure ending at this stop is passed over, and the scan goes on
                            // within the same bucket.
                            if (((StopData)this.plan.stopData.elementAt(((Departure)((Vector)this.departuresByHour.elementAt(h)).elementAt(k)).stopDataIndex - 1)).terminus != this.stopIndex) {
                                departure = (Departure)((Vector)this.departuresByHour.elementAt(h)).elementAt(k);
                                System.out.println("break");
                                break;
                            }
                            System.out.println("---b");
                        }
                    }
                }
                if (departure != null) {
                    return departure;
                }
            }
        }
        return departure;
    }
}
