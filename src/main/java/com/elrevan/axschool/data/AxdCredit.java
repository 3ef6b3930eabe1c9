/*
 * Holds one process-wide credit record that is persisted through the shared-preferences base
 * class, with mCredit as its only @Persist field. initialize() must run once before getInstance();
 * it builds the instance and loads the stored record at once. Getters read through mCredit and
 * return null or false while no record exists. The setters and clear methods change memory only,
 * so a caller must call save() for a change to survive a restart.
 */
package com.elrevan.axschool.data;

import android.content.Context;

import com.elrevan.types.AXFUser;
import com.elrevan.types.BusinessManager;

import net.jalvaria.util.log.Log;
import net.jalvaria.util.persistence.AbsSharedPreferencesData;
import net.jalvaria.util.persistence.Persist;

import thrift.auto_gen.axinpay_axindai.AccountStatus;
import thrift.auto_gen.axinpay_axindai.Credit;
import thrift.auto_gen.axinpay_axindai.Discount;
import thrift.auto_gen.axinpay_axindai.Gift;
import thrift.auto_gen.axinpay_business.BusinessType;

public class AxdCredit extends AbsSharedPreferencesData {

	private static AxdCredit sInstance;

	/**
	 * Only the first call creates and loads the instance, and later calls are ignored. Holding the
	 * application context keeps the singleton from pinning a shorter-lived context.
	 */
	public static void initialize(Context context) {
		if (sInstance == null) {
			sInstance = new AxdCredit(context.getApplicationContext());
			sInstance.load();
		}
	}

	public static AxdCredit getInstance() {
		if (sInstance == null)
			throw new IllegalStateException("Must call initialize() before use");

		return sInstance;
	}

	private AxdCredit(Context context) {
		super(context);
	}

	@Override
	public String getName() {
		return "AxdCredit";
	}

	@Persist
	private Credit mCredit;

    public void setCredit(Credit credit) {
        mCredit = credit;
    }

    public String getCustomerName() {
		return mCredit != null ? mCredit.name : null;
	}

	public String getAccount_no() {
		return mCredit != null ? mCredit.account_no : null;
	}

	public String getRemainLimit() {
		return mCredit != null ? mCredit.remain_limit : null;
	}

	public AccountStatus getStatus() {
		return mCredit != null ? mCredit.status : null;
	}

    public void setStatus(AccountStatus status) {
        if (mCredit != null) {
            mCredit.status = status;
        }
    }

	public String getNotify_msg() {
		return mCredit != null ? mCredit.notify_msg : null;
	}

	public Gift getGift() {
		return mCredit != null ? mCredit.gift : null;
	}

    public void clearGift() {
        if (mCredit != null) {
            mCredit.gift = null;
        }
    }

	public Discount getDiscount() {
		return mCredit != null ? mCredit.discount : null;
	}

    public void clearDiscount() {
        if (mCredit != null) {
            mCredit.discount = null;
        }
    }
	
	public String getRepay_notice() {
		return mCredit != null ? mCredit.repay_notice : null;
	}
	
	/**
	 * The flag is a boxed Boolean on the record, so a null flag or a missing record both read as
	 * false instead of failing on unboxing.
	 */
	public boolean getCharge_ecard_enabled() {
		return mCredit != null && mCredit.charge_ecard_enabled != null ?
                mCredit.charge_ecard_enabled : false;
	}

    /**
     * True only when all three conditions hold: the business type is registered, the user has a
     * bound school account, and the status is OK or NotOpened. A missing record gives a null
     * status and so false.
     */
    public boolean canUseAxd() {
        return BusinessManager.getInstance(getContext()).getBusinessByType(BusinessType.AnXinJie) != null
                && AXFUser.getInstance().hasBindSchoolAccount()
                &&
                (getStatus() == AccountStatus.OK || getStatus() == AccountStatus.NotOpened);
    }

    @Override
    public void save() {
        Log.v(AbsSharedPreferencesData.class.getSimpleName(), "save axd credit");
        super.save();
    }

    @Override
	public void clear() {
		super.clear();
	}

    @Override
	public void load() {
		super.load();
	}

}
