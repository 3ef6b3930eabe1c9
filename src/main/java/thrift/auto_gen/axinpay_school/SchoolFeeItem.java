/*
 * A plain object of public fields, in which the amounts and dates are kept as strings and the four
 * Boolean flags start false instead of null.
 */
package thrift.auto_gen.axinpay_school;

import java.util.ArrayList;
import java.util.List;

import thrift.auto_gen.axinpay_base_struct.PayChannel;
import thrift.static_file.BaseMessageObject;

/**
 * 缴费项目. The fields of SchoolFeeItemExt, plus its sub-items, channels, grouping and dates.
 */
public class SchoolFeeItem extends BaseMessageObject {
  public String id;
  public String name;
  public String amount;
  public String pay_amount;
  public String more_info;
  /**
   * Being a Boolean, it can still be set to null, and unboxing a null throws.
   */
  public Boolean split_able = false;
  public String split_min_amount;
  public Boolean is_priority = false;
  public Boolean is_locked = false;
  public Boolean invoice_enabled = false;
  public SchoolFeeGroupType group_type;
  public String start_date; // yyyyMMddHHmmss
  public String end_date;   // yyyyMMddHHmmss
  public ArrayList<SchoolFeeItemExt> exts;
  public List<PayChannel> channel_codes;
}
