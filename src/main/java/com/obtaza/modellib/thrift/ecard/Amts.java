/*
 * Serializable wrapper of one int field, amts, defaulting to zero.
 */
package com.obtaza.modellib.thrift.ecard;

import java.io.Serializable;

public class Amts implements Serializable {
    public int amts;
}
