package thrift.auto_gen.axinpay_business;

/*账户注册界面支持的输入框类型*/
public enum InputType {
  number, 
	/*整数*/
  decimal, 
	/*小数*/
  text, 
	/*未做格式限制的字符串*/
  mobile, 
	/*手机号*/
  password, 
	/*密码字符串*/
  ;
  private int code = 0;
  private boolean manual = false;
  static{
    // Codes follow declaration order: number=0, decimal=1, text=2, mobile=3, password=4.
    // Reordering the constants changes them.
    for(InputType e:InputType.values()){
      if(!e.manual && e.ordinal() > 0){
        e.code = InputType.values()[e.ordinal() - 1].code + 1;
      }
    }
  }
  InputType(){}
  InputType(int code){this.code = code; this.manual = true;}
  /**返回该元素所对应的数值，默认为其在enum中出现的下标，也可以手工指定
   *注意：手工指定或默认生成的整数值可能重复*/
  public int getCode(){return code;}
}
