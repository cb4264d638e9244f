package unnamed;

import java.util.Vector;

/** One departure: its time at the chosen stop, its time at the start and its notes. */
public final class Departure {
    public short stopDataIndex;
    public byte direction;
    /**
     * Indexes departuresByHour, which the lists walk for hours 0 to 23.
     */
    public byte hour;
    public byte minute;
    /**
     * The trip's start time, shown in the title of the trip screen.
     */
    public byte originalHour;
    public byte originalMinute;
    public Vector stops;
    public Vector matchedStops;
}
