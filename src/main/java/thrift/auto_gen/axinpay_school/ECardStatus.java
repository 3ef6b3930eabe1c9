/*
 * Lists e-card states, each with an integer code from getCode.
 */
package thrift.auto_gen.axinpay_school;

public enum ECardStatus {
  OK,
  HasReportLoss,
  Closed,
  NeedPassword,
  Disabled,
  ;
  private int code = 0;

  private boolean manual = false;

  ECardStatus() {

  }

  ECardStatus(int code) {
    this.code = code;
    this.manual = true;
  }

  public int getCode() {
    return code;
  }

  static {
    ECardStatus[] statuss = values();

    for (ECardStatus e : statuss) {
      // A constant without an explicit code takes the previous one's code plus one, in ordinal
      // order, so OK stays 0 and Disabled gets 4.
      if (!e.manual && e.ordinal() > 0) {
        e.code = values()[e.ordinal() - 1].code + 1;
      }
    }
  }
}
