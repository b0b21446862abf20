/*
 * put writes a byte array to the file named by its key, replacing any earlier contents. get opens
 * that file as a Snapshot holding one stream, or returns null when no regular file exists under
 * that name.
 */
package image;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * One file per key in a directory.
 */
public class DiskCache {

    public final File directory;

    public DiskCache(File directory) {
        this.directory = directory;
    }

    /** The entry for key, or null when there is none. */
    public Snapshot get(String key) throws IOException {
        File file = new File(directory, key);
        if (!file.isFile()) {
            return null;
        }
        // The stream is left open, and whoever reads the Snapshot closes it.
        return new Snapshot(new InputStream[]{new FileInputStream(file)});
    }

    public void put(String key, byte[] data) throws IOException {
        try (FileOutputStream out = new FileOutputStream(new File(directory, key))) {
            out.write(data);
        }
    }

    public static class Snapshot {
        public final InputStream[] inputs;

        public Snapshot(InputStream[] inputs) {
            this.inputs = inputs;
        }
    }
}
