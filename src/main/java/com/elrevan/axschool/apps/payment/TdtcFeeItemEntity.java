/*
 * Holds one fee row's five string fields. It is Serializable, so it can be passed in Intents.
 */
package com.elrevan.axschool.apps.payment;

import java.io.Serializable;

import thrift.static_file.BaseMessageObject;

public class TdtcFeeItemEntity extends BaseMessageObject implements Serializable {
    public String BZ;
    public String DETAIL;
    public String JFBH;
    public String JYYE;
    public String XMMC;
}
