/*
 * Holds one question entry; all five fields, create_time included, are strings.
 */
package com.obtaza.modellib.thrift.app;

import java.io.Serializable;

public class QuestionAnswer implements Serializable {
    public String id;
    public String type;
    public String question;
    public String content;
    public String create_time;
}
