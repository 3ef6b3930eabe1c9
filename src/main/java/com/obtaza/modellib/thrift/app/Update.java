/*
 * Serializable holder for an update notice; all five fields are plain strings.
 */
package com.obtaza.modellib.thrift.app;

import java.io.Serializable;

public class Update implements Serializable {
    public String name;
    public String update_message;
    public String current_version;
    public String update_type;
    public String update_url;
}
