/*
 * Makes an EditText for money amounts rewrite its own text on every change. Commas are stripped, a
 * leading point gets a zero, and extra points and decimals beyond two are cut. Leading zeros are
 * dropped, an optional maximum is enforced through an ExceedStrategy, and thousands commas are put
 * back. When the result differs from the text, it replaces the content, which calls onTextChanged
 * again; only a pass with nothing left to change moves the cursor and notifies the
 * OnAmountChangedListener. The constructor limits input to digits, point and comma, and
 * setKeyListener is overridden so callers cannot replace that limit.
 */
package com.elrevan.sytalor.app.view;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.text.method.KeyListener;
import android.util.AttributeSet;
import android.util.Log;

import com.elrevan.sytalor.R;

import java.text.DecimalFormat;
import java.text.FieldPosition;
import java.text.NumberFormat;

public class AmountEditText extends AppCompatEditText {

    private static final String ZERO = "0";
    private static final String POINT = ".";
    private static final String COMMA = ",";


    /**
     * -1 means no limit. Any value of 0 or more turns on the maximum check and comma stripping.
     */
    private double maxAmount = -1;

    private OnAmountChangedListener mOnAmountChangedListener;
    private ExceedStrategy mExceedStrategy = ExceedStrategy.maxWidthInput;
    private boolean isGroupingUsed = true;

    public enum ExceedStrategy {
        cut,//剪切输入内容
        beMaxAmount,//修改成最大金额
        maxWidthInput,//按最大宽度保留输入内容
        ;
    }

    public AmountEditText(Context context) {
        this(context, null);
    }

