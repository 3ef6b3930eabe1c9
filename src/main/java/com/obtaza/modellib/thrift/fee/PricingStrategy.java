/*
 * Serializable plain record of three strings, including float_amt, with no behavior.
 */
package com.obtaza.modellib.thrift.fee;

import java.io.Serializable;

public class PricingStrategy implements Serializable{
    public String id;
    public String name;
    public String float_amt;
}
