/*
 * Serializable list of BankLimit entries; bank_infos is null until assigned.
 */
package com.obtaza.modellib.thrift.payment;

import java.io.Serializable;
import java.util.List;

public class PayLimit implements Serializable {
    public List<BankLimit> bank_infos;
}
