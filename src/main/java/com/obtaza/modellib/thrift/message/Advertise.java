package com.obtaza.modellib.thrift.message;

import java.io.Serializable;

/**
 * An advertise of one position; image is the picture's URL.
 */
public class Advertise implements Serializable {
    public String image;
}
