/*
 * Three levels of update need: none, optional or required.
 */
package com.obtaza.modellib.thrift.app;

public enum UpdateType {
    None,
    Optional,
    Required
}
