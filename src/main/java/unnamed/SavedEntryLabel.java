package unnamed;

/** The label column of one favourites row. */
public final class SavedEntryLabel {
    public String text;
    /**
     * Pixel width of the label text.
     */
    public short width;

    public SavedEntryLabel(SavedEntryStore store) {
    }
}
