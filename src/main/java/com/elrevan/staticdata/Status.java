/*
 * Update state for each static data type, as recorded by StaticDataStatus.
 */
package com.elrevan.staticdata;

public enum Status {
    Latest, HasUpdate
}
