package unnamed;

/** A line's label for jumping to it by its number. */
public final class LabelEntry {
    public String text;
    /**
     * The row selected when the typed digits match the start of text.
     */
    public short index;
}
