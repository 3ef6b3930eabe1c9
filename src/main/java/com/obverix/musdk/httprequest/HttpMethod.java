/*
 * Lists the two HTTP verbs the request layer distinguishes: GET and POST.
 */
package com.obverix.musdk.httprequest;

public enum HttpMethod {
    GET, POST
}
