package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

/** The stop names: a u16 count, then each name as a u8 length and UTF-8 bytes. */
public final class TextLookup {
    private String[] texts;

    public TextLookup(String name, ProgressListener progressListener) throws IOException {
        DataInputStream input = new DataInputStream(new ResourceLoader().load(name, progressListener));
        // Up to 65535 names, each up to 255 bytes.
        texts = new String[input.readUnsignedShort()];
        for (int i = 0; i < texts.length; i++) {
            byte[] bytes = new byte[input.readUnsignedByte()];
            input.readFully(bytes);
            texts[i] = Globals.decode(bytes, 0, bytes.length);
        }
    }

    /** Stop codes start at 1, indices at 0. */
    public short textIndex(short code) {
        // Code 1 gives index 0.
        return (short) (code - 1);
    }

    public String getText(short index) {
        // Takes an index, not a stop code; convert with textIndex first.
        return texts[index];
    }
}
