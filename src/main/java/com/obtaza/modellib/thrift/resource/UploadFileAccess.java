package com.obtaza.modellib.thrift.resource;

import java.io.Serializable;

/**
 * Where and with which token one file may be uploaded, and the URL it is then read from.
 */
public class UploadFileAccess implements Serializable {
    public String uptoken;
    public String key;
    public String access_url;
}
