package com.obtaza.modellib.thrift.unqr;

import java.io.Serializable;

/**
 * The customer's real-name record; status is a RealNameAuthStatus name.
 */
public class RealName implements Serializable {
    public String name;
    public String status;
    public String id_card_no;
}
