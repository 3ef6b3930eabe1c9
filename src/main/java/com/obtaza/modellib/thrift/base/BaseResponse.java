/*
 * Response header holding a code and a description string, serializable through BaseMessageObject.
 */
package com.obtaza.modellib.thrift.base;

public class BaseResponse extends BaseMessageObject {
    public String resp_code;
    public String resp_desc;
}
