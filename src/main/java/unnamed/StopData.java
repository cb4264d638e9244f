package unnamed;

/** One trip pattern of a line; enabled and offsets are indexed from 1 by stop column. */
public final class StopData {
    public boolean[] enabled;
    public short[] offsets;
    /**
     * The last column the pattern stops at; terminus is that stop's name index.
     */
    public short position;
    public short terminus;
}
