/*
 * Serializable, text-only message; time and timestamp are two separate strings.
 */
package com.obtaza.modellib.thrift.message;

import java.io.Serializable;

public class ImportantMessage implements Serializable {
    public String id;
    public String time;
    public String title;
    public String content;
    public String action;
    public String timestamp;
}
