/*
 * Lists message kinds, each given an integer code by the static block below.
 */
package thrift.auto_gen.axinpay_common;

public enum MessageType {
  onecard, feeitem, message, important, axindai_bill;

  private int code = 0;

  private boolean manual = false;
  static {
    for (MessageType e : MessageType.values()) {
      if (!e.manual && e.ordinal() > 0) {
        // Since every constant uses the no-argument constructor, codes run 0 to 4: onecard=0
        // through axindai_bill=4.
        e.code = MessageType.values()[e.ordinal() - 1].code + 1;
      }
    }
  }

  MessageType() {
  }

  MessageType(int code) {
    this.code = code;
    manual = true;
  }

  public int getCode() {
    return code;
  }
};
