/*
 * Stand-in for the HTTP part of xUtils (com.lidroid.xutils, not served by the registry): the
 * request methods.
 */
package com.lidroid.xutils.http.client;

public class HttpRequest {
    public enum HttpMethod {
        POST
    }
}
