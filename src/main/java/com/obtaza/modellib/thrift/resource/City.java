/*
 * Empty Serializable class with no fields; instances carry no data.
 */
package com.obtaza.modellib.thrift.resource;

import java.io.Serializable;

public class City implements Serializable {
}
