/*
 * Holds decoded QR code data: its method (unknown by default), school, name and account.
 */
package thrift.auto_gen.axinpay_school;

import thrift.static_file.BaseMessageObject;

public class QRCodeInfo extends BaseMessageObject {
  public QRCodeMethod method = QRCodeMethod.unknown;
  public String school_code;
  public String name;
  public String account_no;
}
