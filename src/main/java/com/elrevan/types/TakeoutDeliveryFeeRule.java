/*
 * Holds delivery fees indexed by item count and converts them to and from a compact string rule.
 * In that rule, each character stands for its position in PRICE_CHAR_DEFINE (0 to 61), and a
 * larger value is written in parentheses. parseRule always puts 0 first, for zero items, and
 * toStringRule skips index 0, so the two match. For example, "5a(75)" parses to [0, 5, 10, 75]:
 * getFee(2) is 10 and getFee(9) is 75. Writing that list back gives "5a(75)" again.
 */
package com.elrevan.types;

import java.util.ArrayList;

public class TakeoutDeliveryFeeRule extends ArrayList<Integer>{
    public static final String PRICE_CHAR_DEFINE="0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
    public TakeoutDeliveryFeeRule(){

    }

    public TakeoutDeliveryFeeRule(String rule){
        int[] r = parseRule(rule);
        if(r!=null){
            for(int i=0;i<r.length;i++){
                add(r[i]);
            }
        }
    }
    /**
     * 默认情况下，不限制价格规则长度
     */
    public int getMaxItemCount(){
        return Integer.MAX_VALUE;
    }
    public int getFee(int itemCount){
        // A count at or past the end uses the last fee. An empty rule, as made by the no-arg
        // constructor, throws here.
        return itemCount<size()?get(itemCount):get(size()-1);
    }

    public String toStringRule(){
        StringBuilder sb = new StringBuilder();
        for(int i=1;i<size();i++){
            int value=get(i);
            // Values 0 to 61 take one character. A larger value such as 75 is written as "(75)".
            if(value<PRICE_CHAR_DEFINE.length()){
                sb.append(PRICE_CHAR_DEFINE.charAt(value));
            }else {
                sb.append(String.format("(%s)",value));
            }
        }
        return sb.toString();
    }
    public int[] getRuleArray(){
        int[] array = new int[size()];
        for(int i=0;i<array.length;i++){
            array[i]=get(i);
        }
        return array;
    }

    public static int[] parseRule(String rule) throws NumberFormatException{
        boolean bracketsMode =false;
        ArrayList<Integer> valArray = new ArrayList<Integer>();
        valArray.add(0);
        StringBuilder bracketsValue = null;
        for(int i=0 ;i<rule.length();i++){
            char ch = rule.charAt(i);
            if(ch=='('){
                bracketsMode =true;
                bracketsValue = new StringBuilder();
            }else if(ch==')'){
                bracketsMode=false;
                // A ')' without an opening '(' is rejected. "()" also fails, because
                // Integer.valueOf throws on the empty string.
                if(bracketsValue==null){
                    throw new NumberFormatException("illegal rule: "+rule);
                }
                String strValue = bracketsValue.toString();
                bracketsValue=null;
                valArray.add(Integer.valueOf(strValue));
            }else if(bracketsMode){
                if(bracketsValue==null){
                    throw new NumberFormatException("illegal rule: "+rule);
                }else {
                    bracketsValue.append(ch);
                }
            }else{
                // A character outside PRICE_CHAR_DEFINE is stored as -1, the result of indexOf.
                // Digits after a '(' that is never closed are dropped.
                valArray.add(PRICE_CHAR_DEFINE.indexOf(ch));
            }
        }
        int[] result=new int[valArray.size()];
        for(int i=0;i<result.length;i++){
            result[i]=valArray.get(i);
        }
        return result;
    }



}
