/*
 * Shared look of the lists: row height, colours and flags, plus a helper that turns a char array
 * into a String.
 */
package unnamed;

import javax.microedition.lcdui.Font;

/** The look of the lists and the scroll bar. */
public final class Settings {
    public static Font font = Globals.textFont;
    /**
     * Four pixels more than the font; Screen divides its height by this to get the rows per page.
     */
    public static int rowHeight = Globals.fontHeight + 4;
    public static boolean useIcons = true;
    public static int scrollEnabled = 1;
    public static int borderColor = 0x505050;
    public static int arrowColor = 0xFFFFFF;

    public static String toText(char[] chars, boolean trim, boolean upperCase) {
        String text = new String(chars);
        if (trim) {
            text = text.trim();
        }
        return upperCase ? text.toUpperCase() : text;
    }
}
