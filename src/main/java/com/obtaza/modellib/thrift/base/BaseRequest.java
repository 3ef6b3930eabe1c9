/*
 * Common request header fields, all strings, made serializable through BaseMessageObject.
 */
package com.obtaza.modellib.thrift.base;

public class BaseRequest extends BaseMessageObject {
    public String app_name;
    public String app_version;
    public String sys_name;
    public String sys_version;
    public String channel;
    public String timestamp;
    public String session_id;
}
