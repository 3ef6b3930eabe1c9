/*
 * Lists the payment channels, with a static block that gives each value a code one greater than
 * the one before it, so LLYT is 0, UnionPay 1 and none 6.
 */
package thrift.auto_gen.axinpay_base_struct;

public enum PayChannel {
  LLYT, 
  UnionPay, 
  RFID, 
  AnXinDai, 
  CCBWapPay, 
  BindPay, 
  none, 
  ;
  private int code = 0;
  private boolean manual = false;
  static{
    for(PayChannel e:PayChannel.values()){
      if(!e.manual && e.ordinal() > 0){
        e.code = PayChannel.values()[e.ordinal() - 1].code + 1;
      }
    }
  }
  PayChannel(){}
  PayChannel(int code){this.code = code; this.manual = true;}
  /**返回该元素所对应的数值，默认为其在enum中出现的下标，也可以手工指定
   *注意：手工指定或默认生成的整数值可能重复*/
  public int getCode(){return code;}
}
