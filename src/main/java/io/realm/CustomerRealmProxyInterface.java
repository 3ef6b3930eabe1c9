/*
 * Declares the paired accessors for a Realm-stored customer: a mobile string, a school, base info,
 * student info, an e-card account, a fee account, a cancel flag and a list of businesses. Every
 * realmSet$ method here has a realmGet$ partner of the same type.
 */
package io.realm;

import com.obtaza.modellib.thrift.business.Business;
import com.obtaza.modellib.thrift.customer.CustomerBaseInfo;
import com.obtaza.modellib.thrift.customer.StudentInfo;
import com.obtaza.modellib.thrift.ecard.ECardAccount;
import com.obtaza.modellib.thrift.fee.FeeAccount;
import com.obtaza.modellib.thrift.resource.School;

public interface CustomerRealmProxyInterface {
    public void realmSet$mobile(String value);
    public String realmGet$mobile();
    public void realmSet$school(School value);
    public School realmGet$school();
    public void realmSet$base_info(CustomerBaseInfo value);
    public CustomerBaseInfo realmGet$base_info();
    public void realmSet$student(StudentInfo value);
    public StudentInfo realmGet$student();
    public void realmSet$ecard_account(ECardAccount value);
    public ECardAccount realmGet$ecard_account();
    public void realmSet$fee_account(FeeAccount value);
    public FeeAccount realmGet$fee_account();
    /**
     * is_could_cancel is a primitive boolean, so it can never be null, unlike the boxed Boolean
     * flags on ECardAccount and Fee.
     */
    public void realmSet$is_could_cancel(boolean value);
    public boolean realmGet$is_could_cancel();
    /**
     * Businesses are held as a RealmList, the collection type Realm uses for to-many fields.
     */
    public void realmSet$businesses(RealmList<Business> value);
    public RealmList<Business> realmGet$businesses();
}
