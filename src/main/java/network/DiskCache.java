/*
 * Writes each response to its own file as a magic-tagged header followed by the body, records the
 * file length as that entry's size, and keeps totalSize as the sum over the index. put writes the
 * file, indexes it through putEntry and then evicts from the least recently accessed end. remove
 * deletes both the file and its index entry. readHeader parses a header from a
 * CountingInputStream, streamToBytes reads a given number of body bytes, and toCacheEntry turns a
 * header and body back into a Cache.Entry. put and remove are synchronized because they share
 * entries and totalSize.
 */
package network;

import net.jalvovia.Header;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.BufferedOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Response cache of one file per key under rootDirectory: a header (key, validators, times,
 * response headers) followed by the body. The index of headers is kept in access order, and the
 * least recently used files are deleted once the total passes MAX_SIZE.
 */
public class DiskCache implements Cache {

    /**
     * Written first in every file, and readHeader rejects any file whose first int differs.
     */
    private static final int MAGIC = 0x20150306;
    /**
     * 5 * 1024 * 1024 = 5,242,880 bytes, counted over whole files with their headers included.
     */
    private static final long MAX_SIZE = 5 * 1024 * 1024;

    /**
     * The third argument, true, orders iteration from least to most recently accessed, which is
     * the order pruneIfNeeded evicts in.
     */
    public final Map<String, CacheHeader> entries = new LinkedHashMap<>(16, .75f, true);
    /**
     * Sum of the indexed sizes, kept up to date by putEntry, remove and pruneIfNeeded.
     */
    public long totalSize;
    public final File rootDirectory;

    public DiskCache(File rootDirectory) {
        this.rootDirectory = rootDirectory;
    }

