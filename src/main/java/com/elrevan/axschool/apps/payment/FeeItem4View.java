/*
 * Wraps one fee item, either a SchoolFeeItem or a SchoolFeeItemExt, as view-ready values: title,
 * info text, float amounts parsed from strings with 0 as fallback, and, for SchoolFeeItem only, a
 * styled remaining-days span. The constructor picks the loader by runtime type and leaves the
 * defaults for any other object. setPayAmount writes the new amount back into whichever item is
 * wrapped as a two-decimal string.
 */
package com.elrevan.axschool.apps.payment;

import android.content.Context;
import android.text.Spannable;

import java.util.Locale;

import net.jalvaria.util.Util;
import net.jalvaria.xhtmlparser.HtmlParser;
import net.jalvaria.xhtmlparser.ResourceImageGetter;

import thrift.auto_gen.axinpay_school.SchoolFeeGroupType;
import thrift.auto_gen.axinpay_school.SchoolFeeItem;
import thrift.auto_gen.axinpay_school.SchoolFeeItemExt;

public class FeeItem4View {

	private SchoolFeeItem mSchoolFeeItem;
	private SchoolFeeItemExt mSchoolFeeItemExt;
	
	private final Context mContext;

    String mTitle = null;
    Spannable mTime;
    String mInfo = null;
	float mAmount = 0;
	float mPayAmount = 0;
	float mLeftAmount = 0;
	float mMinPayAmount = 0;
    boolean mSplittable = false;
	
	public FeeItem4View(Context context, Object o) {
		mContext = context;
		if (o instanceof SchoolFeeItem) {
			loadValue((SchoolFeeItem) o);
		} else if (o instanceof SchoolFeeItemExt) {
			loadValue((SchoolFeeItemExt) o);
		}
	}
	
	private void loadValue(SchoolFeeItem data) {
		mSchoolFeeItem = data;
		mTitle = data.name;
		mAmount = Util.parseFloat(data.amount, 0);
		mPayAmount = Util.parseFloat(data.pay_amount, 0);
		mLeftAmount = mAmount - mPayAmount;
		setTime(data.end_date);
		mInfo = data.more_info;
        mSplittable = data.split_able;
		mMinPayAmount = Util.parseFloat(data.split_min_amount, 0);
		
		initialize();
	}
	
	private void loadValue(SchoolFeeItemExt data) {
		mSchoolFeeItemExt = data;
		mTitle = data.name;
		mAmount = Util.parseFloat(data.amount, 0);
		mPayAmount = Util.parseFloat(data.pay_amount, 0);
		setTime(null);
		mInfo = data.more_info;
        mSplittable = data.split_able;
		mMinPayAmount = Util.parseFloat(data.split_min_amount, 0);

		initialize();
	}
	
	private void initialize() {
		// An unset or zero pay amount means pay in full: amount "200" with pay_amount "0" leaves
		// both at 200.
		if (mPayAmount < 0.001f)
			mPayAmount = mAmount;
	}
		
	public String title() {
		return mTitle;
	}
	
	private void setTime(String timeStr) {
	    if (Util.isEnabled(timeStr)) {
	        int days = Util.getDaysDiff(Util.getCurrentTime(), timeStr);
	        // Red for 3 days or fewer, overdue counts included; the text clamps negatives to 0, so
	        // 2 days shows 剩余2天 in red.
	        String color = days <= 3 ? "#ff0000" : "#ababaa";
	        String text = String.format("剩余<f color='%s'>%s</f>天", color, Math.max(0, days));
	        HtmlParser p = new HtmlParser(new ResourceImageGetter(mContext));
	        mTime = p.parseText(text);
	    }
	}
	
	public Spannable time() {
		return mTime;
	}
	
	public String info() {
		return mInfo;
	}

	public float amount() {
		return mAmount;
	}
	
	public float payAmount() {
		return mPayAmount;
	}
	
	public float leftAmount() {
		return mAmount - mPayAmount;
	}
	
	public float minPayAmount() {
		return mMinPayAmount;
	}

    public boolean splittable() {
        return mSplittable;
    }
	
	public void setPayAmount(float amount) {
		mPayAmount = amount;
		if (mSchoolFeeItem != null) {
			// Locale.US keeps a dot as decimal separator, e.g. 12.5f becomes "12.50".
			mSchoolFeeItem.pay_amount = String.format(Locale.US, "%.2f", mPayAmount);
		}
		
		if (mSchoolFeeItemExt != null) {
			mSchoolFeeItemExt.pay_amount = String.format(Locale.US, "%.2f", mPayAmount);
		}
	}
	
	/**
	 * pack-type items count as enabled whatever their pay amount; all others need a pay amount
	 * above 0.001.
	 */
	public boolean checkEnabled() {
		if (mSchoolFeeItem != null)
			if (mSchoolFeeItem.group_type == SchoolFeeGroupType.pack)
				return true;
		
		return payAmount() > 0.001f;
	}

}
