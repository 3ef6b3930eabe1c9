/*
 * Maps the current user's businesses and business accounts, read from AXFUser's customer info, to
 * the UI. It returns the enabled businesses of a container, picks the fragment to open for a
 * business, and builds a form of input fields for opening an account. The lists are captured when
 * an instance is constructed. getInstance builds a new instance on every call, which replaces both
 * the static sInstance and the static context. getBusinessAccounts and getBusinesses read through
 * sInstance, so they reflect the most recently created instance, not necessarily the receiver.
 */
package com.elrevan.types;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.elrevan.axschool.apps.EmptyFragment;
import com.elrevan.axschool.apps.axf.CardFragment;
import com.elrevan.axschool.apps.axf.IndexWebFragment;
import com.elrevan.axschool.apps.business.OpenAccountFragment;
import com.elrevan.axschool.apps.business.OpenSchoolAccountFragment;
import com.elrevan.axschool.apps.payment.PaymentFragment;
import com.elrevan.axschool.apps.payment.TdtcPaymentFragment;
import com.elrevan.axschool.apps.payment.UnbindedPaymentFragment;
import com.elrevan.sytalor.R;

import java.util.ArrayList;
import java.util.List;

import thrift.auto_gen.axinpay_business.AccountInfoItem;
import thrift.auto_gen.axinpay_business.AccountVerifyItem;
import thrift.auto_gen.axinpay_business.Business;
import thrift.auto_gen.axinpay_business.BusinessAccount;
import thrift.auto_gen.axinpay_business.BusinessAccountStatus;
import thrift.auto_gen.axinpay_business.BusinessAccountType;
import thrift.auto_gen.axinpay_business.BusinessContainer;
import thrift.auto_gen.axinpay_business.BusinessStatus;
import thrift.auto_gen.axinpay_business.BusinessType;

public class BusinessManager {
    public static BusinessManager sInstance;
    private static Context mContext;

    /**
     * These initializers run at construction and keep references to the customer info lists, which
     * may be null. getBusinessByType, getAxinfFragmentFromBusinessContainerAndType,
     * getAccountInfoFromType and isEnabled loop over them without a null check.
     */
    private List<BusinessAccount> businessAccounts = AXFUser.getInstance().getCustomerInfo().business_accounts;
    private List<Business> businesses = AXFUser.getInstance().getCustomerInfo().businesses;

    private BusinessManager(Context context) {
        mContext = context;
    }

    public boolean isLegalUser() {
        return AXFUser.getInstance().getCustomerInfo().school_info != null;
    }

    // 每次调用都会重新创建实例，以读取最新的用户业务数据
    public static BusinessManager getInstance(Context context) {
        sInstance = new BusinessManager(context);
        return sInstance;
    }

    /**
     * Keeps the businesses in the given container whose status is OK, in list order. The result is
     * an empty list, not null, when the data is missing or nothing matches.
     */
    public ArrayList<Business> getBusinessFromContainer(BusinessContainer container) {
        ArrayList<Business> newBus = new ArrayList<Business>();
        if (businesses != null) {
            for (Business bu : businesses) {
                if (bu.container.equals(container) && bu.status.equals(BusinessStatus.OK)) {
                    newBus.add(bu);
                }
            }
        }
        return newBus;
    }

    /**
     * 此方法只负责返回可去往的Fragment
     */
    public Fragment getAxinfFragmentFromBusiness(Business business) {
        BusinessType type = business.type;
        Fragment fragment;
        // Looked up once from the business's account type and shared by the ECard and UBSchoolFee
        // branches.
        BusinessAccount acc = getBusinessAccByType(business.account_type);
        if (type == null) {
            fragment = Fragment.instantiate(mContext, EmptyFragment.class.getName());
        } else if (type.equals(BusinessType.ECard)) {
            // Only an existing account whose status is NotOpened leads to the open-account screen.
            // A missing account or any other status goes straight to the card fragment.
            if (acc != null && acc.status == BusinessAccountStatus.NotOpened) {
                fragment = OpenSchoolAccountFragment.instantiate(mContext, OpenSchoolAccountFragment.class, business, acc);
            } else {
                fragment = Fragment.instantiate(mContext, CardFragment.class.getName());
            }
        } else if (type.equals(BusinessType.SchoolFee)) {
            // Repeats the lookup made for acc with the same type, so it finds the same account.
            BusinessAccount businessAccount = getBusinessAccByType(business.account_type);
            if (businessAccount != null && businessAccount.status == BusinessAccountStatus.NotOpened) {
                fragment = OpenSchoolAccountFragment.instantiate(mContext, OpenSchoolAccountFragment.class, business, acc);
            } else {
                fragment = Fragment.instantiate(mContext, PaymentFragment.class.getName());
            }
        } else if (type.equals(BusinessType.TdtcFee)) {
            fragment = Fragment.instantiate(mContext, TdtcPaymentFragment.class.getName());
        } else if (type.equals(BusinessType.Web)) {
            fragment = Fragment.instantiate(mContext, IndexWebFragment.class.getName());
            Bundle bundle = new Bundle();
            // The URL comes from the first Web business in the AnXinFu container, not from the
            // business passed in. If no such business exists the lookup returns null and reading
            // arg throws a NullPointerException.
            Business axinfFragmentFromBusinessType = getAxinfFragmentFromBusinessContainerAndType(BusinessContainer.AnXinFu.name(), BusinessType.Web);
            String url = axinfFragmentFromBusinessType.arg;
            bundle.putString("web_url", url);
            fragment.setArguments(bundle);
        } else if (type.equals(BusinessType.UBSchoolFee)) {
            if (acc != null && acc.status == BusinessAccountStatus.NotOpened) {
                fragment = OpenSchoolAccountFragment.instantiate(mContext, OpenAccountFragment.class, business, acc);
            } else {
                fragment = Fragment.instantiate(mContext, UnbindedPaymentFragment.class.getName());
            }
        } else {
            // Any type without its own branch gets the same EmptyFragment as a null type.
            fragment = Fragment.instantiate(mContext, EmptyFragment.class.getName());
        }

        return fragment;
    }

