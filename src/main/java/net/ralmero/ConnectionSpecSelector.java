/*
 * Picks the connection spec to apply to a TLS socket by walking the list in order. It remembers
 * where it stopped, so a later call continues with the next compatible spec. The chosen spec's
 * cipher suites and TLS versions are narrowed to what the socket has enabled, and the result is
 * set on the socket. fallbackSupported records whether a compatible spec still remains after the
 * chosen one. When isFallback is set, TLS_FALLBACK_SCSV is added to the suites if the socket
 * supports it.
 */
package net.ralmero;

import java.net.UnknownServiceException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import javax.net.ssl.SSLSocket;

import http.CipherSuite;
import http.ConnectionSpec;

import httpinternal.Util;

public final class ConnectionSpecSelector {
  public final List<ConnectionSpec> connectionSpecs;
  public int nextModeIndex = 0;
  public boolean isFallback;
  public boolean fallbackSupported;

  public ConnectionSpecSelector(List<ConnectionSpec> connectionSpecs) {
    this.connectionSpecs = connectionSpecs;
  }

  public ConnectionSpec configureSecureSocket(SSLSocket sslSocket) throws UnknownServiceException {
    ConnectionSpec tlsConfiguration = null;
    // The search starts at nextModeIndex, not 0, so each call moves past specs already tried. With
    // specs [A, B, C] where only A and C fit, the first call picks A and sets the index to 1. The
    // second picks C and sets it to 3, and a third throws.
    for (int i = nextModeIndex, size = connectionSpecs.size(); i < size; i++) {
      ConnectionSpec connectionSpec = connectionSpecs.get(i);
      if (connectionSpec.isCompatible(sslSocket)) {
        tlsConfiguration = connectionSpec;
        nextModeIndex = i + 1;
        break;
      }
    }

    // Thrown when no compatible spec remains from nextModeIndex onward, including on an empty
    // list.
    if (tlsConfiguration == null) {
      StringBuilder message = new StringBuilder("Unable to find acceptable protocols. isFallback=");
      message.append(isFallback).append(", modes=").append(connectionSpecs)
          .append(", supported protocols=").append(Arrays.toString(sslSocket.getEnabledProtocols()));
      throw new UnknownServiceException(message.toString());
    }

    // This runs after nextModeIndex has moved past the chosen spec, so it only asks whether a
    // later spec could still be tried.
    fallbackSupported = isFallbackPossible(sslSocket);

    boolean fallback = isFallback;
    String[] cipherSuites;
    // A null list in the spec means no restriction, and the socket's enabled suites are kept as
    // they are.
    if (tlsConfiguration.cipherSuites != null) {
      cipherSuites = Util.intersect(CipherSuite.ORDER_BY_NAME, sslSocket.getEnabledCipherSuites(), tlsConfiguration.cipherSuites);
    } else {
      cipherSuites = sslSocket.getEnabledCipherSuites();
    }
    String[] tlsVersions = tlsConfiguration.tlsVersions != null
        ? Util.intersect(Util.NATURAL_ORDER, sslSocket.getEnabledProtocols(), tlsConfiguration.tlsVersions)
        : sslSocket.getEnabledProtocols();

    // On a fallback attempt the TLS_FALLBACK_SCSV suite is appended when the socket supports it.
    String[] supportedCipherSuites = sslSocket.getSupportedCipherSuites();
    Comparator<String> orderByName = CipherSuite.ORDER_BY_NAME;
    int fallbackScsvIndex = -1;
    for (int i = 0; i < supportedCipherSuites.length; i++) {
      if (orderByName.compare(supportedCipherSuites[i], "TLS_FALLBACK_SCSV") == 0) {
        fallbackScsvIndex = i;
        break;
      }
    }
    if (fallback && fallbackScsvIndex != -1) {
      String fallbackScsv = supportedCipherSuites[fallbackScsvIndex];
      // The suite is appended after a copy of the chosen suites, using the name as the socket's
      // supported list spells it.
      int extendedLength = cipherSuites.length + 1;
      String[] extended = new String[extendedLength];
      System.arraycopy(cipherSuites, 0, extended, 0, cipherSuites.length);
      extended[extendedLength - 1] = fallbackScsv;
      cipherSuites = extended;
    }

    ConnectionSpec.Builder builder = new ConnectionSpec.Builder(tlsConfiguration);
    builder.cipherSuites(cipherSuites);
    builder.tlsVersions(tlsVersions);
    ConnectionSpec specToApply = new ConnectionSpec(builder);
    String[] enabledProtocols = specToApply.tlsVersions;
    // Each setting is applied only when non-null; otherwise the socket keeps its current value.
    if (enabledProtocols != null) {
      sslSocket.setEnabledProtocols(enabledProtocols);
    }
    String[] enabledCipherSuites = specToApply.cipherSuites;
    if (enabledCipherSuites != null) {
      sslSocket.setEnabledCipherSuites(enabledCipherSuites);
    }

    // The spec from the list is returned, not the socket-adjusted copy.
    return tlsConfiguration;
  }

  private boolean isFallbackPossible(SSLSocket socket) {
    for (int i = nextModeIndex, size = connectionSpecs.size(); i < size; i++) {
      ConnectionSpec connectionSpec = connectionSpecs.get(i);
      if (connectionSpec.isCompatible(socket)) {
        return true;
      }
    }
    return false;
  }
}
