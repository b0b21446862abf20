package com.quamedex.bases.ad;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * The last raw answer of each ad slot, kept as one file per slot (headers, then the body), so a
 * slot can still be shown when the network fails.
 */
public class AdCache {

    private final File directory;

    public AdCache(File directory) {
        this.directory = directory;
    }

    /**
     * Returns null when the slot has no readable entry.
     */
    public synchronized HttpResult.Response get(String key) {
        // The key is used as the file name, so it must be a single valid path segment.
        File file = new File(directory, key);
        if (!file.isFile()) {
            return null;
        }
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            HttpResult.Response response = new HttpResult.Response();
            Map<String, String> headers = new HashMap<>();
            // Entry layout is header count, key/value pairs, body length, then body. put must
            // write the same order.
            for (int count = in.readInt(); count > 0; count--) {
                headers.put(in.readUTF(), in.readUTF());
            }
            response.headers = headers;
            response.data = new byte[in.readInt()];
            in.readFully(response.data);
            return response;
        } catch (IOException e) {
            // A short or corrupt file ends up here and reads as no entry.
            e.printStackTrace();
            return null;
        }
    }

    public synchronized void put(String key, HttpResult.Response response) {
        // Called on every put, so the first write, or one after the directory was removed, can
        // still create the file.
        directory.mkdirs();
        File file = new File(directory, key);
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            out.writeInt(response.headers.size());
            for (Map.Entry<String, String> header : response.headers.entrySet()) {
                // writeUTF throws for a string over 65535 encoded bytes. The catch below then
                // deletes the partial file.
                out.writeUTF(header.getKey());
                out.writeUTF(header.getValue());
            }
            out.writeInt(response.data.length);
            out.write(response.data);
        } catch (IOException e) {
            e.printStackTrace();
            // Removing the half-written file keeps get from reading a broken entry.
            file.delete();
        }
    }
}
