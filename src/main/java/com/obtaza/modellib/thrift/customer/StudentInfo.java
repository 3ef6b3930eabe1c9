/*
 * Five text fields of a student, clazz among them; Serializable, no logic.
 */
package com.obtaza.modellib.thrift.customer;

import java.io.Serializable;

public class StudentInfo implements Serializable {
    public String district;
    public String academy;
    public String major;
    public String clazz;
    public String grade;
}
