/*
 * Serializes a fixed body map merged with per-request params into JSON bytes for a request.
 */
package com.quamedex.bases.net.request;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * JSON body of the given map, with the request params added; always UTF-8.
 */
public class JsonBody implements IRequestBodyProvider {
    private final Map<String, Object> mBody;

    public JsonBody(Map<String, Object> body) {
        mBody = body;
    }

    public String getCharset() {
        return "UTF-8";
    }

    @Override
    public byte[] toStream(Request request, Map<String, Object> params) {
        Map<String, Object> all = new HashMap<>();
        if (mBody != null) all.putAll(mBody);
        // Params go in last, so on a shared key the param wins: body {a:1} with params {a:2} gives
        // {"a":2}; both null give {}.
        if (params != null) all.putAll(params);
        return new JSONObject(all).toString().getBytes(Charset.forName(getCharset()));
    }

    @Override
    public String contentType() {
        return "application/json; charset=utf-8";
    }
}
