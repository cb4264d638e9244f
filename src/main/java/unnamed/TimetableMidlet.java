/*
 * Drives the timetable application: a background thread loads every data file in a fixed order,
 * then one CommandListener serves all screens by checking which displayable sent the command. The
 * flow goes from the line list to a line's stops (PlanState), to the departures at a stop (kept in
 * request), to a single trip, a chosen weekday, its marks or the favourites. plan and request are
 * shared state: later screens read the line, direction and stop position last loaded into them, so
 * showStops must run before showDepartures.
 */
package unnamed;

import java.util.Calendar;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStoreNotFoundException;

/**
 * The start: loads the data from /Data/ behind a progress bar, then leads from the lines to a
 * line's stops, a stop's departures, one trip, another day and the favourite stops.
 */
public final class TimetableMidlet extends MIDlet implements CommandListener, Runnable {
    /**
     * Commands are compared by identity in commandAction, so each screen must carry these same
     * instances.
     */
    private final Command back = new Command("Zpět", Command.BACK, 1);
    private final Command exit = new Command("Konec", Command.EXIT, 1);
    private final Command links = new Command("Přestupy", Command.SCREEN, 2);
    private final Command favourites = new Command("Oblíbené", Command.SCREEN, 3);
    private final Command otherDirection = new Command("Směr", Command.SCREEN, 2);
    private final Command save = new Command("Uložit", Command.SCREEN, 2);
    private final Command marks = new Command("Značky", Command.SCREEN, 3);
    private final Command next = new Command("Nejbližší", Command.SCREEN, 4);
    private final Command week = new Command("Den", Command.SCREEN, 5);
    private final Command delete = new Command("Smazat", Command.SCREEN, 2);
    private final Command deleteAll = new Command("Smazat vše", Command.SCREEN, 3);

    private ProgressListener progress;
    private DayCalendar calendar;
    private RouteData lines;
    private TextLookup texts;
    private SaveRequest source;
    /**
     * Set by every showDepartures from source.copy(); the departure list's commands and the week
     * screen read its stop, hours and marks.
     */
    private SaveRequest request;
    private PlanState plan;
    private SavedEntryStore store;
    private Screen linesScreen;
    private Screen stopsScreen;
    private Screen weekScreen;
    private Screen favouritesScreen;
    private List departureList;
    /**
     * The departures in the order they were appended to departureList, so a list index maps back
     * to its Departure.
     */
    private Vector shown;
    /**
     * Where back goes from screens without a fixed parent: the links list, the marks list, a trip
     * and the week screen.
     */
    private Displayable parent;

    protected void startApp() {
        // startApp runs again after a pause; the null check keeps the data from loading twice.
        if (this.progress == null) {
            this.progress = new ProgressListener();
            // The units that fill the bar; each ResourceLoader.load adds one, and more than this
            // only keeps it full.
            this.progress.total = 60;
            Display.getDisplay(this).setCurrent(this.progress);
            // Loading runs off the event thread so the progress canvas can repaint while the files
            // are read.
            new Thread(this).start();
        }
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }

    public void run() {
        try {
            // Set before any list is built, because PlanState wraps stop names to this width; 12
            // pixels stay free for the scroll bar that Screen draws near the right edge.
            Globals.screenWidth = this.progress.getWidth() - 12;
            // The calendar loads first: ScheduleSource maps its note codes into the calendar's day
            // table, and the week screen shows it.
            this.calendar = new DayCalendar("/Data/znacky.fff", this.progress);
            this.calendar.load(this.progress);
            this.lines = new RouteData("/Data/linky.fff", this.progress);
            this.lines.load(this.progress);
            this.lines.loadLinks(this.progress);
            this.lines.loadIcons((short) Settings.font.getHeight());
            this.texts = new TextLookup("/Data/zastavky.fff", this.progress);
            this.source = new SaveRequest("/Data/odjezdy.fff", new ScheduleSource("/Data/svatky.fff", this.calendar, this.progress), this.progress);
            this.plan = new PlanState("/Data/trasy.fff", this.progress);
            // The store takes lines, texts and plan, so all three must exist before it.
            this.store = new SavedEntryStore(this.lines, this.texts, this.plan);
            this.weekScreen = new Screen("Den", this.calendar, this);
            this.weekScreen.addCommand(this.back);
            this.linesScreen = new Screen("Linky", this.lines, this);
            show(this.linesScreen, new Command[] {this.links, this.favourites, this.exit});
        } catch (Exception e) {
            // Any failure while loading shows as an alert over the progress bar, and no list
            // appears.
            message("Chyba", e.toString(), this.progress);
        }
    }

