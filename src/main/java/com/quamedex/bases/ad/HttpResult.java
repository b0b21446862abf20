package com.quamedex.bases.ad;

import java.util.Collections;
import java.util.Map;

public interface HttpResult {

    /**
     * Raw HTTP body and headers; headers default to an empty map, never null.
     */
    class Response {
        /**
         * The body of the response.
         */
        public byte[] data;
        /**
         * Response headers.
         */
        public Map<String, String> headers = Collections.emptyMap();
    }

}
