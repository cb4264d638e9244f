package unnamed;

/** One favourites row: a line of the entry's wrapped title. */
public final class AnClosure2 {
    public String text;
    public short lineCount;
    public boolean continuation;
    public boolean visible;
    public boolean wrapped;
    public short recordId;

    public AnClosure2(SavedEntryStore store) {
    }
}
