/*
 * Wraps a JSONObject request body and pairs it with the fixed UTF-8 charset used when the body is
 * turned into bytes.
 */
package app.http;

import java.util.Map;

import org.json.JSONObject;

public class JsonBody {
    public final String charset;
    public final JSONObject json;

    public JsonBody(Map<String, Object> json) {
        this(new JSONObject(json));
    }

    public JsonBody(JSONObject json) {
        charset = "UTF-8";
        this.json = json;
    }
}
