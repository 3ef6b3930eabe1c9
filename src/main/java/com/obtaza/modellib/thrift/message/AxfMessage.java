package com.obtaza.modellib.thrift.message;

import java.io.Serializable;

/**
 * A school message; time is "yyyyMMddHHmmss".
 */
public class AxfMessage implements Serializable {
    public String id;
    public String title;
    public String time;
}
