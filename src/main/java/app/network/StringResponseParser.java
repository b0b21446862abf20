/*
 * Turns a raw HTTP body into a String for two parser interfaces, both of which delegate to one
 * decode routine. The constructor's kind argument is not stored, so every instance behaves the
 * same.
 */
package app.network;

import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * Default String response parser of both request kinds (0: app.network, 1: app.http): decodes the
 * body with the charset of the Content-Type header, UTF-8 when none is given.
 */
public class StringResponseParser implements ResponseParser<String>, app.http.ResponseParser<String> {

    public StringResponseParser(int kind) {
    }

    @Override
    public String parse(Request request, byte[] body, Map<String, String> headers, Class<?> type) {
        return decode(body, headers);
    }

    @Override
    public String parseResponse(app.http.Request request, byte[] result, Map<String, String> headers, Class<?> parserTypeArgs) {
        return decode(result, headers);
    }

    private static String decode(byte[] body, Map<String, String> headers) {
        // A null body yields null.
        if (body == null) {
            return null;
        }
        try {
            // parseCharset returns the charset parameter of Content-Type, so "text/plain;
            // charset=ISO-8859-1" gives ISO-8859-1, and a missing parameter gives UTF-8. An
            // unsupported name falls back to the platform default charset below.
            return new String(body, HttpHeaderParser.parseCharset(headers, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            return new String(body);
        }
    }
}
