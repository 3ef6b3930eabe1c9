/*
 * Serializable plain record of six string fields, such as clazz, major and mobile.
 */
package com.obtaza.modellib.thrift.fee;

import java.io.Serializable;

public class SchoolRoll implements Serializable {
    public String clazz;
    public String major;
    public String grade;
    public String academy;
    public String mobile;
    public String district;

}
