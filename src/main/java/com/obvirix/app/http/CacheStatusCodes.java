/*
 * Holds two comma-separated lists of numeric codes, each wrapped in commas.
 */
package com.obvirix.app.http;

public class CacheStatusCodes {

    public static final String cacheableCodes = ",2,3,";
    public static final String staleCodes = ",1,3,";

}
