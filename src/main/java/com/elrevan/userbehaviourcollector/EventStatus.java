/*
 * Upload state of a stored event, in the order NotUpdated, Updating, Updated.
 */
package com.elrevan.userbehaviourcollector;

public enum EventStatus {
    NotUpdated, Updating, Updated
}
