/*
 * Draws a BaseData list on a canvas, keeping the selected row and its continuation rows in view
 * and moving the selection by keys, typed label digits or the scroll bar. The row count is read
 * through getWidth(-2) on each paint and move. Key moves and jumps end in select, so the scroll
 * bar follows them, while dragging sets the selection directly. FIRE reaches the listener as
 * List.SELECT_COMMAND with this screen as the source.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.List;

/**
 * Shows one list (BaseData) a row a line, with a scroll bar. Up and down move the selection past
 * continuation rows, fire hands List.SELECT_COMMAND to the listener, digits jump to a label.
 */
public final class Screen extends Canvas {
    public int width;
    public BaseData data;
    public short selected;
    /**
     * Index of the first drawn row; paint adjusts it to the selection.
     */
    private short top;
    private ScrollBar scrollBar;
    private CommandListener listener;
    private String typed = "";

    public Screen(String title, BaseData data, CommandListener listener) {
        this.data = data;
        this.listener = listener;
        setTitle(title);
        setCommandListener(listener);
        this.width = getWidth();
        short count = data.getWidth((short) -2);
        this.scrollBar = new ScrollBar(this.width - 10, 0, 8, getHeight() - 1, count, 0, count - 1, 12, 0, this);
    }

    public void select(int index) {
        this.selected = (short) index;
        this.scrollBar.setPosition(index);
    }

    protected void paint(Graphics graphics) {
        short count = this.data.getWidth((short) -2);
        int lines = getHeight() / Settings.rowHeight;
        // last becomes the final continuation row of the selected entry, so a wrapped entry is
        // highlighted and scrolled into view whole.
        short last = this.selected;
        while (last + 1 < count && this.data.isDisabled((short) (last + 1))) {
            last++;
        }
        // Scrolls down just enough to show last: with 10 lines, selected 12 and two continuations,
        // last is 14 and top becomes 5.
        if (last >= this.top + lines) {
            this.top = (short) (last - lines + 1);
        }
        // When an entry is taller than the screen, this check runs last, so the entry's first row
        // stays on top.
        if (this.selected < this.top) {
            this.top = this.selected;
        }
        graphics.setColor(0xFFFFFF);
        graphics.fillRect(0, 0, getWidth(), getHeight());
        for (short i = this.top; i < count && i < this.top + lines; i++) {
            boolean highlighted = i >= this.selected && i <= last;
            graphics.setColor(highlighted ? Globals.highlightColor : 0);
            this.data.paintRow(graphics, 2, (i - this.top) * Settings.rowHeight, i, (byte) 0, highlighted);
        }
        this.scrollBar.paint(graphics);
    }

    protected void keyPressed(int keyCode) {
        if (keyCode >= KEY_NUM0 && keyCode <= KEY_NUM9) {
            jump((char) keyCode);
        } else if (getGameAction(keyCode) == UP) {
            move(-1);
        } else if (getGameAction(keyCode) == DOWN) {
            move(1);
        } else if (getGameAction(keyCode) == FIRE) {
            this.listener.commandAction(List.SELECT_COMMAND, this);
        }
    }

    private void move(int step) {
        short count = this.data.getWidth((short) -2);
        // Walks in the step direction past continuation rows; if no enabled row is left, the
        // selection stays where it was.
        for (int i = this.selected + step; i >= 0 && i < count; i += step) {
            if (!this.data.isDisabled((short) i)) {
                select(i);
                return;
            }
        }
    }

    /** Selects the first label that starts with the digits typed so far, else with this one. */
    private void jump(char digit) {
        Vector labels = this.data.getOptions();
        if (labels == null) {
            return;
        }
        // Digits pile up, so pressing 1 then 2 seeks a label that starts with 12.
        this.typed += digit;
        for (int pass = 0; pass < 2; pass++) {
            for (int i = 0; i < labels.size(); i++) {
                if (((LabelEntry) labels.elementAt(i)).text.startsWith(this.typed)) {
                    select(((LabelEntry) labels.elementAt(i)).index);
                    return;
                }
            }
            // No match: starts over from this digit alone, so with labels 9 and 12, typing 1, 2, 9
            // ends on 9.
            this.typed = String.valueOf(digit);
        }
    }

    protected void pointerPressed(int x, int y) {
        this.scrollBar.press(x, y);
    }

    protected void pointerDragged(int x, int y) {
        int position = this.scrollBar.drag(x, y);
        // Moves back to the first row of the entry under the drag; the scroll bar is not told of
        // this position.
        while (position > 0 && this.data.isDisabled((short) position)) {
            position--;
        }
        if (position >= 0) {
            this.selected = (short) position;
        }
    }

    protected void pointerReleased(int x, int y) {
        this.scrollBar.release();
    }
}
