/*
 * Plain holder wrapping a single status string, with no behavior.
 */
package com.obtaza.modellib.thrift.customer;

public class MobileStatus1{
    public String status;
}
