/*
 * Data holder pairing a BaseResponse status with a list of Greement items.
 */
package com.elrevan.sytalor.app.wallet.eaccount;

import com.obtaza.modellib.thrift.Greement;
import com.obtaza.modellib.thrift.base.BaseResponse;

import java.util.List;

public class AgreementResponse {
    public BaseResponse resp;
    public List<Greement> greements;
}
