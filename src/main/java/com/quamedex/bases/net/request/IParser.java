/*
 * Converts a request's response bytes and headers into an object for a target class.
 */
package com.quamedex.bases.net.request;

import java.util.Map;

public interface IParser {
    Object parse(Request request, byte[] data, Map<String, String> headers, Class<?> clazz);
}
