/*
 * Encodes a request's params into body bytes and names their content type.
 */
package com.quamedex.bases.net.request;

import java.util.Map;

public interface IRequestBodyProvider {
    byte[] toStream(Request request, Map<String, Object> params);

    String contentType();
}