    /** Stores the entry; a null entry (a response that must not be cached) is skipped. */
    public synchronized void put(String key, Cache.Entry entry) {
        if (entry == null) {
            return;
        }
        if (!rootDirectory.exists()) {
            rootDirectory.mkdirs();
        }
        File file = getFileForKey(key);
        CacheHeader header = new CacheHeader(key, entry);
        // The header goes before the body, which is the order readHeader expects.
        try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file)))) {
            header.write(out);
            out.write(entry.data);
        } catch (IOException e) {
            // A failed write deletes the file and returns before the index is touched.
            file.delete();
            return;
        }
        // Measured after the stream closes, so a 100-byte header with a 1,000-byte body gives
        // 1,100.
        header.size = file.length();
        putEntry(key, header);
        // The new entry is indexed first, so it counts toward the total, and as the most recently
        // accessed entry it is evicted last.
        pruneIfNeeded();
    }

    public synchronized void remove(String key) {
        getFileForKey(key).delete();
        CacheHeader removed = entries.remove(key);
        if (removed != null) {
            totalSize -= removed.size;
        }
    }

    public File getFileForKey(String key) {
        return new File(rootDirectory, key);
    }

    public void putEntry(String key, CacheHeader header) {
        CacheHeader old = entries.put(key, header);
        // Replacing a key adds only the difference: an old size of 300 and a new size of 500 bytes
        // raise totalSize by 200.
        totalSize += old == null ? header.size : header.size - old.size;
    }

    private void pruneIfNeeded() {
        Iterator<Map.Entry<String, CacheHeader>> it = entries.entrySet().iterator();
        // Stops once the total is at or under MAX_SIZE, or when the index runs out.
        while (totalSize > MAX_SIZE && it.hasNext()) {
            CacheHeader header = it.next().getValue();
            getFileForKey(header.key).delete();
            totalSize -= header.size;
            it.remove();
        }
    }

    public static byte[] streamToBytes(CountingInputStream stream, long length) throws IOException {
        if (length < 0 || length > Integer.MAX_VALUE) {
            throw new IOException("streamToBytes length=" + length);
        }
        byte[] bytes = new byte[(int) length];
        // readFully throws EOFException on a stream shorter than length, so a truncated file fails
        // rather than yielding a short body.
        new DataInputStream(stream).readFully(bytes);
        return bytes;
    }

    /** Counts the bytes read, so the body length is the file length less the header. */
    public static class CountingInputStream extends FilterInputStream {
        public final long length;
        /**
         * After readHeader, this equals the header's length in bytes.
         */
        public long bytesRead;

        public CountingInputStream(InputStream in, long length) {
            super(in);
            this.length = length;
        }

        @Override
        public int read() throws IOException {
            int b = super.read();
            if (b != -1) {
                bytesRead++;
            }
            return b;
        }

        @Override
        public int read(byte[] buffer, int offset, int count) throws IOException {
            int n = super.read(buffer, offset, count);
            if (n != -1) {
                bytesRead += n;
            }
            return n;
        }
    }

    public static class CacheHeader {
        public long size;
        public final String key;
        public final String etag;
        public final long serverDate;
        public final long lastModified;
        public final long ttl;
        public final long softTtl;
        public final List<Header> allResponseHeaders;

        private CacheHeader(String key, String etag, long serverDate, long lastModified, long ttl,
                            long softTtl, List<Header> allResponseHeaders) {
            this.key = key;
            this.etag = etag;
            this.serverDate = serverDate;
            this.lastModified = lastModified;
            this.ttl = ttl;
            this.softTtl = softTtl;
            this.allResponseHeaders = allResponseHeaders;
        }

        /**
         * Falls back to converting the response map when there is no header list, and headerList
         * yields an empty list for a null map.
         */
        CacheHeader(String key, Cache.Entry entry) {
            this(key, entry.etag, entry.serverDate, entry.lastModified, entry.ttl, entry.softTtl,
                    entry.allResponseHeaders != null ? entry.allResponseHeaders : headerList(entry.responseHeaders));
        }

        private static List<Header> headerList(Map<String, String> headers) {
            List<Header> list = new ArrayList<>();
            if (headers != null) {
                for (Map.Entry<String, String> e : headers.entrySet()) {
                    list.add(new Header(e.getKey(), e.getValue()));
                }
            }
            return list;
        }

        public static CacheHeader readHeader(CountingInputStream stream) throws IOException {
            DataInputStream in = new DataInputStream(stream);
            if (in.readInt() != MAGIC) {
                throw new IOException();
            }
            String key = in.readUTF();
            // A boolean flags whether an etag follows, since writeUTF cannot write null.
            String etag = in.readBoolean() ? in.readUTF() : null;
            long serverDate = in.readLong();
            long lastModified = in.readLong();
            long ttl = in.readLong();
            long softTtl = in.readLong();
            int count = in.readInt();
            // A negative count is treated as a truncated stream before it is used to size the
            // list.
            if (count < 0) {
                throw new EOFException();
            }
            List<Header> headers = new ArrayList<>(count);
            for (int i = 0; i < count; i++) {
                headers.add(new Header(in.readUTF(), in.readUTF()));
            }
            return new CacheHeader(key, etag, serverDate, lastModified, ttl, softTtl, headers);
        }

        /**
         * The field order must match readHeader, and a mismatch makes existing files unreadable.
         */
        void write(DataOutputStream out) throws IOException {
            out.writeInt(MAGIC);
            // writeUTF throws UTFDataFormatException for a string above 65,535 encoded bytes, and
            // put then deletes the file and skips the entry.
            out.writeUTF(key);
            out.writeBoolean(etag != null);
            if (etag != null) {
                out.writeUTF(etag);
            }
            out.writeLong(serverDate);
            out.writeLong(lastModified);
            out.writeLong(ttl);
            out.writeLong(softTtl);
            out.writeInt(allResponseHeaders.size());
            for (Header header : allResponseHeaders) {
                out.writeUTF(header.name);
                out.writeUTF(header.value);
            }
        }

        public Cache.Entry toCacheEntry(byte[] data) {
            Cache.Entry entry = new Cache.Entry();
            entry.data = data;
            entry.etag = etag;
            entry.serverDate = serverDate;
            entry.lastModified = lastModified;
            entry.ttl = ttl;
            entry.softTtl = softTtl;
            // Case-insensitive, so content-type finds Content-Type. For repeated names the last
            // value wins, while allResponseHeaders keeps every one.
            Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            for (Header header : allResponseHeaders) {
                headers.put(header.name, header.value);
            }
            entry.responseHeaders = headers;
            entry.allResponseHeaders = allResponseHeaders;
            return entry;
        }
    }
}
