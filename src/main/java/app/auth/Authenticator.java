package app.auth;

import java.io.UnsupportedEncodingException;

import app.http.Request;
import net.jalvovia.HttpResponse;

/**
 * Answers an unauthorized (401) response: returns the request to retry, or null to give up.
 */
public interface Authenticator {
    /**
     * Receives the request that got the 401 together with that response.
     */
    Request authenticate(Request request, HttpResponse response) throws UnsupportedEncodingException;
}
