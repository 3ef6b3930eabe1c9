/*
 * Describes one bank for display; local is false unless set, alongside local_logo.
 */
package thrift.auto_gen.axinpay_school;

import thrift.static_file.BaseMessageObject;

public class BankInfo extends BaseMessageObject {
  public String name;
  public String logo_url;
  public int local_logo;
  public String lpd_amt;
  public String lpt_amt;
  public boolean local = false;
}
