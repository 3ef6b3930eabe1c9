package com.obtaza.modellib.thrift.payment;

import java.io.Serializable;

/**
 * A bank's limits per payment and per day; a local entry shows local_logo instead of logo_url.
 */
public class BankLimit implements Serializable {
    public String name;
    public String logo_url;
    public String lpt_amt;
    public String lpd_amt;
    public boolean local;
    public int local_logo;
}
