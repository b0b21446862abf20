/*
 * Holds a response body with its headers in two forms. The ordered list keeps the headers as
 * received, behind a read-only wrapper. The map gives lookup by name. The second constructor
 * builds that map from the list itself.
 */
package net.jalvovia;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class HttpResponse {
    public final byte[] body;
    public final Map<String, String> headers;
    public final List<Header> headerList;

    public HttpResponse(int statusCode, byte[] data, Map<String, String> headerMap, List<Header> allHeaders, boolean notModified, long networkTimeMs) {
        this.body = data;
        this.headers = headerMap;
        if (allHeaders == null) {
            this.headerList = null;
        } else {
            // The wrapper is a read-only view, so changes the caller later makes to allHeaders
            // still show through it.
            List unmodifiable = Collections.unmodifiableList(allHeaders);
            this.headerList = unmodifiable;
        }
    }

    public HttpResponse(int statusCode, byte[] data, boolean notModified, long networkTimeMs, List<Header> allHeaders) {
        this(statusCode, data, toHeaderMap(allHeaders), allHeaders, notModified, networkTimeMs);
    }

    // Case-insensitive name-to-value map; a later header with the same name replaces an earlier one.
    private static Map<String, String> toHeaderMap(List<Header> allHeaders) {
        Object map;
        // An empty list yields the shared immutable empty map.
        if (allHeaders.isEmpty()) {
            map = Collections.emptyMap();
        } else {
            // With "Content-Type: a" then "content-type: b", the map holds one entry: the key
            // stays "Content-Type" from the first put and the value becomes "b".
            TreeMap treeMap = new TreeMap(String.CASE_INSENSITIVE_ORDER);
            Iterator iterator = allHeaders.iterator();

            while (iterator.hasNext()) {
                Header header = (Header) iterator.next();
                treeMap.put(header.name, header.value);
            }

            map = treeMap;
        }

        return (Map) map;
    }
}
