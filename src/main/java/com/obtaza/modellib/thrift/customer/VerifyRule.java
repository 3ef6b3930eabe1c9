/*
 * Serializable pair of a regular expression and the error hint tied to it.
 */
package com.obtaza.modellib.thrift.customer;

import java.io.Serializable;

public class VerifyRule implements Serializable {
    public String reg_exp;
    public String error_hint;
}
