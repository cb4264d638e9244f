package unnamed;

import java.util.Vector;

/** A line of the line table, or a side record of the transfer file. */
public final class Item {
    public String name;
    public int count;
    public boolean hidden;
    public boolean terminal;
    public boolean special;
    public byte iconIndex;
    public int departure;
    /**
     * PlanState skips this many bytes of the route file to reach the line's route.
     */
    public int arrival;
    public short number;
    public short index;
    public DateValue validFrom;
    public DateValue validTo;
    public boolean workday;
    public boolean weekend;
    public boolean side;
    /**
     * Passed to TextLookup.getText as they are, so they are 0-based name indices.
     */
    public short fromIndex;
    public short toIndex;
    public byte flag;
    public Vector links;
}
