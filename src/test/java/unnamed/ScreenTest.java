package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import org.junit.Test;

/** The list screen with its scroll bar and keys, and the start of the program. */
public class ScreenTest {
    private Command fired;

    @Test
    public void scrollBarKeepsInBoundsAndDragsFromThePressedThumb() {
        ScrollBar bar = new ScrollBar(150, 0, 8, 200, 10, 0, 9, 12, 0, new Screen("Linky", Fixture.lines, null));
        // drag returns -1 whenever no press is active, both before press and after release.
        assertEquals(-1, bar.drag(152, 50));
        bar.setPosition(-3);
        bar.press(152, 20);
        assertEquals(0, bar.drag(152, 20));
        // 6 pixels at 12 / 4 pixels a step
        assertEquals(2, bar.drag(152, 26));
        // Positions set out of range, -3 and 50, come back from the following drags as 0 and 9.
        bar.setPosition(50);
        assertEquals(9, bar.drag(152, 26));
        bar.release();
        assertEquals(-1, bar.drag(152, 40));
    }

    @Test
    public void keysSkipContinuationRowsAndDigitsJumpToALine() throws Exception {
        Fixture.plan.select((byte) 0, Fixture.line(0), Fixture.texts);
        Screen stops = new Screen("4", Fixture.plan, new CommandListener() {
            public void commandAction(Command command, Displayable displayable) {
                fired = command;
            }
        });
        // Down moves a stop at a time, going from row 3 over the wrapped stop's rows 4 and 5 to 6,
        // and stays on the last row, 6; Up returns to 3, the wrapped stop's first row.
        int down = stops.getKeyCode(Canvas.DOWN);
        for (int i = 0; i < 4; i++) {
            stops.keyPressed(down);
        }
        assertEquals(6, stops.selected);
        stops.keyPressed(down);
        assertEquals(6, stops.selected);
        stops.keyPressed(stops.getKeyCode(Canvas.UP));
        assertEquals(3, stops.selected);
        stops.keyPressed(stops.getKeyCode(Canvas.FIRE));
        assertSame(List.SELECT_COMMAND, fired);

        Screen lines = new Screen("Linky", Fixture.lines, null);
        lines.keyPressed(Canvas.KEY_NUM3);
        assertEquals(1, lines.selected);
        lines.keyPressed(Canvas.KEY_NUM4);
        assertEquals(0, lines.selected);
    }

    /**
     * The Screen appears asynchronously, so the display is polled every 100 ms, up to 100 times,
     * before the loaded lines and the three vehicle icons are checked.
     */
    @Test
    public void startShowsTheLoadedLines() throws Exception {
        TimetableMidlet midlet = new TimetableMidlet();
        midlet.startApp();
        Displayable current = null;
        for (int wait = 0; wait < 100 && !(current instanceof Screen); wait++) {
            Thread.sleep(100);
            current = Display.getDisplay(midlet).getCurrent();
        }
        assertTrue(current instanceof Screen);
        RouteData lines = (RouteData) ((Screen) current).data;
        assertEquals("32", ((Item) lines.records.elementAt(1)).name);
        assertEquals(3, lines.vehicleIcons.size());
    }
}
