package network;

import net.jalvovia.Header;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public interface Cache {


    /**
     * Built by NetworkDispatcher.parseCacheHeaders. Times are epoch milliseconds, and ttl and
     * softTtl stay 0 when the response gives no expiry.
     */
    class Entry {
        /**
         * The data returned from cache.
         */
        public byte[] data;

        /**
         * ETag for cache coherence.
         */
        public String etag;

        /**
         * Date of this response as reported by the server.
         */
        public long serverDate;

        /**
         * The last modified date for the requested object.
         */
        public long lastModified;

        /**
         * Timestamp when the entry expires.
         */
        public long ttl;

        /**
         * Soft TTL is the timestamp when an entry begins requiring refresh.
         */
        public long softTtl;

        /**
         * Headers from the response resulting in this cache entry.
         */
        public Map<String, String> responseHeaders = Collections.emptyMap();

        /**
         * Keeps every header, repeats included. responseHeaders holds only one value per name.
         */
        public List<Header> allResponseHeaders;


    }

}
