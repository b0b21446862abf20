package app.intercept;

import app.network.Request;
import net.jalvovia.HttpResponse;

/**
 * Answers an unauthorized (401) response: returns the request to retry, or null to give up.
 */
public interface ResponseInterceptor {
    /**
     * Receives the request that was answered with 401 together with its response.
     */
    Request intercept(Request request, HttpResponse response);
}