    public void commandAction(Command command, Displayable displayable) {
        try {
            if (command == this.exit) {
                notifyDestroyed();
            } else if (displayable == this.linesScreen) {
                Item line = (Item) this.lines.records.elementAt(this.linesScreen.selected);
                if (command == this.links) {
                    showLinks(line);
                } else if (command == this.favourites) {
                    showFavourites();
                } else {
                    showStops(line, (byte) 0, (short) 0);
                }
            } else if (displayable == this.stopsScreen && command != this.back) {
                if (command == this.otherDirection) {
                    // Flips 0 and 1 and reloads the same line.
                    showStops(this.plan.selected, (byte) (1 - this.plan.direction), (short) 0);
                } else {
                    // Today's departures at the selected stop row.
                    showDepartures(this.stopsScreen.selected, this.calendar.findDayIndex((short) 0, (byte) 0), today());
                }
            } else if (displayable == this.departureList && command != this.back) {
                departureCommand(command);
            } else if (displayable == this.weekScreen && command != this.back) {
                // The chosen weekday's next date, today included.
                DayEntry day = (DayEntry) this.calendar.weekOrder.elementAt(this.weekScreen.selected);
                Calendar now = Calendar.getInstance();
                // Adding 7 keeps the difference non-negative before % 7, since Java's % keeps the
                // dividend's sign; if previousDay gives 2 for the chosen day and 5 for today, the
                // date is 4 days ahead, and the same day gives 0.
                int ahead = (DayCalendar.previousDay(day.dayNumber) - DayCalendar.previousDay((short) now.get(Calendar.DAY_OF_WEEK)) + 7) % 7;
                DateValue today = today();
                // Reuses the stop of the last request, so the week screen is only reached from a
                // departure list.
                showDepartures(this.request.stopPosition, this.calendar.findDayIndex(day.dayNumber, (byte) 0),
                        DayCalendar.addDays(today.day, today.month, today.year, (byte) ahead));
            } else if (displayable == this.favouritesScreen && command != this.back) {
                favouriteCommand(command);
            } else if (command == this.back) {
                // Stops and favourites go back to the lines, a departure list to its stops,
                // anything else to parent.
                show(displayable == this.stopsScreen || displayable == this.favouritesScreen ? this.linesScreen
                        : displayable == this.departureList ? this.stopsScreen : this.parent, null);
            }
        } catch (Exception e) {
            // Errors while acting show as an alert that returns to the line list.
            message("Chyba", e.toString(), this.linesScreen);
        }
    }

