/*
 * The two view changes that a ViewContent event records.
 */
package com.elrevan.userbehaviourcollector;

public enum ViewEvent {
    Show, Dismiss,
}
