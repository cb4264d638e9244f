package unnamed;

/** One favourites row: a line of the entry's wrapped title. */
public final class SavedEntryRow {
    public String text;
    /**
     * Number of lines of the entry's wrapped title.
     */
    public short lineCount;
    public boolean continuation;
    public boolean visible;
    public boolean wrapped;
    public short recordId;

    public SavedEntryRow(SavedEntryStore store) {
    }
}
