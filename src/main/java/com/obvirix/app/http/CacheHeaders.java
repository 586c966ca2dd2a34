/*
 * Holds two lowercase HTTP header names, for cache control and expiry.
 */
package com.obvirix.app.http;

public class CacheHeaders {

    public static final String cacheControlHeader = "cache-control";
    public static final String expiresHeader = "expires";

}
