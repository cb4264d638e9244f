/*
 * Draws a loading caption and a bar filled in proportion to done against total; callers set total,
 * and each step adds to done and asks for a repaint.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/** Shows how far the loading of the data has come. */
public final class ProgressListener extends Canvas {
    public int total;
    private int done;

    public void step(int amount) {
        done += amount;
        repaint();
    }

    protected void paint(Graphics graphics) {
        int barWidth = getWidth() - 20;
        int top = getHeight() / 2;
        graphics.setColor(0xFFFFFF);
        graphics.fillRect(0, 0, getWidth(), getHeight());
        graphics.setColor(Settings.borderColor);
        graphics.setFont(Globals.textFont);
        graphics.drawString("Načítám data", getWidth() / 2, top - 4, Graphics.BOTTOM | Graphics.HCENTER);
        graphics.drawRect(10, top, barWidth, 10);
        if (total > 0) {
            // Clamped to total: with a bar 200 wide, total 60 and done 15 the fill is 50 pixels,
            // and extra steps only keep it full.
            graphics.fillRect(10, top, barWidth * Math.min(done, total) / total, 10);
        }
    }
}
