/*
 * Empty common base that makes message types Serializable and Cloneable.
 */
package com.obtaza.modellib.thrift.base;

import java.io.Serializable;

public class BaseMessageObject implements Serializable, Cloneable {

}
