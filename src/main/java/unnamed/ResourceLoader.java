/*
 * Copies a class-path resource into a byte array in 1 KB reads, then counts one progress step and
 * hands the bytes back as a stream that can be reset to its start.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** Reads a whole resource of the class path into memory. */
public final class ResourceLoader {
    public ByteArrayInputStream load(String name, ProgressListener progressListener) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        try {
            InputStream input = getClass().getResourceAsStream(name);
            byte[] buffer = new byte[1024];
            for (int read = input.read(buffer); read > 0; read = input.read(buffer)) {
                output.write(buffer, 0, read);
            }
            input.close();
        } catch (IOException e) {
            // Any read failure stops the load as an unchecked error that names the resource.
            throw new RuntimeException(name + ": " + e.getMessage());
        }
        if (progressListener != null) {
            progressListener.step(1);
        }
        return new ByteArrayInputStream(output.toByteArray());
    }
}
