/*
 * Serializable pair of strings, type and args, with no logic.
 */
package com.obtaza.modellib.thrift.message;

import java.io.Serializable;

public class Action implements Serializable {
    public String type;
    public String args;
}
