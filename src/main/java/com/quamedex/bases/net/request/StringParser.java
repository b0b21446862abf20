package com.quamedex.bases.net.request;

import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * Decodes the body with the charset of the Content-Type header, UTF-8 when none is given.
 */
public class StringParser implements IParser {
    @Override
    public Object parse(Request request, byte[] data, Map<String, String> headers, Class<?> clazz) {
        try {
            // parseCharset falls back to UTF-8 when Content-Type has no charset parameter.
            return new String(data, HttpHeaderParser.parseCharset(headers, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // An unknown charset name decodes with the platform default charset instead.
            return new String(data);
        }
    }
}
