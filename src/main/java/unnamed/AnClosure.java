package unnamed;

/** The label column of one favourites row. */
public final class AnClosure {
    public String text;
    public short width;

    public AnClosure(SavedEntryStore store) {
    }
}