    /**
     * Returns the first account whose type matches, or null when the list is missing or nothing
     * matches.
     */
    private BusinessAccount getBusinessAccByType(BusinessAccountType type) {
        if (businessAccounts == null) {
            return null;
        }
        for (BusinessAccount acc : businessAccounts) {
            if (acc.type == type) {
                return acc;
            }
        }

        return null;
    }

    /**
     * 依据type生成开通帐户时所需的输入项，并包装为Fragment返回
     * FIXME 当关闭fragment或者rotate时，这种数据将会丢失
     *
     * @param type 帐户类型
     * @return 包含输入项的Fragment
     */
    public Fragment getOpenBusinessAccountInputView(BusinessAccountType type) {

        // Every account of the given type that has verify items adds one inflated
        // business_input_item row per item to this vertical container, in list order.
        LinearLayout views = new LinearLayout(mContext);
        views.setOrientation(LinearLayout.VERTICAL);
        if (businessAccounts != null) {
            for (final BusinessAccount ba : businessAccounts) {
                if (ba.type == type && ba.verify_required_items != null) {
                    for (final AccountVerifyItem openItem : ba.verify_required_items) {
                        LinearLayout underLine = new LinearLayout(mContext);
                        underLine.setOrientation(LinearLayout.VERTICAL);
                        LayoutInflater inflater = LayoutInflater.from(mContext);
                        View underLineView = inflater.inflate(R.layout.business_input_item, null);
                        final EditText editText = (EditText) underLineView.findViewById(com.elrevan.axpay.R.id.edit_text);
                        editText.setHint(openItem.hint);
                        // 当校验为密码时，显示密码掩码
                        if (openItem.hint.contains("密码")) {
                            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        }
                        // The final locals give each listener its own field and hint: the hint is
                        // hidden while the field has focus and restored when focus leaves.
                        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                            @Override
                            public void onFocusChange(View v, boolean hasFocus) {
                                if (hasFocus) {
                                    editText.setHint("");
                                } else {
                                    editText.setHint(openItem.hint);
                                }
                            }
                        });
                        // The id is drawn at random in the range 1 to 100.
                        editText.setId((int) (Math.random() * 100 + 1));

                        views.addView(underLineView);
                    }
                }
            }
        }

        // BusinessOpenFragment reads the fields back by taking the first child of each
        // LinearLayout row, so the root and first child of the item layout decide what it finds.
        return new BusinessOpenFragment(views);
    }

    /**
     * Reads sInstance, not this, so after another getInstance call it returns the newer instance's
     * list.
     */
    public List<BusinessAccount> getBusinessAccounts() {
        return sInstance.businessAccounts;
    }

    public List<Business> getBusinesses() {
        return sInstance.businesses;
    }

    public BusinessAccount getBusinessAccountFromType(BusinessAccountType type) {
        if (businessAccounts == null) {
            return null;
        }
        for (BusinessAccount ba : businessAccounts) {
            if (ba.type == type) {
                return ba;
            }
        }
        return null;
    }

    /**
     * Returns the first business with this type, or null when none has it.
     */
    public Business getBusinessByType(BusinessType type) {
        for (Business bu : businesses) {
            if (bu.type == type) {
                return bu;
            }
        }
        return null;
    }

    /**
     * The container is matched by its enum constant name, for example
     * BusinessContainer.AnXinFu.name().
     */
    public Business getAxinfFragmentFromBusinessContainerAndType(String container, BusinessType type) {
        for (Business business : businesses) {
            if (business.container.name().equals(container) && business.type == type) {
                return business;
            }
        }
        return null;
    }

    /**
     * Returns the info items of the first account of this type, or null when no account matches.
     */
    public List<AccountInfoItem> getAccountInfoFromType(BusinessAccountType type) {
        for (BusinessAccount account : businessAccounts) {
            if (account.type == type) {
                return account.account_info;
            }
        }
        return null;
    }

    public List<AccountVerifyItem> getAccountOpenItemFromType(BusinessAccountType type) {
        if (businessAccounts != null) {
            for (BusinessAccount account : businessAccounts) {
                if (account.type == type) {
                    return account.verify_required_items;
                }
            }
        }
        return null;
    }

    /**
     * Only the first business of the type decides the answer, so a later entry of the same type
     * with status OK is never reached.
     */
    public boolean isEnabled(BusinessType type) {
        for (Business bus : businesses) {
            if (bus.type == type) {
                if (bus.status == BusinessStatus.OK) {
                    return true;
                } else {
                    return false;
                }
            }
        }
        return false;
    }

}
