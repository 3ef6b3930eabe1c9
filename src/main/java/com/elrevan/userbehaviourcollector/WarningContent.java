/*
 * Event content holding one warning message as text.
 */
package com.elrevan.userbehaviourcollector;

public class WarningContent extends EventContent {
    public String warning;
}
