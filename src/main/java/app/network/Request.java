/*
 * Data holder for one HTTP call: method, URL, headers, JSON body, callback and the parser that
 * turns a reply into a result.
 */
package app.network;

import app.http.Callback;
import app.http.RequestOption;

import org.json.JSONObject;

public class Request {

    public ResponseParser parser;
    public String method;
    public String url;
    public boolean cacheable;
    public boolean sign;
    public RequestOption headers;
    public JSONObject body;
    public Callback callback;

    /**
     * Starts as a GET with a string parser and cacheable set, so NetworkClient posts its callbacks
     * to the main thread unless cacheable is cleared.
     */
    public Request() {
        this.method = "GET";
        this.parser = new StringResponseParser(0);
        this.cacheable = true;
    }

    /**
     * Passes type 0, so the base constructor calls createRequest.
     */
    public static class DefaultRequestBuilder extends RequestBuilder {
        public DefaultRequestBuilder() {
            super(0);
        }

        @Override
        public Request createRequest() {
            return new Request();
        }

        // This builder only creates plain requests.
        @Override
        public app.http.Request createUploadRequest() {
            return null;
        }
    }

}