    private void departureCommand(Command command) throws Exception {
        // Set first, so back from the marks list, a trip or the week screen returns to this
        // departure list.
        this.parent = this.departureList;
        if (command == this.save) {
            this.store.saveEntry(this.request);
            message("Oblíbené", "Zastávka je uložena.", this.departureList);
        } else if (command == this.marks) {
            Vector stops = this.request.getStops();
            List list = new List("Značky", List.IMPLICIT);
            for (int i = 0; stops != null && i < stops.size(); i++) {
                DayEntry stop = (DayEntry) stops.elementAt(i);
                list.append(stop.code + "  " + stop.description, stop.icon == null ? null : stop.icon.image);
            }
            show(list, new Command[] {this.back});
        } else if (command == this.next) {
            Calendar time = Calendar.getInstance();
            // Passes the stop's column in the route, taken from its plan row, along with the
            // current time.
            Departure departure = this.request.findNextDepartureAfter((byte) time.get(Calendar.HOUR_OF_DAY), (byte) time.get(Calendar.MINUTE),
                    ((TimetableRow) this.plan.rows.elementAt(this.request.stopPosition)).column);
            message("Nejbližší", departure == null ? "Dnes už nic nejede." : describe(departure), this.departureList);
        } else if (command == this.week) {
            show(this.weekScreen, null);
        } else if (this.departureList.getSelectedIndex() >= 0) {
            Departure departure = (Departure) this.shown.elementAt(this.departureList.getSelectedIndex());
            // A Departure is found again by its position in its hour's vector, which buildRows and
            // getTerminus take together with the hour.
            Vector hour = (Vector) this.request.departuresByHour.elementAt(departure.hour);
            TableModel trip = this.request.buildRows((short) hour.indexOf(departure), departure.hour);
            // The title shows the trip's start time, originalHour and originalMinute, not the time
            // at this stop.
            show(new Screen(Render.formatTime(departure.originalHour, departure.originalMinute) + " " + this.plan.selected.name, trip, this),
                    new Command[] {this.back});
        }
    }

    private void favouriteCommand(Command command) throws Exception {
        if (command == this.delete) {
            this.store.deleteEntry(this.favouritesScreen.selected);
            showFavourites();
        } else if (command == this.deleteAll) {
            this.store.clearAll();
            showFavourites();
        } else {
            // loadEntry fills currentEntry, direction and slotIndex; showStops then loads plan,
            // which showDepartures reads, so their order matters.
            this.store.loadEntry(this.favouritesScreen.selected);
            showStops(this.store.currentEntry, this.store.direction, this.store.slotIndex);
            showDepartures(this.store.slotIndex, this.calendar.findDayIndex((short) 0, (byte) 0), today());
        }
    }

    private void showLinks(Item line) {
        List list = new List("Přestupy " + line.name, List.IMPLICIT);
        for (int i = 0; line.links != null && i < line.links.size(); i++) {
            Item link = (Item) line.links.elementAt(i);
            // Side records show the names of their two stops; other records show the line name
            // with its vehicle icon when icons were loaded.
            if (link.side) {
                list.append(this.texts.getText(link.fromIndex) + " - " + this.texts.getText(link.toIndex), null);
            } else {
                list.append(link.name, this.lines.vehicleIcons == null ? null
                        : ((VehicleIcon) this.lines.vehicleIcons.elementAt(link.iconIndex)).image);
            }
        }
        this.parent = this.linesScreen;
        show(list, new Command[] {this.back});
    }

    private void showFavourites() throws Exception {
        try {
            this.store.reload();
        } catch (RecordStoreNotFoundException e) {
            // Nothing was ever saved: items stay null.
        }
        if (this.store.items == null) {
            message("Oblíbené", "Žádné oblíbené zastávky.", this.linesScreen);
        } else {
            // A new Screen each time, so it is built on the freshly reloaded entries.
            this.favouritesScreen = new Screen("Oblíbené", this.store, this);
            show(this.favouritesScreen, new Command[] {this.back, this.delete, this.deleteAll});
        }
    }

    private void showStops(Item line, byte direction, short selected) throws Exception {
        // Loads the route rows into the shared plan before the Screen reads their count.
        this.plan.select(direction, line, this.texts);
        // The direction is named after the last stop, taken from the last row that is not a
        // continuation.
        TimetableRow last = (TimetableRow) this.plan.rows.elementAt(this.plan.findLastEnabled());
        this.stopsScreen = new Screen(line.name + " směr " + this.texts.getText(this.texts.textIndex(last.stopCode)), this.plan, this);
        // Marks the given row: 0 from the line list, or the saved row from a favourite.
        this.stopsScreen.select(selected);
        show(this.stopsScreen, new Command[] {this.back, this.otherDirection});
    }

