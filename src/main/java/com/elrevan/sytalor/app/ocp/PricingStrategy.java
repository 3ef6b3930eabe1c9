/*
 * Plain holder for the id, name and float_amt string fields.
 */
package com.elrevan.sytalor.app.ocp;

public class PricingStrategy {
    public String float_amt;
    public String id;
    public String name;
}
