/*
 * valueOf maps RealName.status to a constant and throws on other text.
 */
package com.obtaza.modellib.thrift.unqr;

public enum RealNameAuthStatus {
    None,
    OK
}