    public AmountEditText(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.editTextStyle);
    }

    public AmountEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLongClickable(false);
        setTextIsSelectable(false);
        // Calls super directly because this class's own setKeyListener ignores its argument.
        super.setKeyListener(DigitsKeyListener.getInstance("0123456789" + POINT + COMMA));
    }

    public void setOnAmountChangedListener(OnAmountChangedListener onAmountChangedListener) {
        mOnAmountChangedListener = onAmountChangedListener;
    }

    public void setMaxAmount(double maxAmount) {
        this.maxAmount = maxAmount;
    }

    /**
     * True only for non-empty text that parses to a nonzero number once its commas are stripped,
     * as getAmount reads it.
     */
    public boolean isAmount(){
        try {
            // A lone point or other unparsable text counts as not an amount instead of throwing.
            if(!TextUtils.isEmpty(getText()) && Float.parseFloat(getText().toString().replaceAll(COMMA, ""))!=0 ){
               return true;
            }
        }catch (NumberFormatException e){
        }
        return false;
    }

    /*最大金额超出时的处理方案*/
    public void setExceedStrategy(ExceedStrategy exceedStrategy) {
        mExceedStrategy = exceedStrategy;
    }

    public ExceedStrategy getExceedStrategy() {
        return mExceedStrategy;
    }

    public void setGroupingUsed(boolean groupingUsed) {
        isGroupingUsed = groupingUsed;
    }

    public boolean isGroupingUsed() {
        return isGroupingUsed;
    }

    public double getAmount() {
        // Relies on text already normalized by onTextChanged; for example, "1,234.5" gives 1234.5.
        return TextUtils.isEmpty(getText()) ? 0 : Double.parseDouble(getText().toString().replaceAll(COMMA, "").trim());
    }

    @Override
    public void setKeyListener(KeyListener input) {
        //do nothing
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        // Clearing the field returns here, so the listener is not told about an empty amount.
        if (TextUtils.isEmpty(text)) return;
        if (!TextUtils.isEmpty(text)) {
            String str = text.toString();
            /*去掉输入的逗号*/
            if (isGroupingUsed || maxAmount >= 0) {
                str = str.replaceAll(COMMA, "");
            }
            /*如果第一个就是点,自动补足0*/
            if (str.startsWith(POINT)) {
                str = "0" + str;
            }
            /*判断小数点个数只能一个*/
            int firstPointIndex = str.indexOf(POINT);
            // Everything from a second point on is dropped, so "1.2.3" becomes "1.2".
            int lastPointIndex = str.indexOf(POINT, firstPointIndex + 1);
            Log.i(getClass().getSimpleName(), "firstPointIndex=" + firstPointIndex + " " + str.indexOf(POINT, firstPointIndex + 1));
            if (firstPointIndex != -1 && lastPointIndex != -1) {
                str = str.substring(0, lastPointIndex);
            }

            /*只能输入小数点后的两位数*/
            int pointIndex = str.indexOf(POINT);
            // Keeps at most two decimals: in "3.456" pointIndex is 1 and diffValue is 4, so the
            // text is cut to "3.45".
            int diffValue = str.length() - pointIndex;
            if (pointIndex != -1 && diffValue > 3) {
                str = str.substring(0, pointIndex + 3);
            }
            /*如果第一个是0 且不是小数点后 将删除0*/
            if (str.startsWith(ZERO) && pointIndex != 1) {
                int index = 0;
                for (; index < str.length(); ) {
                    if (str.charAt(index) == ZERO.charAt(0)) {
                        int next = index + 1;
                        if (next < str.length() && str.charAt(next) != POINT.charAt(0)) {
                            index = next;
                            continue;
                        }
                    }
                    str = str.substring(index);
                    break;
                }
            }

            if (maxAmount >= 0) {
                if (!TextUtils.isEmpty(str)) {
                    double amount = Double.parseDouble(str);
                    Log.i(getClass().getSimpleName(), "amount=" + amount);

                    if (amount > maxAmount) {
                        if (mExceedStrategy == ExceedStrategy.cut) {
                            // The text before this edit's start is kept, so the newly typed
                            // characters are discarded.
                            str = text.toString().substring(0, start).replaceAll(COMMA, "");
                        } else if (mExceedStrategy == ExceedStrategy.beMaxAmount) {
                            // The text becomes the maximum with up to two decimals, e.g. 100.5
                            // gives "100.5".
                            str = new java.text.DecimalFormat("0.##").format(maxAmount);
                        } else {

                            // FieldPosition 0 is the integer field, so pos starts at the number of
                            // integer digits in the maximum. Each pass places a point after pos
                            // input digits and keeps two digits after it; pos shrinks until the
                            // value fits. With max 100 and input "1234", "123.4" is too large and
                            // "12.34" is kept.
                            FieldPosition position = new FieldPosition(0);
                            StringBuffer maxStrBuffer = new StringBuffer();
                            NumberFormat format = NumberFormat.getNumberInstance();
                            format.setGroupingUsed(false);
                            format.format(maxAmount, maxStrBuffer, position);
                            int maxbeginIndex = position.getBeginIndex();
                            int maxEndIndex = position.getEndIndex();

                            int pos = maxEndIndex - maxbeginIndex;

                            String s = str.replace(POINT, "");

                            for (; pos >= 0; pos--) {
                                maxStrBuffer.delete(0, maxStrBuffer.length());
                                maxStrBuffer.append(s.substring(0, Math.min(pos + 2, s.length())));
                                maxStrBuffer.insert(pos, POINT);
                                if (Double.parseDouble(maxStrBuffer.toString()) <= maxAmount) {
                                    break;
                                }
                            }

                            str = maxStrBuffer.toString();
                        }
                    }
                }
            }
            if (isGroupingUsed) {
                //每数位分隔符
                StringBuilder sb = new StringBuilder();
                // Walking right to left, a comma goes before every third integer digit, and k < i
                // prevents a leading comma. "1234567.89" becomes "1,234,567.89" and "123456"
                // becomes "123,456".
                int i = str.indexOf(".");
                if (i == -1) {
                    i = str.length();
                }
                for (int j = str.length() - 1; j >= 0; j--) {
                    sb.insert(0, str.charAt(j));
                    int k = i - j;
                    if (k > 0 && k % 3 == 0 && k < i) {
                        sb.insert(0, COMMA);
                    }
                }
                str = sb.toString();
            }
            // Replacing the text re-enters onTextChanged. Returning here means the listener fires
            // once, on the pass where the text is already settled.
            if (!TextUtils.equals(str, text.toString())) {
                Editable editable = getText();
                if (editable != null) {
                    editable.clear();
                    editable.append(str);
                } else {
                    setText(str);
                }
                return;
            } else {
                // Reached only when nothing changed, so the cursor is put at the end of the
                // settled text.
                setSelection(str.length());
            }
        }
        if (mOnAmountChangedListener != null) {
            mOnAmountChangedListener.onAmountChanged(this, getAmount(), getText().toString());
        }
    }

    public interface OnAmountChangedListener {
        void onAmountChanged(AmountEditText amountEditText, double amount, String amountText);
    }

}
