/*
 * Holds a rectangle by its four edges and tests whether a pointer point falls inside it.
 */
package unnamed;

/** A rectangle that takes pointer presses. */
public final class HitArea {
    public int left;
    public int top;
    public int right;
    public int bottom;

    public HitArea(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    /**
     * Edges count as inside: with left 0 and right 10, x 10 hits.
     */
    public boolean contains(int x, int y) {
        return x >= left && x <= right && y >= top && y <= bottom;
    }
}
