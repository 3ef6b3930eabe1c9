/*
 * Serializable description of one input field, with a trimming flag, a maximum length and its list
 * of VerifyRule checks.
 */
package com.obtaza.modellib.thrift.customer;

import java.io.Serializable;
import java.util.ArrayList;

public class VerifyField implements Serializable {
    public String name;
    public String field_name;
    public String hint;
    public boolean trim;
    public int max_length;
    public ArrayList<VerifyRule> verify_rule;
}
