package unnamed;

import java.io.UnsupportedEncodingException;
import java.util.Vector;

import javax.microedition.lcdui.Font;

/** Fonts, colours, the usable screen width and text helpers shared by the lists. */
public final class Globals {
    /**
     * February has 28 days in this table.
     */
    public static final int[] monthLengths = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
    public static Font textFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
    public static Font labelFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
    public static int fontHeight = textFont.getHeight();
    // The width left for the rows beside the scroll bar; the start sets it from the screen.
    public static int screenWidth = 164;
    public static int highlightColor = 0x0000C0;
    public static int markerColor = 0xE00000;

    public static String decode(byte[] bytes, int offset, int length) {
        try {
            // Falls back to the platform's default encoding when UTF-8 is not supported.
            return new String(bytes, offset, length, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return new String(bytes, offset, length);
        }
    }

    /**
     * Breaks text at spaces into lines no wider than width (or widthLimit when it is narrower);
     * a single word wider than that keeps a line of its own. Gives at least one line.
     */
    public static Vector wrapText(int width, String text, Integer widthLimit, Font font) {
        // A null widthLimit leaves width as given.
        if (widthLimit != null && widthLimit.intValue() < width) {
            width = widthLimit.intValue();
        }
        Vector lines = new Vector();
        String line = "";
        int start = 0;
        while (start < text.length()) {
            // Two spaces in a row give an empty word, which adds a trailing space to the line.
            int end = text.indexOf(' ', start);
            if (end < 0) {
                end = text.length();
            }
            String word = text.substring(start, end);
            String joined = line.length() == 0 ? word : line + " " + word;
            // The first word of a line is taken at any width, so an over-wide word still advances
            // the loop.
            if (line.length() == 0 || font.stringWidth(joined) <= width) {
                line = joined;
            } else {
                lines.addElement(line);
                line = word;
            }
            start = end + 1;
        }
        // Empty text still yields one empty line; "ab cd" too narrow for both words gives "ab" and
        // "cd".
        lines.addElement(line);
        return lines;
    }
}
