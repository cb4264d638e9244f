package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The chosen line's route in one direction. At a line's offset the route file holds, for
 * direction 0 then 1, a u8 stop count and per stop a u16 stop code and a u8-length note; then a
 * u8 pattern count and per pattern its direction and one u8 per stop of that direction: minutes
 * from the trip's start, 0xFF where it does not stop.
 */
public final class PlanState extends BaseData {
    private ByteArrayInputStream dataStream;
    public Item selected;
    public byte direction;
    public Vector stopData;
    public int pending;

    public PlanState(String filename, ProgressListener progressListener) {
        this.dataStream = new ResourceLoader().load(filename, progressListener);
    }

    public final void select(byte direction, Item line, TextLookup texts) throws IOException {
        this.selected = line;
        this.direction = direction;
        this.rows = new Vector();
        this.stopData = new Vector();
        // Nothing marks this stream, so reset returns to the file's start and skip counts from
        // there.
        this.dataStream.reset();
        this.dataStream.skip(line.arrival);
        DataInputStream input = new DataInputStream(this.dataStream);
        short[][] codes = new short[2][];
        // Both directions are read because the patterns follow them and may use either's stop
        // codes.
        for (byte i = 0; i < 2; i++) {
            codes[i] = new short[input.readUnsignedByte()];
            for (short column = 0; column < codes[i].length; column++) {
                codes[i][column] = input.readShort();
                byte[] note = new byte[input.readUnsignedByte()];
                input.readFully(note);
                // Only the chosen direction becomes rows; column here counts from 0, StopData's
                // from 1.
                if (i == direction) {
                    // An empty note becomes null, so the name shows without brackets.
                    addRows(codes[i][column], column, note.length == 0 ? null : Globals.decode(note, 0, note.length), texts);
                }
            }
        }
        for (int count = input.readUnsignedByte(); count > 0; count--) {
            // The direction byte must be 0 or 1; the pattern uses that direction's stop codes.
            short[] stops = codes[input.readUnsignedByte()];
            StopData pattern = new StopData();
            // One slot longer so the stop column is the index; slot 0 stays unused.
            pattern.enabled = new boolean[stops.length + 1];
            pattern.offsets = new short[stops.length + 1];
            for (short column = 1; column <= stops.length; column++) {
                pattern.offsets[column] = (short) input.readUnsignedByte();
                // readUnsignedByte keeps 0xFF as 255, so the comparison holds; the 255 stays in
                // offsets.
                pattern.enabled[column] = pattern.offsets[column] != 0xFF;
                if (pattern.enabled[column]) {
                    // After the loop these name the last stop served: offsets 0, 3, 0xFF give
                    // position 2 and the second stop's name.
                    pattern.position = column;
                    pattern.terminus = texts.textIndex(stops[column - 1]);
                }
            }
            this.stopData.addElement(pattern);
        }
    }

    /** One row for the stop, and a continuation row for each further line of its wrapped name. */
    private void addRows(short stopCode, short column, String note, TextLookup texts) {
        String name = texts.getText(texts.textIndex(stopCode));
        // The note joins the name in brackets, as in "Name [note]", before wrapping.
        Vector lines = Globals.wrapText(Globals.screenWidth - 4, note == null ? name : name + " [" + note + "]", null, Globals.textFont);
        for (short line = 0; line < lines.size(); line++) {
            TimetableRow row = new TimetableRow();
            row.stopCode = stopCode;
            row.note = note;
            row.text = (String) lines.elementAt(line);
            // Every line of one stop carries the same count; rowIndex is its place in rows.
            row.count = (short) lines.size();
            row.multiline = lines.size() > 1;
            row.continuation = line > 0;
            row.rowIndex = (short) this.rows.size();
            row.column = column;
            // Always true here, so isVisible holds for every route row.
            row.highlighted = true;
            this.rows.addElement(row);
        }
    }

    public final void paintRow(Graphics graphics, int x, int y, short index, byte align, boolean highlighted) {
        graphics.setFont(Globals.textFont);
        graphics.drawString(((TimetableRow) this.rows.elementAt(index)).text, x, y + 1, Graphics.LEFT | Graphics.TOP);
    }
}
