/*
 * Event content for crashes, holding the error text.
 */
package com.elrevan.userbehaviourcollector;

public class CrashContent extends EventContent {
    public String error;
}
