package com.obtaza.modellib.thrift.ecard;

import java.io.Serializable;

/**
 * A campus card; every field, card_balance included, is text.
 */
public class ECard implements Serializable {
    public String student_name;
    public String student_no;
    public String id_card_no;
    public String card_balance;
    public String card_no;
    public String status;
    public String status_desc;
    public String losscard_type;
    public String consumption_query_type;
}
