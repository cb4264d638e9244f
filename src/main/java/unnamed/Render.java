package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;

/** Fonts and formats of the departure times and their marks. */
public final class Render {
    public static Font metrics = Globals.textFont;
    public static Font timeMetrics = Globals.textFont;
    public static Font stopFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    public static Font lineFont = Globals.labelFont;

    public static String formatMinute(byte minute) {
        // Pads to two digits: 7 gives "07", 12 gives "12".
        return (minute < 10 ? "0" : "") + minute;
    }

    public static String formatTime(byte hour, byte minute) {
        // Hour 7, minute 5 give "07:05".
        return formatMinute(hour) + ":" + formatMinute(minute);
    }

    /**
     * The width of the marks (DayEntry notes) drawn after a time: each code in stopFont, or its
     * icon unless iconsAsText, with a space of metrics between two marks; 0 for none.
     */
    public static short measureStops(Vector stops, Font metrics, Font stopFont, Font lineFont, boolean iconsAsText) {
        int width = 0;
        for (int i = 0; stops != null && i < stops.size(); i++) {
            DayEntry stop = (DayEntry) stops.elementAt(i);
            // Spaces go only between marks: three marks add two spaces.
            if (i > 0) {
                width += metrics.charWidth(' ');
            }
            // The icon's width when there is an icon and icons are not shown as text, else the
            // code's width.
            width += stop.icon != null && !iconsAsText ? stop.icon.image.getWidth() : stopFont.stringWidth(stop.code);
        }
        return (short) width;
    }
}