    /** The departures at the stop of that row on that date, for the dayList entry dayIndex. */
    private void showDepartures(short position, byte dayIndex, DateValue date) throws Exception {
        // request is replaced on each call; the departure list and its commands read only this
        // latest one.
        this.request = this.source.copy();
        this.request.loadDepartures(this.plan.direction, this.plan.selected, this.plan, this.texts, position, this.calendar,
                dayIndex, date.day, date.month, date.year, null);
        this.departureList = new List(this.texts.getText(this.request.stopIndex) + ", " + this.request.currentDay.shortName
                + " " + date.day + "." + date.month + ".", List.IMPLICIT);
        this.shown = new Vector();
        // Hours run 0 to 23 in order, so list indices and shown stay in step.
        for (short hour = 0; this.request.departuresByHour != null && hour < 24; hour++) {
            Vector departures = (Vector) this.request.departuresByHour.elementAt(hour);
            for (int i = 0; departures != null && i < departures.size(); i++) {
                Departure departure = (Departure) departures.elementAt(i);
                Image icon = null;
                // When several marks have icons, the last one becomes the entry's image.
                for (int k = 0; departure.stops != null && k < departure.stops.size(); k++) {
                    if (((DayEntry) departure.stops.elementAt(k)).icon != null) {
                        icon = ((DayEntry) departure.stops.elementAt(k)).icon.image;
                    }
                }
                this.departureList.append(describe(departure), icon);
                this.shown.addElement(departure);
            }
        }
        Calendar now = Calendar.getInstance();
        // Preselects the departure that findNextDeparture gives for the current time.
        Departure first = this.request.findNextDeparture((byte) now.get(Calendar.HOUR_OF_DAY), (byte) now.get(Calendar.MINUTE));
        if (first != null) {
            this.departureList.setSelectedIndex(this.shown.indexOf(first), true);
        }
        show(this.departureList, new Command[] {this.back, this.save, this.marks, this.next, this.week});
    }

    /** "HH:MM marks → terminus"; a mark with an icon shows as the icon beside the entry. */
    private String describe(Departure departure) {
        // Marks without an icon are spelt out by code; those with one are left to the entry's
        // image.
        StringBuffer text = new StringBuffer(Render.formatTime(departure.hour, departure.minute));
        for (int k = 0; departure.stops != null && k < departure.stops.size(); k++) {
            DayEntry stop = (DayEntry) departure.stops.elementAt(k);
            if (stop.icon == null) {
                text.append(' ').append(stop.code);
            }
        }
        Vector hour = (Vector) this.request.departuresByHour.elementAt(departure.hour);
        short terminus = this.request.getTerminus((short) hour.indexOf(departure), departure.hour);
        return text.append(" → ").append(this.texts.getText(terminus)).toString();
    }

    private static DateValue today() {
        Calendar now = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so 1 is added to give 1 for January.
        return new DateValue((byte) now.get(Calendar.DAY_OF_MONTH), (byte) (now.get(Calendar.MONTH) + 1), (short) now.get(Calendar.YEAR));
    }

    private void show(Displayable displayable, Command[] commands) {
        for (int i = 0; commands != null && i < commands.length; i++) {
            // Adding a command a screen already has changes nothing in MIDP, so screens shown
            // again keep one copy of each.
            displayable.addCommand(commands[i]);
        }
        // Every screen reports to this listener, including the lists made here.
        displayable.setCommandListener(this);
        Display.getDisplay(this).setCurrent(displayable);
    }

    /** Queued after any pending change of screen (the command menu's return), so that it shows. */
    private void message(String title, String text, Displayable after) {
        // after becomes current first, so the alert returns to it when dismissed.
        Display.getDisplay(this).setCurrent(after);
        Display.getDisplay(this).setCurrent(new Alert(title, text, null, null));
    }
}
