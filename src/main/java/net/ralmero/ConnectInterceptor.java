/*
 * Interceptor step that asks the chain's stream allocation for a healthy connection and creates an
 * HTTP codec for it. The codec is recorded on the allocation while the connection pool's lock is
 * held. Request, allocation, codec and connection are then handed to the next step of the chain.
 */
package net.ralmero;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;

import http.HttpClient;
import http.Interceptor;
import app.network.Request;
import http.Response;

import httpexchange.HttpCodec;
import httpexchange.InterceptorChain;

public final class ConnectInterceptor implements Interceptor {
  public final HttpClient client;

  @Override
  public Response intercept(Interceptor.Chain chain) throws IOException, NoSuchAlgorithmException {
    InterceptorChain realChain = (InterceptorChain) chain;
    Request request = realChain.request;
    StreamAllocation streamAllocation = realChain.streamAllocation;
    // Only GET requests may reuse a pooled connection without the extensive health check.
    boolean doExtensiveHealthChecks = !request.method.equals("GET");
    HttpCodec httpCodec;
    try {
      httpCodec =
          streamAllocation.findHealthyConnection(
              realChain.connectTimeout, realChain.readTimeout, realChain.writeTimeout,
              0, client.retryOnConnectionFailure, doExtensiveHealthChecks).newCodec(client, chain, streamAllocation);
      synchronized (streamAllocation.connectionPool) {
        streamAllocation.codec = httpCodec;
      }
    } catch (IOException e) {
      // Only failures while finding the connection or creating the codec are wrapped; exceptions
      // from proceed propagate unchanged.
      throw new RouteException(e);
    }
    return realChain.proceed(request, streamAllocation, httpCodec, streamAllocation.connection());
  }

  public ConnectInterceptor(final HttpClient client) {
    this.client = client;
  }
}
