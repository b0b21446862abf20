/*
 * Cache modes for requests; ONLY_NETWORK is the only one defined.
 */
package com.quamedex.bases.net.request;

public enum CacheMode {
    ONLY_NETWORK
}
