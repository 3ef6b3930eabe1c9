/*
 * Event content describing one network request: target, method, timing, response code and error.
 */
package com.elrevan.userbehaviourcollector;

public class NetworkContent extends EventContent {
    public String url;
    public String request_method;
    public int time_spent;
    public int response_code;
    public String error;
    public String network_type;
}
