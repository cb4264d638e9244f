package unnamed;

/** One note of the note table (a day type or a mark), or one row of the week list. */
public final class DayEntry {
    public String code;
    public String description;
    public String name;
    public String shortName;
    public boolean weekday;
    public boolean marked;
    public ImageAsset icon;
    /**
     * Compared with Calendar.DAY_OF_WEEK through DayCalendar.previousDay to count the days ahead.
     */
    public byte dayNumber;
    public byte calendarDay;
    /**
     * The screen lines this entry takes.
     */
    public short lineCount = 1;
    public boolean wrapped;
    public boolean disabled;
    public boolean visible;
    // Another note with the same code; the table holds one note per code, so it stays null.
    public DayEntry next;
}
