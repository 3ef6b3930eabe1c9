/*
 * Serializable holder pairing an id with a url; Feedback keeps a list of these.
 */
package com.obtaza.modellib.thrift.app;

import java.io.Serializable;

public class Appendix implements Serializable {
    public String id;
    public String url;
}
