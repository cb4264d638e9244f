package unnamed;

/** The time cell of one row of a trip. */
public final class Cell {
    public String text;
    public short width;

    public Cell(String text, short width) {
        this.text = text;
        this.width = width;
    }
}
