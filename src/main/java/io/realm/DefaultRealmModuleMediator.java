/*
 * Routes persistence requests for a fixed set of 46 model classes to the static helpers of each
 * model's matching RealmProxy class. Most methods resolve a model class, compare it against the
 * same ordered chain of Class.equals checks, and forward their arguments to the proxy method of
 * the same purpose. When nothing matches, they throw what getMissingProxyClassException builds.
 * Schema, table and field lookups, validation, object construction, copying, inserts and JSON
 * import all follow that pattern. Shared state is limited to the read-only MODEL_CLASSES set and
 * the object context that newInstance fills before building a proxy and clears afterwards.
 */
package io.realm;

import android.util.JsonReader;

import com.obtaza.modellib.thrift.app.Appendix;
import com.obtaza.modellib.thrift.app.LastVersion;
import com.obtaza.modellib.thrift.app.QuestionAnswer;
import com.obtaza.modellib.thrift.app.Update;
import com.obtaza.modellib.thrift.base.Feedback;
import com.obtaza.modellib.thrift.base.PayMethod;
import com.obtaza.modellib.thrift.business.AccountVerifyItem;
import com.obtaza.modellib.thrift.business.Business;
import com.obtaza.modellib.thrift.customer.Customer;
import com.obtaza.modellib.thrift.customer.CustomerBaseInfo;
import com.obtaza.modellib.thrift.customer.Protocol;
import com.obtaza.modellib.thrift.customer.StudentInfo;
import com.obtaza.modellib.thrift.customer.UserGesture;
import com.obtaza.modellib.thrift.ecard.Amts;
import com.obtaza.modellib.thrift.ecard.ECard;
import com.obtaza.modellib.thrift.ecard.ECardAccount;
import com.obtaza.modellib.thrift.ecard.ECardChargeRecord;
import com.obtaza.modellib.thrift.ecard.ECardRecord;
import com.obtaza.modellib.thrift.fee.Fee;
import com.obtaza.modellib.thrift.fee.FeeAccount;
import com.obtaza.modellib.thrift.fee.FeeNotCheckCacheItem;
import com.obtaza.modellib.thrift.fee.FeeRecord;
import com.obtaza.modellib.thrift.fee.PayFeeRecord;
import com.obtaza.modellib.thrift.fee.PaymentRecord;
import com.obtaza.modellib.thrift.fee.PricingStrategy;
import com.obtaza.modellib.thrift.fee.SchoolRoll;
import com.obtaza.modellib.thrift.fee.SubFee;
import com.obtaza.modellib.thrift.fee.SubFeeDeduction;
import com.obtaza.modellib.thrift.fee.TdtcFeeItems;
import com.obtaza.modellib.thrift.fee.TdtcStudentInfo;
import com.obtaza.modellib.thrift.lock.Lock;
import com.obtaza.modellib.thrift.message.Action;
import com.obtaza.modellib.thrift.message.AxfMesssage;
import com.obtaza.modellib.thrift.message.ImportantMessage;
import com.obtaza.modellib.thrift.message.ImportantMessageWithUser;
import com.obtaza.modellib.thrift.payment.AxfCouponInfo;
import com.obtaza.modellib.thrift.resource.City;
import com.obtaza.modellib.thrift.resource.School;
import com.obtaza.modellib.thrift.resource.UploadFileAccess;
import com.obtaza.modellib.thrift.unqr.PaymentConfig;
import com.obtaza.modellib.thrift.unqr.RealName;
import com.obtaza.modellib.thrift.unqr.UPBankCard;
import com.obtaza.modellib.thrift.unqr.UPCoupon;
import com.obtaza.modellib.thrift.unqr.UPQROrder;
import com.obtaza.modellib.thrift.unqr.UPQRPayRecord;
import com.obtaza.modellib.thrift.unqr.UPQRPayeeInfo;

import io.realm.annotations.RealmModule;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.RealmProxyMediator;
import io.realm.internal.Row;
import io.realm.internal.SharedRealm;

import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Package-private mediator carrying the RealmModule annotation. A model is supported only if it
 * appears in MODEL_CLASSES, in getExpectedObjectSchemaInfoMap and in each of the fourteen if-else
 * dispatch chains below. Adding or removing a model therefore means editing all sixteen places
 * plus its import. Keeping the branch order identical in every chain makes the chains easy to
 * compare side by side.
 */
@RealmModule
class DefaultRealmModuleMediator extends RealmProxyMediator {

    /**
     * Read-only set of the supported model classes, built once when the class is initialised and
     * returned as is by getModelClasses. It is wrapped with Collections.unmodifiableSet, so a
     * caller's add, remove or clear on it throws UnsupportedOperationException instead of changing
     * what the mediator reports.
     */
    private static final Set<Class<? extends RealmModel>> MODEL_CLASSES;
    static {
        // Filled as a local HashSet so the static field is assigned only once, with the finished
        // and wrapped set; no code ever sees a half-built MODEL_CLASSES. HashSet does not keep the
        // add order below, so iterating the result may list the models in any order.
        Set<Class<? extends RealmModel>> modelClasses = new HashSet<Class<? extends RealmModel>>();
        // Each add here must be matched by a put in getExpectedObjectSchemaInfoMap and a branch in
        // every dispatch chain. If a class is listed here but missing from one chain, the gap
        // shows up only as an exception when that one operation is called for the class.
        modelClasses.add(SubFee.class);
        modelClasses.add(PaymentConfig.class);
        modelClasses.add(AxfCouponInfo.class);
        // Action is the imported model class of that name, and it is the fourth comparison in
        // every chain below.
        modelClasses.add(Action.class);
        modelClasses.add(Fee.class);
        modelClasses.add(Customer.class);
        modelClasses.add(Appendix.class);
        modelClasses.add(UPCoupon.class);
        modelClasses.add(UPQROrder.class);
        modelClasses.add(UPQRPayeeInfo.class);
        modelClasses.add(Update.class);
        modelClasses.add(RealName.class);
        modelClasses.add(School.class);
        modelClasses.add(UploadFileAccess.class);
        modelClasses.add(Protocol.class);
        modelClasses.add(PaymentRecord.class);
        modelClasses.add(ECardRecord.class);
        modelClasses.add(SubFeeDeduction.class);
        modelClasses.add(UPBankCard.class);
        modelClasses.add(ECardAccount.class);
        // ImportantMessageWithUser and ImportantMessage, which is added last, are separate classes
        // with separate proxies. Class.equals compares identity, so the chains below can never
        // route either one to the other's proxy.
        modelClasses.add(ImportantMessageWithUser.class);
        modelClasses.add(UserGesture.class);
        modelClasses.add(FeeRecord.class);
        modelClasses.add(AccountVerifyItem.class);
        modelClasses.add(PricingStrategy.class);
        modelClasses.add(StudentInfo.class);
        modelClasses.add(ECard.class);
        modelClasses.add(CustomerBaseInfo.class);
        modelClasses.add(LastVersion.class);
        modelClasses.add(Amts.class);
        modelClasses.add(QuestionAnswer.class);
        modelClasses.add(Feedback.class);
        modelClasses.add(SchoolRoll.class);
        modelClasses.add(PayFeeRecord.class);
        modelClasses.add(UPQRPayRecord.class);
        modelClasses.add(TdtcStudentInfo.class);
        modelClasses.add(FeeAccount.class);
        modelClasses.add(City.class);
        modelClasses.add(FeeNotCheckCacheItem.class);
        modelClasses.add(ECardChargeRecord.class);
        modelClasses.add(PayMethod.class);
        modelClasses.add(AxfMesssage.class);
        modelClasses.add(TdtcFeeItems.class);
        modelClasses.add(Business.class);
        // Lock is the imported model class of that name, not a concurrency primitive; nothing in
        // this mediator takes a lock, and its branches only route Lock objects to LockRealmProxy.
        modelClasses.add(Lock.class);
        // Last of 46 adds, a count that matches the 46 puts in getExpectedObjectSchemaInfoMap and
        // the 46 branches in each chain. Adding the same class twice would leave the set at its
        // previous size, because a HashSet keeps only one copy of an equal element.
        modelClasses.add(ImportantMessage.class);
        // unmodifiableSet returns a read-only view over modelClasses rather than a copy. The local
        // variable goes out of scope here and nothing else references that HashSet, so the view
        // can never change afterwards.
        MODEL_CLASSES = Collections.unmodifiableSet(modelClasses);
    }

    /**
     * Builds a new HashMap on every call, pairing each model class with the schema description its
     * proxy expects. The caller owns the returned map and may modify it without affecting
     * MODEL_CLASSES or later calls, since each call builds its own.
     */
    @Override
    public Map<Class<? extends RealmModel>, OsObjectSchemaInfo> getExpectedObjectSchemaInfoMap() {
        // Plain HashMap with default capacity. With 46 puts it grows while being filled, which
        // costs a little time on each call but changes nothing in the result.
        Map<Class<? extends RealmModel>, OsObjectSchemaInfo> infoMap = new HashMap<Class<? extends RealmModel>, OsObjectSchemaInfo>();
        // Keys here must be exactly the classes in MODEL_CLASSES. If the same key were put twice,
        // the later put would replace the earlier value and the map would end up one entry smaller
        // than the set.
        infoMap.put(SubFee.class, SubFeeRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(PaymentConfig.class, PaymentConfigRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(AxfCouponInfo.class, AxfCouponInfoRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(Action.class, ActionRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(Fee.class, FeeRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(Customer.class, CustomerRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(Appendix.class, AppendixRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(UPCoupon.class, UPCouponRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(UPQROrder.class, UPQROrderRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(UPQRPayeeInfo.class, UPQRPayeeInfoRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(Update.class, UpdateRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(RealName.class, RealNameRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(School.class, SchoolRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(UploadFileAccess.class, UploadFileAccessRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(Protocol.class, ProtocolRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(PaymentRecord.class, PaymentRecordRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(ECardRecord.class, ECardRecordRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(SubFeeDeduction.class, SubFeeDeductionRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(UPBankCard.class, UPBankCardRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(ECardAccount.class, ECardAccountRealmProxy.getExpectedObjectSchemaInfo());
        // Separate entry from ImportantMessage's, which is put last; the two classes never share a
        // key because map keys are compared with Class.equals.
        infoMap.put(ImportantMessageWithUser.class, ImportantMessageWithUserRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(UserGesture.class, UserGestureRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(FeeRecord.class, FeeRecordRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(AccountVerifyItem.class, AccountVerifyItemRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(PricingStrategy.class, PricingStrategyRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(StudentInfo.class, StudentInfoRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(ECard.class, ECardRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(CustomerBaseInfo.class, CustomerBaseInfoRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(LastVersion.class, LastVersionRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(Amts.class, AmtsRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(QuestionAnswer.class, QuestionAnswerRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(Feedback.class, FeedbackRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(SchoolRoll.class, SchoolRollRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(PayFeeRecord.class, PayFeeRecordRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(UPQRPayRecord.class, UPQRPayRecordRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(TdtcStudentInfo.class, TdtcStudentInfoRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(FeeAccount.class, FeeAccountRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(City.class, CityRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(FeeNotCheckCacheItem.class, FeeNotCheckCacheItemRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(ECardChargeRecord.class, ECardChargeRecordRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(PayMethod.class, PayMethodRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(AxfMesssage.class, AxfMesssageRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(TdtcFeeItems.class, TdtcFeeItemsRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(Business.class, BusinessRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(Lock.class, LockRealmProxy.getExpectedObjectSchemaInfo());
        // Final put; the map now holds 46 entries, one per model class. Each value is whatever
        // that proxy's getExpectedObjectSchemaInfo returned during this call.
        infoMap.put(ImportantMessage.class, ImportantMessageRealmProxy.getExpectedObjectSchemaInfo());
        // Returned directly and left mutable, unlike MODEL_CLASSES, which is wrapped read-only.
        return infoMap;
    }

    /**
     * Asks the matching proxy to validate the stored table for clazz against sharedRealm and
     * returns the ColumnInfo it produces. allowExtraColumns is passed through untouched, so the
     * proxy decides whether extra columns are tolerated. Exceptions the proxy throws during
     * validation are not caught here and reach the caller as they are.
     */
    @Override
    public ColumnInfo validateTable(Class<? extends RealmModel> clazz, SharedRealm sharedRealm, boolean allowExtraColumns) {
        // checkClass from the base mediator runs before any comparison, so whatever it rejects
        // never reaches the chain. The same call opens getFieldNames, getTableName, newInstance
        // and both JSON methods, but not the copy, insert and detached-copy methods.
        checkClass(clazz);

        // Linear search in fixed order: SubFee matches on the first comparison, Fee on the fifth,
        // and ImportantMessage only after all 46. Class.equals is an identity check, so only the
        // exact model class matches. A proxy subclass, or any other subclass of a model, passed
        // here falls through to the else.
        if (clazz.equals(SubFee.class)) {
            // Example: validateTable(SubFee.class, realm, false) returns
            // SubFeeRealmProxy.validateTable(realm, false) directly; once one branch matches, no
            // further branch is evaluated.
            return SubFeeRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(PaymentConfig.class)) {
            return PaymentConfigRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(AxfCouponInfo.class)) {
            return AxfCouponInfoRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(Action.class)) {
            return ActionRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(Fee.class)) {
            return FeeRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(Customer.class)) {
            return CustomerRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(Appendix.class)) {
            return AppendixRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(UPCoupon.class)) {
            return UPCouponRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(UPQROrder.class)) {
            return UPQROrderRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(UPQRPayeeInfo.class)) {
            return UPQRPayeeInfoRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(Update.class)) {
            return UpdateRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(RealName.class)) {
            return RealNameRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(School.class)) {
            return SchoolRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(UploadFileAccess.class)) {
            return UploadFileAccessRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(Protocol.class)) {
            return ProtocolRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(PaymentRecord.class)) {
            return PaymentRecordRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(ECardRecord.class)) {
            return ECardRecordRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(SubFeeDeduction.class)) {
            return SubFeeDeductionRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(UPBankCard.class)) {
            return UPBankCardRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(ECardAccount.class)) {
            return ECardAccountRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(ImportantMessageWithUser.class)) {
            return ImportantMessageWithUserRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(UserGesture.class)) {
            return UserGestureRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(FeeRecord.class)) {
            return FeeRecordRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(AccountVerifyItem.class)) {
            return AccountVerifyItemRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(PricingStrategy.class)) {
            return PricingStrategyRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(StudentInfo.class)) {
            return StudentInfoRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(ECard.class)) {
            return ECardRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(CustomerBaseInfo.class)) {
            return CustomerBaseInfoRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(LastVersion.class)) {
            return LastVersionRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(Amts.class)) {
            return AmtsRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(QuestionAnswer.class)) {
            return QuestionAnswerRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(Feedback.class)) {
            return FeedbackRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(SchoolRoll.class)) {
            return SchoolRollRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(PayFeeRecord.class)) {
            return PayFeeRecordRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(UPQRPayRecord.class)) {
            return UPQRPayRecordRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(TdtcStudentInfo.class)) {
            return TdtcStudentInfoRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(FeeAccount.class)) {
            return FeeAccountRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(City.class)) {
            return CityRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(FeeNotCheckCacheItem.class)) {
            return FeeNotCheckCacheItemRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(ECardChargeRecord.class)) {
            return ECardChargeRecordRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(PayMethod.class)) {
            return PayMethodRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(AxfMesssage.class)) {
            return AxfMesssageRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(TdtcFeeItems.class)) {
            return TdtcFeeItemsRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(Business.class)) {
            return BusinessRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(Lock.class)) {
            return LockRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(ImportantMessage.class)) {
            // Last candidate in the chain; by this point 45 comparisons have failed.
            return ImportantMessageRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else {
            // Reached when clazz equals none of the 46 models. The exception object comes from
            // getMissingProxyClassException and is thrown here, so this method never returns null
            // for an unknown class.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Returns the persisted field names for clazz exactly as the matching proxy's getFieldNames
     * returns them. This method neither copies nor wraps the list, so any sharing of it between
     * calls is up to the proxy.
     */
    @Override
    public List<String> getFieldNames(Class<? extends RealmModel> clazz) {
        // Same checkClass step as in validateTable, and it runs before the 46-way comparison.
        checkClass(clazz);

        // Example: getFieldNames(Customer.class) fails the SubFee, PaymentConfig, AxfCouponInfo,
        // Action and Fee comparisons, then returns CustomerRealmProxy.getFieldNames() on the
        // sixth.
        if (clazz.equals(SubFee.class)) {
            // Returned without copying; with a SubFee argument, this is the only branch evaluated.
            return SubFeeRealmProxy.getFieldNames();
        } else if (clazz.equals(PaymentConfig.class)) {
            return PaymentConfigRealmProxy.getFieldNames();
        } else if (clazz.equals(AxfCouponInfo.class)) {
            return AxfCouponInfoRealmProxy.getFieldNames();
        } else if (clazz.equals(Action.class)) {
            return ActionRealmProxy.getFieldNames();
        } else if (clazz.equals(Fee.class)) {
            return FeeRealmProxy.getFieldNames();
        } else if (clazz.equals(Customer.class)) {
            return CustomerRealmProxy.getFieldNames();
        } else if (clazz.equals(Appendix.class)) {
            return AppendixRealmProxy.getFieldNames();
        } else if (clazz.equals(UPCoupon.class)) {
            return UPCouponRealmProxy.getFieldNames();
        } else if (clazz.equals(UPQROrder.class)) {
            return UPQROrderRealmProxy.getFieldNames();
        } else if (clazz.equals(UPQRPayeeInfo.class)) {
            return UPQRPayeeInfoRealmProxy.getFieldNames();
        } else if (clazz.equals(Update.class)) {
            return UpdateRealmProxy.getFieldNames();
        } else if (clazz.equals(RealName.class)) {
            return RealNameRealmProxy.getFieldNames();
        } else if (clazz.equals(School.class)) {
            return SchoolRealmProxy.getFieldNames();
        } else if (clazz.equals(UploadFileAccess.class)) {
            return UploadFileAccessRealmProxy.getFieldNames();
        } else if (clazz.equals(Protocol.class)) {
            return ProtocolRealmProxy.getFieldNames();
        } else if (clazz.equals(PaymentRecord.class)) {
            return PaymentRecordRealmProxy.getFieldNames();
        } else if (clazz.equals(ECardRecord.class)) {
            return ECardRecordRealmProxy.getFieldNames();
        } else if (clazz.equals(SubFeeDeduction.class)) {
            return SubFeeDeductionRealmProxy.getFieldNames();
        } else if (clazz.equals(UPBankCard.class)) {
            return UPBankCardRealmProxy.getFieldNames();
        } else if (clazz.equals(ECardAccount.class)) {
            return ECardAccountRealmProxy.getFieldNames();
        } else if (clazz.equals(ImportantMessageWithUser.class)) {
            return ImportantMessageWithUserRealmProxy.getFieldNames();
        } else if (clazz.equals(UserGesture.class)) {
            return UserGestureRealmProxy.getFieldNames();
        } else if (clazz.equals(FeeRecord.class)) {
            return FeeRecordRealmProxy.getFieldNames();
        } else if (clazz.equals(AccountVerifyItem.class)) {
            return AccountVerifyItemRealmProxy.getFieldNames();
        } else if (clazz.equals(PricingStrategy.class)) {
            return PricingStrategyRealmProxy.getFieldNames();
        } else if (clazz.equals(StudentInfo.class)) {
            return StudentInfoRealmProxy.getFieldNames();
        } else if (clazz.equals(ECard.class)) {
            return ECardRealmProxy.getFieldNames();
        } else if (clazz.equals(CustomerBaseInfo.class)) {
            return CustomerBaseInfoRealmProxy.getFieldNames();
        } else if (clazz.equals(LastVersion.class)) {
            return LastVersionRealmProxy.getFieldNames();
        } else if (clazz.equals(Amts.class)) {
            return AmtsRealmProxy.getFieldNames();
        } else if (clazz.equals(QuestionAnswer.class)) {
            return QuestionAnswerRealmProxy.getFieldNames();
        } else if (clazz.equals(Feedback.class)) {
            return FeedbackRealmProxy.getFieldNames();
        } else if (clazz.equals(SchoolRoll.class)) {
            return SchoolRollRealmProxy.getFieldNames();
        } else if (clazz.equals(PayFeeRecord.class)) {
            return PayFeeRecordRealmProxy.getFieldNames();
        } else if (clazz.equals(UPQRPayRecord.class)) {
            return UPQRPayRecordRealmProxy.getFieldNames();
        } else if (clazz.equals(TdtcStudentInfo.class)) {
            return TdtcStudentInfoRealmProxy.getFieldNames();
        } else if (clazz.equals(FeeAccount.class)) {
            return FeeAccountRealmProxy.getFieldNames();
        } else if (clazz.equals(City.class)) {
            return CityRealmProxy.getFieldNames();
        } else if (clazz.equals(FeeNotCheckCacheItem.class)) {
            return FeeNotCheckCacheItemRealmProxy.getFieldNames();
        } else if (clazz.equals(ECardChargeRecord.class)) {
            return ECardChargeRecordRealmProxy.getFieldNames();
        } else if (clazz.equals(PayMethod.class)) {
            return PayMethodRealmProxy.getFieldNames();
        } else if (clazz.equals(AxfMesssage.class)) {
            return AxfMesssageRealmProxy.getFieldNames();
        } else if (clazz.equals(TdtcFeeItems.class)) {
            return TdtcFeeItemsRealmProxy.getFieldNames();
        } else if (clazz.equals(Business.class)) {
            return BusinessRealmProxy.getFieldNames();
        } else if (clazz.equals(Lock.class)) {
            return LockRealmProxy.getFieldNames();
        } else if (clazz.equals(ImportantMessage.class)) {
            return ImportantMessageRealmProxy.getFieldNames();
        } else {
            // Unknown classes end here with the exception from getMissingProxyClassException,
            // never with an empty list.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Returns whatever the matching proxy's getTableName reports for clazz; nothing in this method
     * derives a name from the Java class. An unknown class throws instead of producing null.
     */
    @Override
    public String getTableName(Class<? extends RealmModel> clazz) {
        // Guard before the chain, as in the methods above.
        checkClass(clazz);

        // Example: getTableName(ImportantMessage.class) walks every branch below and matches only
        // at the 46th. Classes near the end of the chain therefore cost the most comparisons on
        // every lookup.
        if (clazz.equals(SubFee.class)) {
            // With SubFee.class the first comparison succeeds and the proxy's name is returned at
            // once.
            return SubFeeRealmProxy.getTableName();
        } else if (clazz.equals(PaymentConfig.class)) {
            return PaymentConfigRealmProxy.getTableName();
        } else if (clazz.equals(AxfCouponInfo.class)) {
            return AxfCouponInfoRealmProxy.getTableName();
        } else if (clazz.equals(Action.class)) {
            return ActionRealmProxy.getTableName();
        } else if (clazz.equals(Fee.class)) {
            return FeeRealmProxy.getTableName();
        } else if (clazz.equals(Customer.class)) {
            return CustomerRealmProxy.getTableName();
        } else if (clazz.equals(Appendix.class)) {
            return AppendixRealmProxy.getTableName();
        } else if (clazz.equals(UPCoupon.class)) {
            return UPCouponRealmProxy.getTableName();
        } else if (clazz.equals(UPQROrder.class)) {
            return UPQROrderRealmProxy.getTableName();
        } else if (clazz.equals(UPQRPayeeInfo.class)) {
            return UPQRPayeeInfoRealmProxy.getTableName();
        } else if (clazz.equals(Update.class)) {
            return UpdateRealmProxy.getTableName();
        } else if (clazz.equals(RealName.class)) {
            return RealNameRealmProxy.getTableName();
        } else if (clazz.equals(School.class)) {
            return SchoolRealmProxy.getTableName();
        } else if (clazz.equals(UploadFileAccess.class)) {
            return UploadFileAccessRealmProxy.getTableName();
        } else if (clazz.equals(Protocol.class)) {
            return ProtocolRealmProxy.getTableName();
        } else if (clazz.equals(PaymentRecord.class)) {
            return PaymentRecordRealmProxy.getTableName();
        } else if (clazz.equals(ECardRecord.class)) {
            return ECardRecordRealmProxy.getTableName();
        } else if (clazz.equals(SubFeeDeduction.class)) {
            return SubFeeDeductionRealmProxy.getTableName();
        } else if (clazz.equals(UPBankCard.class)) {
            return UPBankCardRealmProxy.getTableName();
        } else if (clazz.equals(ECardAccount.class)) {
            return ECardAccountRealmProxy.getTableName();
        } else if (clazz.equals(ImportantMessageWithUser.class)) {
            return ImportantMessageWithUserRealmProxy.getTableName();
        } else if (clazz.equals(UserGesture.class)) {
            return UserGestureRealmProxy.getTableName();
        } else if (clazz.equals(FeeRecord.class)) {
            return FeeRecordRealmProxy.getTableName();
        } else if (clazz.equals(AccountVerifyItem.class)) {
            return AccountVerifyItemRealmProxy.getTableName();
        } else if (clazz.equals(PricingStrategy.class)) {
            return PricingStrategyRealmProxy.getTableName();
        } else if (clazz.equals(StudentInfo.class)) {
            return StudentInfoRealmProxy.getTableName();
        } else if (clazz.equals(ECard.class)) {
            return ECardRealmProxy.getTableName();
        } else if (clazz.equals(CustomerBaseInfo.class)) {
            return CustomerBaseInfoRealmProxy.getTableName();
        } else if (clazz.equals(LastVersion.class)) {
            return LastVersionRealmProxy.getTableName();
        } else if (clazz.equals(Amts.class)) {
            return AmtsRealmProxy.getTableName();
        } else if (clazz.equals(QuestionAnswer.class)) {
            return QuestionAnswerRealmProxy.getTableName();
        } else if (clazz.equals(Feedback.class)) {
            return FeedbackRealmProxy.getTableName();
        } else if (clazz.equals(SchoolRoll.class)) {
            return SchoolRollRealmProxy.getTableName();
        } else if (clazz.equals(PayFeeRecord.class)) {
            return PayFeeRecordRealmProxy.getTableName();
        } else if (clazz.equals(UPQRPayRecord.class)) {
            return UPQRPayRecordRealmProxy.getTableName();
        } else if (clazz.equals(TdtcStudentInfo.class)) {
            return TdtcStudentInfoRealmProxy.getTableName();
        } else if (clazz.equals(FeeAccount.class)) {
            return FeeAccountRealmProxy.getTableName();
        } else if (clazz.equals(City.class)) {
            return CityRealmProxy.getTableName();
        } else if (clazz.equals(FeeNotCheckCacheItem.class)) {
            return FeeNotCheckCacheItemRealmProxy.getTableName();
        } else if (clazz.equals(ECardChargeRecord.class)) {
            return ECardChargeRecordRealmProxy.getTableName();
        } else if (clazz.equals(PayMethod.class)) {
            return PayMethodRealmProxy.getTableName();
        } else if (clazz.equals(AxfMesssage.class)) {
            return AxfMesssageRealmProxy.getTableName();
        } else if (clazz.equals(TdtcFeeItems.class)) {
            return TdtcFeeItemsRealmProxy.getTableName();
        } else if (clazz.equals(Business.class)) {
            return BusinessRealmProxy.getTableName();
        } else if (clazz.equals(Lock.class)) {
            return LockRealmProxy.getTableName();
        } else if (clazz.equals(ImportantMessage.class)) {
            return ImportantMessageRealmProxy.getTableName();
        } else {
            // No fallback name is produced for an unknown class; the exception is thrown instead.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Creates a proxy object for clazz bound to the given row. The proxy constructors below take
     * no arguments, so this method passes on the realm, row, column info, default-value flag and
     * excluded field list only by storing them in the shared context. That context must be filled
     * before construction, and it is cleared in finally whether construction succeeds or throws.
     */
    @Override
    public <E extends RealmModel> E newInstance(Class<E> clazz, Object baseRealm, Row row, ColumnInfo columnInfo, boolean acceptDefaultValue, List<String> excludeFields) {
        // Context object obtained from BaseRealm.objectContext and kept in a local, so that set
        // and clear act on the same object.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The try opens before set, so a failure in set, checkClass or a constructor still leaves
        // through finally, and the context is cleared.
        try {
            // baseRealm is declared as Object and cast to BaseRealm here; any other type fails
            // with ClassCastException before set runs, and finally still clears the context.
            // acceptDefaultValue and excludeFields are only stored here; this method does nothing
            // else with them.
            objectContext.set((BaseRealm) baseRealm, row, columnInfo, acceptDefaultValue, excludeFields);
            // Unlike in the other methods, checkClass runs only after the context is filled. A
            // rejection still passes through finally, so no partly used context is left behind.
            checkClass(clazz);

            // Same 46-branch order as the other chains. Example: newInstance(Fee.class, ...)
            // constructs a FeeRealmProxy on the fifth comparison while the context still holds
            // this call's row.
            if (clazz.equals(SubFee.class)) {
                // clazz.cast checks at run time that the new proxy is an instance of the model
                // class. A mismatch would fail here with ClassCastException rather than later at
                // the caller.
                return clazz.cast(new SubFeeRealmProxy());
            } else if (clazz.equals(PaymentConfig.class)) {
                return clazz.cast(new PaymentConfigRealmProxy());
            } else if (clazz.equals(AxfCouponInfo.class)) {
                return clazz.cast(new AxfCouponInfoRealmProxy());
            } else if (clazz.equals(Action.class)) {
                return clazz.cast(new ActionRealmProxy());
            } else if (clazz.equals(Fee.class)) {
                return clazz.cast(new FeeRealmProxy());
            } else if (clazz.equals(Customer.class)) {
                return clazz.cast(new CustomerRealmProxy());
            } else if (clazz.equals(Appendix.class)) {
                return clazz.cast(new AppendixRealmProxy());
            } else if (clazz.equals(UPCoupon.class)) {
                return clazz.cast(new UPCouponRealmProxy());
            } else if (clazz.equals(UPQROrder.class)) {
                return clazz.cast(new UPQROrderRealmProxy());
            } else if (clazz.equals(UPQRPayeeInfo.class)) {
                return clazz.cast(new UPQRPayeeInfoRealmProxy());
            } else if (clazz.equals(Update.class)) {
                return clazz.cast(new UpdateRealmProxy());
            } else if (clazz.equals(RealName.class)) {
                return clazz.cast(new RealNameRealmProxy());
            } else if (clazz.equals(School.class)) {
                return clazz.cast(new SchoolRealmProxy());
            } else if (clazz.equals(UploadFileAccess.class)) {
                return clazz.cast(new UploadFileAccessRealmProxy());
            } else if (clazz.equals(Protocol.class)) {
                return clazz.cast(new ProtocolRealmProxy());
            } else if (clazz.equals(PaymentRecord.class)) {
                return clazz.cast(new PaymentRecordRealmProxy());
            } else if (clazz.equals(ECardRecord.class)) {
                return clazz.cast(new ECardRecordRealmProxy());
            } else if (clazz.equals(SubFeeDeduction.class)) {
                return clazz.cast(new SubFeeDeductionRealmProxy());
            } else if (clazz.equals(UPBankCard.class)) {
                return clazz.cast(new UPBankCardRealmProxy());
            } else if (clazz.equals(ECardAccount.class)) {
                return clazz.cast(new ECardAccountRealmProxy());
            } else if (clazz.equals(ImportantMessageWithUser.class)) {
                return clazz.cast(new ImportantMessageWithUserRealmProxy());
            } else if (clazz.equals(UserGesture.class)) {
                return clazz.cast(new UserGestureRealmProxy());
            } else if (clazz.equals(FeeRecord.class)) {
                return clazz.cast(new FeeRecordRealmProxy());
            } else if (clazz.equals(AccountVerifyItem.class)) {
                return clazz.cast(new AccountVerifyItemRealmProxy());
            } else if (clazz.equals(PricingStrategy.class)) {
                return clazz.cast(new PricingStrategyRealmProxy());
            } else if (clazz.equals(StudentInfo.class)) {
                return clazz.cast(new StudentInfoRealmProxy());
            } else if (clazz.equals(ECard.class)) {
                return clazz.cast(new ECardRealmProxy());
            } else if (clazz.equals(CustomerBaseInfo.class)) {
                return clazz.cast(new CustomerBaseInfoRealmProxy());
            } else if (clazz.equals(LastVersion.class)) {
                return clazz.cast(new LastVersionRealmProxy());
            } else if (clazz.equals(Amts.class)) {
                return clazz.cast(new AmtsRealmProxy());
            } else if (clazz.equals(QuestionAnswer.class)) {
                return clazz.cast(new QuestionAnswerRealmProxy());
            } else if (clazz.equals(Feedback.class)) {
                return clazz.cast(new FeedbackRealmProxy());
            } else if (clazz.equals(SchoolRoll.class)) {
                return clazz.cast(new SchoolRollRealmProxy());
            } else if (clazz.equals(PayFeeRecord.class)) {
                return clazz.cast(new PayFeeRecordRealmProxy());
            } else if (clazz.equals(UPQRPayRecord.class)) {
                return clazz.cast(new UPQRPayRecordRealmProxy());
            } else if (clazz.equals(TdtcStudentInfo.class)) {
                return clazz.cast(new TdtcStudentInfoRealmProxy());
            } else if (clazz.equals(FeeAccount.class)) {
                return clazz.cast(new FeeAccountRealmProxy());
            } else if (clazz.equals(City.class)) {
                return clazz.cast(new CityRealmProxy());
            } else if (clazz.equals(FeeNotCheckCacheItem.class)) {
                return clazz.cast(new FeeNotCheckCacheItemRealmProxy());
            } else if (clazz.equals(ECardChargeRecord.class)) {
                return clazz.cast(new ECardChargeRecordRealmProxy());
            } else if (clazz.equals(PayMethod.class)) {
                return clazz.cast(new PayMethodRealmProxy());
            } else if (clazz.equals(AxfMesssage.class)) {
                return clazz.cast(new AxfMesssageRealmProxy());
            } else if (clazz.equals(TdtcFeeItems.class)) {
                return clazz.cast(new TdtcFeeItemsRealmProxy());
            } else if (clazz.equals(Business.class)) {
                return clazz.cast(new BusinessRealmProxy());
            } else if (clazz.equals(Lock.class)) {
                return clazz.cast(new LockRealmProxy());
            } else if (clazz.equals(ImportantMessage.class)) {
                // Last branch: ImportantMessageRealmProxy is built after 45 failed comparisons.
                return clazz.cast(new ImportantMessageRealmProxy());
            } else {
                // Thrown inside the try, so the context is cleared before the exception reaches
                // the caller.
                throw getMissingProxyClassException(clazz);
            }
        } finally {
            // Runs on every exit, normal or exceptional, so this call's realm, row and column info
            // are not left behind in the context for its next user.
            objectContext.clear();
        }
    }

    /**
     * Returns the shared read-only set built in the static initializer; the same instance is
     * handed out on every call, and nothing is copied.
     */
    @Override
    public Set<Class<? extends RealmModel>> getModelClasses() {
        return MODEL_CLASSES;
    }

    /**
     * Takes the model class from obj itself rather than from an argument, then returns the
     * matching proxy's copyOrUpdate result for realm, update flag and cache, cast back to E. No
     * checkClass call precedes the chain. A null obj fails with NullPointerException at
     * obj.getClass(), because instanceof is false for null, so the second arm of the conditional
     * is taken.
     */
    @Override
    public <E extends RealmModel> E copyOrUpdate(Realm realm, E obj, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") final Class<E> clazz = (obj instanceof RealmObjectProxy)
            ? (Class<E>) obj.getClass().getSuperclass()
            : (Class<E>) obj.getClass();

        // Example: for an object whose class is a RealmObjectProxy subclass of Fee, getSuperclass
        // yields Fee.class; for a plain Fee instance, getClass already yields Fee.class. Both
        // match the fifth comparison and go to FeeRealmProxy.copyOrUpdate.
        if (clazz.equals(SubFee.class)) {
            // The explicit (SubFee) cast selects the proxy's typed method. clazz.cast on the
            // returned object then narrows it back to E for the caller.
            return clazz.cast(SubFeeRealmProxy.copyOrUpdate(realm, (SubFee) obj, update, cache));
        } else if (clazz.equals(PaymentConfig.class)) {
            return clazz.cast(PaymentConfigRealmProxy.copyOrUpdate(realm, (PaymentConfig) obj, update, cache));
        } else if (clazz.equals(AxfCouponInfo.class)) {
            return clazz.cast(AxfCouponInfoRealmProxy.copyOrUpdate(realm, (AxfCouponInfo) obj, update, cache));
        } else if (clazz.equals(Action.class)) {
            return clazz.cast(ActionRealmProxy.copyOrUpdate(realm, (Action) obj, update, cache));
        } else if (clazz.equals(Fee.class)) {
            return clazz.cast(FeeRealmProxy.copyOrUpdate(realm, (Fee) obj, update, cache));
        } else if (clazz.equals(Customer.class)) {
            return clazz.cast(CustomerRealmProxy.copyOrUpdate(realm, (Customer) obj, update, cache));
        } else if (clazz.equals(Appendix.class)) {
            return clazz.cast(AppendixRealmProxy.copyOrUpdate(realm, (Appendix) obj, update, cache));
        } else if (clazz.equals(UPCoupon.class)) {
            return clazz.cast(UPCouponRealmProxy.copyOrUpdate(realm, (UPCoupon) obj, update, cache));
        } else if (clazz.equals(UPQROrder.class)) {
            return clazz.cast(UPQROrderRealmProxy.copyOrUpdate(realm, (UPQROrder) obj, update, cache));
        } else if (clazz.equals(UPQRPayeeInfo.class)) {
            return clazz.cast(UPQRPayeeInfoRealmProxy.copyOrUpdate(realm, (UPQRPayeeInfo) obj, update, cache));
        } else if (clazz.equals(Update.class)) {
            // Update here is the imported model class. The lowercase update argument is the
            // boolean passed to every proxy's copyOrUpdate and has nothing to do with this model.
            return clazz.cast(UpdateRealmProxy.copyOrUpdate(realm, (Update) obj, update, cache));
        } else if (clazz.equals(RealName.class)) {
            return clazz.cast(RealNameRealmProxy.copyOrUpdate(realm, (RealName) obj, update, cache));
        } else if (clazz.equals(School.class)) {
            return clazz.cast(SchoolRealmProxy.copyOrUpdate(realm, (School) obj, update, cache));
        } else if (clazz.equals(UploadFileAccess.class)) {
            return clazz.cast(UploadFileAccessRealmProxy.copyOrUpdate(realm, (UploadFileAccess) obj, update, cache));
        } else if (clazz.equals(Protocol.class)) {
            return clazz.cast(ProtocolRealmProxy.copyOrUpdate(realm, (Protocol) obj, update, cache));
        } else if (clazz.equals(PaymentRecord.class)) {
            return clazz.cast(PaymentRecordRealmProxy.copyOrUpdate(realm, (PaymentRecord) obj, update, cache));
        } else if (clazz.equals(ECardRecord.class)) {
            return clazz.cast(ECardRecordRealmProxy.copyOrUpdate(realm, (ECardRecord) obj, update, cache));
        } else if (clazz.equals(SubFeeDeduction.class)) {
            return clazz.cast(SubFeeDeductionRealmProxy.copyOrUpdate(realm, (SubFeeDeduction) obj, update, cache));
        } else if (clazz.equals(UPBankCard.class)) {
            return clazz.cast(UPBankCardRealmProxy.copyOrUpdate(realm, (UPBankCard) obj, update, cache));
        } else if (clazz.equals(ECardAccount.class)) {
            return clazz.cast(ECardAccountRealmProxy.copyOrUpdate(realm, (ECardAccount) obj, update, cache));
        } else if (clazz.equals(ImportantMessageWithUser.class)) {
            return clazz.cast(ImportantMessageWithUserRealmProxy.copyOrUpdate(realm, (ImportantMessageWithUser) obj, update, cache));
        } else if (clazz.equals(UserGesture.class)) {
            return clazz.cast(UserGestureRealmProxy.copyOrUpdate(realm, (UserGesture) obj, update, cache));
        } else if (clazz.equals(FeeRecord.class)) {
            return clazz.cast(FeeRecordRealmProxy.copyOrUpdate(realm, (FeeRecord) obj, update, cache));
        } else if (clazz.equals(AccountVerifyItem.class)) {
            return clazz.cast(AccountVerifyItemRealmProxy.copyOrUpdate(realm, (AccountVerifyItem) obj, update, cache));
        } else if (clazz.equals(PricingStrategy.class)) {
            return clazz.cast(PricingStrategyRealmProxy.copyOrUpdate(realm, (PricingStrategy) obj, update, cache));
        } else if (clazz.equals(StudentInfo.class)) {
            return clazz.cast(StudentInfoRealmProxy.copyOrUpdate(realm, (StudentInfo) obj, update, cache));
        } else if (clazz.equals(ECard.class)) {
            return clazz.cast(ECardRealmProxy.copyOrUpdate(realm, (ECard) obj, update, cache));
        } else if (clazz.equals(CustomerBaseInfo.class)) {
            return clazz.cast(CustomerBaseInfoRealmProxy.copyOrUpdate(realm, (CustomerBaseInfo) obj, update, cache));
        } else if (clazz.equals(LastVersion.class)) {
            return clazz.cast(LastVersionRealmProxy.copyOrUpdate(realm, (LastVersion) obj, update, cache));
        } else if (clazz.equals(Amts.class)) {
            return clazz.cast(AmtsRealmProxy.copyOrUpdate(realm, (Amts) obj, update, cache));
        } else if (clazz.equals(QuestionAnswer.class)) {
            return clazz.cast(QuestionAnswerRealmProxy.copyOrUpdate(realm, (QuestionAnswer) obj, update, cache));
        } else if (clazz.equals(Feedback.class)) {
            return clazz.cast(FeedbackRealmProxy.copyOrUpdate(realm, (Feedback) obj, update, cache));
        } else if (clazz.equals(SchoolRoll.class)) {
            return clazz.cast(SchoolRollRealmProxy.copyOrUpdate(realm, (SchoolRoll) obj, update, cache));
        } else if (clazz.equals(PayFeeRecord.class)) {
            return clazz.cast(PayFeeRecordRealmProxy.copyOrUpdate(realm, (PayFeeRecord) obj, update, cache));
        } else if (clazz.equals(UPQRPayRecord.class)) {
            return clazz.cast(UPQRPayRecordRealmProxy.copyOrUpdate(realm, (UPQRPayRecord) obj, update, cache));
        } else if (clazz.equals(TdtcStudentInfo.class)) {
            return clazz.cast(TdtcStudentInfoRealmProxy.copyOrUpdate(realm, (TdtcStudentInfo) obj, update, cache));
        } else if (clazz.equals(FeeAccount.class)) {
            return clazz.cast(FeeAccountRealmProxy.copyOrUpdate(realm, (FeeAccount) obj, update, cache));
        } else if (clazz.equals(City.class)) {
            return clazz.cast(CityRealmProxy.copyOrUpdate(realm, (City) obj, update, cache));
        } else if (clazz.equals(FeeNotCheckCacheItem.class)) {
            return clazz.cast(FeeNotCheckCacheItemRealmProxy.copyOrUpdate(realm, (FeeNotCheckCacheItem) obj, update, cache));
        } else if (clazz.equals(ECardChargeRecord.class)) {
            return clazz.cast(ECardChargeRecordRealmProxy.copyOrUpdate(realm, (ECardChargeRecord) obj, update, cache));
        } else if (clazz.equals(PayMethod.class)) {
            return clazz.cast(PayMethodRealmProxy.copyOrUpdate(realm, (PayMethod) obj, update, cache));
        } else if (clazz.equals(AxfMesssage.class)) {
            return clazz.cast(AxfMesssageRealmProxy.copyOrUpdate(realm, (AxfMesssage) obj, update, cache));
        } else if (clazz.equals(TdtcFeeItems.class)) {
            return clazz.cast(TdtcFeeItemsRealmProxy.copyOrUpdate(realm, (TdtcFeeItems) obj, update, cache));
        } else if (clazz.equals(Business.class)) {
            return clazz.cast(BusinessRealmProxy.copyOrUpdate(realm, (Business) obj, update, cache));
        } else if (clazz.equals(Lock.class)) {
            return clazz.cast(LockRealmProxy.copyOrUpdate(realm, (Lock) obj, update, cache));
        } else if (clazz.equals(ImportantMessage.class)) {
            // Last branch of the chain, reached after 45 failed comparisons.
            return clazz.cast(ImportantMessageRealmProxy.copyOrUpdate(realm, (ImportantMessage) obj, update, cache));
        } else {
            // An object whose class is a plain subclass of a supported model, not a
            // RealmObjectProxy, keeps its own class in clazz, matches no branch and ends here.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Routes a single object to its proxy's static insert and returns nothing. The caller's cache
     * map is passed through unchanged, so whatever a proxy records goes only into that map.
     * Reusing one map across several calls hands the same map to every proxy involved.
     */
    @Override
    public void insert(Realm realm, RealmModel object, Map<RealmModel, Long> cache) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") final Class<RealmModel> clazz = (object instanceof RealmObjectProxy)
            ? (Class<RealmModel>) object.getClass().getSuperclass()
            : (Class<RealmModel>) object.getClass();

        // Resolution mirrors copyOrUpdate: a RealmObjectProxy resolves to its superclass, any
        // other object to its own class, and no checkClass runs first. Example: a plain School
        // instance matches the thirteenth comparison and goes to SchoolRealmProxy.insert.
        if (clazz.equals(SubFee.class)) {
            // The cast to SubFee selects the typed proxy method. It cannot fail here, because
            // clazz, taken from the object's own class or its superclass, equals SubFee.class.
            SubFeeRealmProxy.insert(realm, (SubFee) object, cache);
        } else if (clazz.equals(PaymentConfig.class)) {
            PaymentConfigRealmProxy.insert(realm, (PaymentConfig) object, cache);
        } else if (clazz.equals(AxfCouponInfo.class)) {
            AxfCouponInfoRealmProxy.insert(realm, (AxfCouponInfo) object, cache);
        } else if (clazz.equals(Action.class)) {
            ActionRealmProxy.insert(realm, (Action) object, cache);
        } else if (clazz.equals(Fee.class)) {
            FeeRealmProxy.insert(realm, (Fee) object, cache);
        } else if (clazz.equals(Customer.class)) {
            CustomerRealmProxy.insert(realm, (Customer) object, cache);
        } else if (clazz.equals(Appendix.class)) {
            AppendixRealmProxy.insert(realm, (Appendix) object, cache);
        } else if (clazz.equals(UPCoupon.class)) {
            UPCouponRealmProxy.insert(realm, (UPCoupon) object, cache);
        } else if (clazz.equals(UPQROrder.class)) {
            UPQROrderRealmProxy.insert(realm, (UPQROrder) object, cache);
        } else if (clazz.equals(UPQRPayeeInfo.class)) {
            UPQRPayeeInfoRealmProxy.insert(realm, (UPQRPayeeInfo) object, cache);
        } else if (clazz.equals(Update.class)) {
            UpdateRealmProxy.insert(realm, (Update) object, cache);
        } else if (clazz.equals(RealName.class)) {
            RealNameRealmProxy.insert(realm, (RealName) object, cache);
        } else if (clazz.equals(School.class)) {
            SchoolRealmProxy.insert(realm, (School) object, cache);
        } else if (clazz.equals(UploadFileAccess.class)) {
            UploadFileAccessRealmProxy.insert(realm, (UploadFileAccess) object, cache);
        } else if (clazz.equals(Protocol.class)) {
            ProtocolRealmProxy.insert(realm, (Protocol) object, cache);
        } else if (clazz.equals(PaymentRecord.class)) {
            PaymentRecordRealmProxy.insert(realm, (PaymentRecord) object, cache);
        } else if (clazz.equals(ECardRecord.class)) {
            ECardRecordRealmProxy.insert(realm, (ECardRecord) object, cache);
        } else if (clazz.equals(SubFeeDeduction.class)) {
            SubFeeDeductionRealmProxy.insert(realm, (SubFeeDeduction) object, cache);
        } else if (clazz.equals(UPBankCard.class)) {
            UPBankCardRealmProxy.insert(realm, (UPBankCard) object, cache);
        } else if (clazz.equals(ECardAccount.class)) {
            ECardAccountRealmProxy.insert(realm, (ECardAccount) object, cache);
        } else if (clazz.equals(ImportantMessageWithUser.class)) {
            ImportantMessageWithUserRealmProxy.insert(realm, (ImportantMessageWithUser) object, cache);
        } else if (clazz.equals(UserGesture.class)) {
            UserGestureRealmProxy.insert(realm, (UserGesture) object, cache);
        } else if (clazz.equals(FeeRecord.class)) {
            FeeRecordRealmProxy.insert(realm, (FeeRecord) object, cache);
        } else if (clazz.equals(AccountVerifyItem.class)) {
            AccountVerifyItemRealmProxy.insert(realm, (AccountVerifyItem) object, cache);
        } else if (clazz.equals(PricingStrategy.class)) {
            PricingStrategyRealmProxy.insert(realm, (PricingStrategy) object, cache);
        } else if (clazz.equals(StudentInfo.class)) {
            StudentInfoRealmProxy.insert(realm, (StudentInfo) object, cache);
        } else if (clazz.equals(ECard.class)) {
            ECardRealmProxy.insert(realm, (ECard) object, cache);
        } else if (clazz.equals(CustomerBaseInfo.class)) {
            CustomerBaseInfoRealmProxy.insert(realm, (CustomerBaseInfo) object, cache);
        } else if (clazz.equals(LastVersion.class)) {
            LastVersionRealmProxy.insert(realm, (LastVersion) object, cache);
        } else if (clazz.equals(Amts.class)) {
            AmtsRealmProxy.insert(realm, (Amts) object, cache);
        } else if (clazz.equals(QuestionAnswer.class)) {
            QuestionAnswerRealmProxy.insert(realm, (QuestionAnswer) object, cache);
        } else if (clazz.equals(Feedback.class)) {
            FeedbackRealmProxy.insert(realm, (Feedback) object, cache);
        } else if (clazz.equals(SchoolRoll.class)) {
            SchoolRollRealmProxy.insert(realm, (SchoolRoll) object, cache);
        } else if (clazz.equals(PayFeeRecord.class)) {
            PayFeeRecordRealmProxy.insert(realm, (PayFeeRecord) object, cache);
        } else if (clazz.equals(UPQRPayRecord.class)) {
            UPQRPayRecordRealmProxy.insert(realm, (UPQRPayRecord) object, cache);
        } else if (clazz.equals(TdtcStudentInfo.class)) {
            TdtcStudentInfoRealmProxy.insert(realm, (TdtcStudentInfo) object, cache);
        } else if (clazz.equals(FeeAccount.class)) {
            FeeAccountRealmProxy.insert(realm, (FeeAccount) object, cache);
        } else if (clazz.equals(City.class)) {
            CityRealmProxy.insert(realm, (City) object, cache);
        } else if (clazz.equals(FeeNotCheckCacheItem.class)) {
            FeeNotCheckCacheItemRealmProxy.insert(realm, (FeeNotCheckCacheItem) object, cache);
        } else if (clazz.equals(ECardChargeRecord.class)) {
            ECardChargeRecordRealmProxy.insert(realm, (ECardChargeRecord) object, cache);
        } else if (clazz.equals(PayMethod.class)) {
            PayMethodRealmProxy.insert(realm, (PayMethod) object, cache);
        } else if (clazz.equals(AxfMesssage.class)) {
            AxfMesssageRealmProxy.insert(realm, (AxfMesssage) object, cache);
        } else if (clazz.equals(TdtcFeeItems.class)) {
            TdtcFeeItemsRealmProxy.insert(realm, (TdtcFeeItems) object, cache);
        } else if (clazz.equals(Business.class)) {
            BusinessRealmProxy.insert(realm, (Business) object, cache);
        } else if (clazz.equals(Lock.class)) {
            LockRealmProxy.insert(realm, (Lock) object, cache);
        } else if (clazz.equals(ImportantMessage.class)) {
            // Last branch. An object of an unsupported class falls to the else below without any
            // proxy being called.
            ImportantMessageRealmProxy.insert(realm, (ImportantMessage) object, cache);
        } else {
            // Thrown from getMissingProxyClassException for any class outside the 46; the cache is
            // left exactly as the caller passed it.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Bulk insert in which the class of the first element alone chooses the proxy for the whole
     * collection. That first element goes through the proxy's single-object insert, and any
     * remaining elements go through the same proxy's iterator-based insert in one call. A single
     * cache map, created here, is shared by both calls and dropped when the method returns.
     */
    @Override
    public void insert(Realm realm, Collection<? extends RealmModel> objects) {
        // One iterator serves both phases. The element taken by next() below is consumed, so the
        // iterator handed to the proxy later starts at the second element. A null collection fails
        // here with NullPointerException.
        Iterator<? extends RealmModel> iterator = objects.iterator();
        RealmModel object = null;
        // Initial capacity is objects.size(). The map is local to this call, so entries never
        // carry over between calls, unlike the single-object insert, where the caller owns the
        // cache.
        Map<RealmModel, Long> cache = new HashMap<RealmModel, Long>(objects.size());
        // An empty collection skips everything: no class is resolved, no proxy is called and no
        // exception is thrown.
        if (iterator.hasNext()) {
            //  access the first element to figure out the clazz for the routing below
            object = iterator.next();
            // This cast is correct because obj is either
            // generated by RealmProxy or the original type extending directly from RealmObject
            @SuppressWarnings("unchecked") final Class<RealmModel> clazz = (object instanceof RealmObjectProxy)
                ? (Class<RealmModel>) object.getClass().getSuperclass()
                : (Class<RealmModel>) object.getClass();

            // Example: for a list [f1, f2, f3] of Fee objects, f1 resolves to Fee.class and is
            // sent as FeeRealmProxy.insert(realm, f1, cache) after four failed comparisons.
            if (clazz.equals(SubFee.class)) {
                SubFeeRealmProxy.insert(realm, (SubFee) object, cache);
            } else if (clazz.equals(PaymentConfig.class)) {
                PaymentConfigRealmProxy.insert(realm, (PaymentConfig) object, cache);
            } else if (clazz.equals(AxfCouponInfo.class)) {
                AxfCouponInfoRealmProxy.insert(realm, (AxfCouponInfo) object, cache);
            } else if (clazz.equals(Action.class)) {
                ActionRealmProxy.insert(realm, (Action) object, cache);
            } else if (clazz.equals(Fee.class)) {
                FeeRealmProxy.insert(realm, (Fee) object, cache);
            } else if (clazz.equals(Customer.class)) {
                CustomerRealmProxy.insert(realm, (Customer) object, cache);
            } else if (clazz.equals(Appendix.class)) {
                AppendixRealmProxy.insert(realm, (Appendix) object, cache);
            } else if (clazz.equals(UPCoupon.class)) {
                UPCouponRealmProxy.insert(realm, (UPCoupon) object, cache);
            } else if (clazz.equals(UPQROrder.class)) {
                UPQROrderRealmProxy.insert(realm, (UPQROrder) object, cache);
            } else if (clazz.equals(UPQRPayeeInfo.class)) {
                UPQRPayeeInfoRealmProxy.insert(realm, (UPQRPayeeInfo) object, cache);
            } else if (clazz.equals(Update.class)) {
                UpdateRealmProxy.insert(realm, (Update) object, cache);
            } else if (clazz.equals(RealName.class)) {
                RealNameRealmProxy.insert(realm, (RealName) object, cache);
            } else if (clazz.equals(School.class)) {
                SchoolRealmProxy.insert(realm, (School) object, cache);
            } else if (clazz.equals(UploadFileAccess.class)) {
                UploadFileAccessRealmProxy.insert(realm, (UploadFileAccess) object, cache);
            } else if (clazz.equals(Protocol.class)) {
                ProtocolRealmProxy.insert(realm, (Protocol) object, cache);
            } else if (clazz.equals(PaymentRecord.class)) {
                PaymentRecordRealmProxy.insert(realm, (PaymentRecord) object, cache);
            } else if (clazz.equals(ECardRecord.class)) {
                ECardRecordRealmProxy.insert(realm, (ECardRecord) object, cache);
            } else if (clazz.equals(SubFeeDeduction.class)) {
                SubFeeDeductionRealmProxy.insert(realm, (SubFeeDeduction) object, cache);
            } else if (clazz.equals(UPBankCard.class)) {
                UPBankCardRealmProxy.insert(realm, (UPBankCard) object, cache);
            } else if (clazz.equals(ECardAccount.class)) {
                ECardAccountRealmProxy.insert(realm, (ECardAccount) object, cache);
            } else if (clazz.equals(ImportantMessageWithUser.class)) {
                ImportantMessageWithUserRealmProxy.insert(realm, (ImportantMessageWithUser) object, cache);
            } else if (clazz.equals(UserGesture.class)) {
                UserGestureRealmProxy.insert(realm, (UserGesture) object, cache);
            } else if (clazz.equals(FeeRecord.class)) {
                FeeRecordRealmProxy.insert(realm, (FeeRecord) object, cache);
            } else if (clazz.equals(AccountVerifyItem.class)) {
                AccountVerifyItemRealmProxy.insert(realm, (AccountVerifyItem) object, cache);
            } else if (clazz.equals(PricingStrategy.class)) {
                PricingStrategyRealmProxy.insert(realm, (PricingStrategy) object, cache);
            } else if (clazz.equals(StudentInfo.class)) {
                StudentInfoRealmProxy.insert(realm, (StudentInfo) object, cache);
            } else if (clazz.equals(ECard.class)) {
                ECardRealmProxy.insert(realm, (ECard) object, cache);
            } else if (clazz.equals(CustomerBaseInfo.class)) {
                CustomerBaseInfoRealmProxy.insert(realm, (CustomerBaseInfo) object, cache);
            } else if (clazz.equals(LastVersion.class)) {
                LastVersionRealmProxy.insert(realm, (LastVersion) object, cache);
            } else if (clazz.equals(Amts.class)) {
                AmtsRealmProxy.insert(realm, (Amts) object, cache);
            } else if (clazz.equals(QuestionAnswer.class)) {
                QuestionAnswerRealmProxy.insert(realm, (QuestionAnswer) object, cache);
            } else if (clazz.equals(Feedback.class)) {
                FeedbackRealmProxy.insert(realm, (Feedback) object, cache);
            } else if (clazz.equals(SchoolRoll.class)) {
                SchoolRollRealmProxy.insert(realm, (SchoolRoll) object, cache);
            } else if (clazz.equals(PayFeeRecord.class)) {
                PayFeeRecordRealmProxy.insert(realm, (PayFeeRecord) object, cache);
            } else if (clazz.equals(UPQRPayRecord.class)) {
                UPQRPayRecordRealmProxy.insert(realm, (UPQRPayRecord) object, cache);
            } else if (clazz.equals(TdtcStudentInfo.class)) {
                TdtcStudentInfoRealmProxy.insert(realm, (TdtcStudentInfo) object, cache);
            } else if (clazz.equals(FeeAccount.class)) {
                FeeAccountRealmProxy.insert(realm, (FeeAccount) object, cache);
            } else if (clazz.equals(City.class)) {
                CityRealmProxy.insert(realm, (City) object, cache);
            } else if (clazz.equals(FeeNotCheckCacheItem.class)) {
                FeeNotCheckCacheItemRealmProxy.insert(realm, (FeeNotCheckCacheItem) object, cache);
            } else if (clazz.equals(ECardChargeRecord.class)) {
                ECardChargeRecordRealmProxy.insert(realm, (ECardChargeRecord) object, cache);
            } else if (clazz.equals(PayMethod.class)) {
                PayMethodRealmProxy.insert(realm, (PayMethod) object, cache);
            } else if (clazz.equals(AxfMesssage.class)) {
                AxfMesssageRealmProxy.insert(realm, (AxfMesssage) object, cache);
            } else if (clazz.equals(TdtcFeeItems.class)) {
                TdtcFeeItemsRealmProxy.insert(realm, (TdtcFeeItems) object, cache);
            } else if (clazz.equals(Business.class)) {
                BusinessRealmProxy.insert(realm, (Business) object, cache);
            } else if (clazz.equals(Lock.class)) {
                LockRealmProxy.insert(realm, (Lock) object, cache);
            } else if (clazz.equals(ImportantMessage.class)) {
                ImportantMessageRealmProxy.insert(realm, (ImportantMessage) object, cache);
            } else {
                // If the first element's class is unsupported, the exception is thrown before any
                // element has reached a proxy.
                throw getMissingProxyClassException(clazz);
            }
            // Skipped for a one-element collection. Continuing the example, f2 and f3 remain, so
            // the iterator form of insert runs once and receives both.
            if (iterator.hasNext()) {
                // The second chain tests the same clazz in the same order, so it always picks the
                // proxy the first chain picked. This method never inspects the elements after the
                // first, so the first element's class alone decides which proxy handles them.
                if (clazz.equals(SubFee.class)) {
                    // Example: FeeRealmProxy.insert(realm, iterator, cache) is called with the
                    // iterator positioned at f2 and the cache holding whatever the insert of f1
                    // put there.
                    SubFeeRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(PaymentConfig.class)) {
                    PaymentConfigRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(AxfCouponInfo.class)) {
                    AxfCouponInfoRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(Action.class)) {
                    ActionRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(Fee.class)) {
                    FeeRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(Customer.class)) {
                    CustomerRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(Appendix.class)) {
                    AppendixRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(UPCoupon.class)) {
                    UPCouponRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(UPQROrder.class)) {
                    UPQROrderRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(UPQRPayeeInfo.class)) {
                    UPQRPayeeInfoRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(Update.class)) {
                    UpdateRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(RealName.class)) {
                    RealNameRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(School.class)) {
                    SchoolRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(UploadFileAccess.class)) {
                    UploadFileAccessRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(Protocol.class)) {
                    ProtocolRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(PaymentRecord.class)) {
                    PaymentRecordRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(ECardRecord.class)) {
                    ECardRecordRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(SubFeeDeduction.class)) {
                    SubFeeDeductionRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(UPBankCard.class)) {
                    UPBankCardRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(ECardAccount.class)) {
                    ECardAccountRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(ImportantMessageWithUser.class)) {
                    ImportantMessageWithUserRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(UserGesture.class)) {
                    UserGestureRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(FeeRecord.class)) {
                    FeeRecordRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(AccountVerifyItem.class)) {
                    AccountVerifyItemRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(PricingStrategy.class)) {
                    PricingStrategyRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(StudentInfo.class)) {
                    StudentInfoRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(ECard.class)) {
                    ECardRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(CustomerBaseInfo.class)) {
                    CustomerBaseInfoRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(LastVersion.class)) {
                    LastVersionRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(Amts.class)) {
                    AmtsRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(QuestionAnswer.class)) {
                    QuestionAnswerRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(Feedback.class)) {
                    FeedbackRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(SchoolRoll.class)) {
                    SchoolRollRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(PayFeeRecord.class)) {
                    PayFeeRecordRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(UPQRPayRecord.class)) {
                    UPQRPayRecordRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(TdtcStudentInfo.class)) {
                    TdtcStudentInfoRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(FeeAccount.class)) {
                    FeeAccountRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(City.class)) {
                    CityRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(FeeNotCheckCacheItem.class)) {
                    FeeNotCheckCacheItemRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(ECardChargeRecord.class)) {
                    ECardChargeRecordRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(PayMethod.class)) {
                    PayMethodRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(AxfMesssage.class)) {
                    AxfMesssageRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(TdtcFeeItems.class)) {
                    TdtcFeeItemsRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(Business.class)) {
                    BusinessRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(Lock.class)) {
                    LockRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(ImportantMessage.class)) {
                    ImportantMessageRealmProxy.insert(realm, iterator, cache);
                } else {
                    throw getMissingProxyClassException(clazz);
                }
            }
        }
    }

    /**
     * Single-object counterpart of insert that routes to each proxy's insertOrUpdate. Class
     * resolution, the absence of a checkClass step and the caller-owned cache are the same as in
     * insert. Whether an existing row is changed or a new one added is decided inside the proxy.
     */
    @Override
    public void insertOrUpdate(Realm realm, RealmModel obj, Map<RealmModel, Long> cache) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") final Class<RealmModel> clazz = (obj instanceof RealmObjectProxy)
            ? (Class<RealmModel>) obj.getClass().getSuperclass()
            : (Class<RealmModel>) obj.getClass();

        // Example: an object whose class is a RealmObjectProxy subclass of City resolves to
        // City.class and is routed to CityRealmProxy.insertOrUpdate at the 38th comparison.
        if (clazz.equals(SubFee.class)) {
            // Calling insertOrUpdate rather than insert is the only difference from the matching
            // branch of the single-object insert.
            SubFeeRealmProxy.insertOrUpdate(realm, (SubFee) obj, cache);
        } else if (clazz.equals(PaymentConfig.class)) {
            PaymentConfigRealmProxy.insertOrUpdate(realm, (PaymentConfig) obj, cache);
        } else if (clazz.equals(AxfCouponInfo.class)) {
            AxfCouponInfoRealmProxy.insertOrUpdate(realm, (AxfCouponInfo) obj, cache);
        } else if (clazz.equals(Action.class)) {
            ActionRealmProxy.insertOrUpdate(realm, (Action) obj, cache);
        } else if (clazz.equals(Fee.class)) {
            FeeRealmProxy.insertOrUpdate(realm, (Fee) obj, cache);
        } else if (clazz.equals(Customer.class)) {
            CustomerRealmProxy.insertOrUpdate(realm, (Customer) obj, cache);
        } else if (clazz.equals(Appendix.class)) {
            AppendixRealmProxy.insertOrUpdate(realm, (Appendix) obj, cache);
        } else if (clazz.equals(UPCoupon.class)) {
            UPCouponRealmProxy.insertOrUpdate(realm, (UPCoupon) obj, cache);
        } else if (clazz.equals(UPQROrder.class)) {
            UPQROrderRealmProxy.insertOrUpdate(realm, (UPQROrder) obj, cache);
        } else if (clazz.equals(UPQRPayeeInfo.class)) {
            UPQRPayeeInfoRealmProxy.insertOrUpdate(realm, (UPQRPayeeInfo) obj, cache);
        } else if (clazz.equals(Update.class)) {
            UpdateRealmProxy.insertOrUpdate(realm, (Update) obj, cache);
        } else if (clazz.equals(RealName.class)) {
            RealNameRealmProxy.insertOrUpdate(realm, (RealName) obj, cache);
        } else if (clazz.equals(School.class)) {
            SchoolRealmProxy.insertOrUpdate(realm, (School) obj, cache);
        } else if (clazz.equals(UploadFileAccess.class)) {
            UploadFileAccessRealmProxy.insertOrUpdate(realm, (UploadFileAccess) obj, cache);
        } else if (clazz.equals(Protocol.class)) {
            ProtocolRealmProxy.insertOrUpdate(realm, (Protocol) obj, cache);
        } else if (clazz.equals(PaymentRecord.class)) {
            PaymentRecordRealmProxy.insertOrUpdate(realm, (PaymentRecord) obj, cache);
        } else if (clazz.equals(ECardRecord.class)) {
            ECardRecordRealmProxy.insertOrUpdate(realm, (ECardRecord) obj, cache);
        } else if (clazz.equals(SubFeeDeduction.class)) {
            SubFeeDeductionRealmProxy.insertOrUpdate(realm, (SubFeeDeduction) obj, cache);
        } else if (clazz.equals(UPBankCard.class)) {
            UPBankCardRealmProxy.insertOrUpdate(realm, (UPBankCard) obj, cache);
        } else if (clazz.equals(ECardAccount.class)) {
            ECardAccountRealmProxy.insertOrUpdate(realm, (ECardAccount) obj, cache);
        } else if (clazz.equals(ImportantMessageWithUser.class)) {
            ImportantMessageWithUserRealmProxy.insertOrUpdate(realm, (ImportantMessageWithUser) obj, cache);
        } else if (clazz.equals(UserGesture.class)) {
            UserGestureRealmProxy.insertOrUpdate(realm, (UserGesture) obj, cache);
        } else if (clazz.equals(FeeRecord.class)) {
            FeeRecordRealmProxy.insertOrUpdate(realm, (FeeRecord) obj, cache);
        } else if (clazz.equals(AccountVerifyItem.class)) {
            AccountVerifyItemRealmProxy.insertOrUpdate(realm, (AccountVerifyItem) obj, cache);
        } else if (clazz.equals(PricingStrategy.class)) {
            PricingStrategyRealmProxy.insertOrUpdate(realm, (PricingStrategy) obj, cache);
        } else if (clazz.equals(StudentInfo.class)) {
            StudentInfoRealmProxy.insertOrUpdate(realm, (StudentInfo) obj, cache);
        } else if (clazz.equals(ECard.class)) {
            ECardRealmProxy.insertOrUpdate(realm, (ECard) obj, cache);
        } else if (clazz.equals(CustomerBaseInfo.class)) {
            CustomerBaseInfoRealmProxy.insertOrUpdate(realm, (CustomerBaseInfo) obj, cache);
        } else if (clazz.equals(LastVersion.class)) {
            LastVersionRealmProxy.insertOrUpdate(realm, (LastVersion) obj, cache);
        } else if (clazz.equals(Amts.class)) {
            AmtsRealmProxy.insertOrUpdate(realm, (Amts) obj, cache);
        } else if (clazz.equals(QuestionAnswer.class)) {
            QuestionAnswerRealmProxy.insertOrUpdate(realm, (QuestionAnswer) obj, cache);
        } else if (clazz.equals(Feedback.class)) {
            FeedbackRealmProxy.insertOrUpdate(realm, (Feedback) obj, cache);
        } else if (clazz.equals(SchoolRoll.class)) {
            SchoolRollRealmProxy.insertOrUpdate(realm, (SchoolRoll) obj, cache);
        } else if (clazz.equals(PayFeeRecord.class)) {
            PayFeeRecordRealmProxy.insertOrUpdate(realm, (PayFeeRecord) obj, cache);
        } else if (clazz.equals(UPQRPayRecord.class)) {
            UPQRPayRecordRealmProxy.insertOrUpdate(realm, (UPQRPayRecord) obj, cache);
        } else if (clazz.equals(TdtcStudentInfo.class)) {
            TdtcStudentInfoRealmProxy.insertOrUpdate(realm, (TdtcStudentInfo) obj, cache);
        } else if (clazz.equals(FeeAccount.class)) {
            FeeAccountRealmProxy.insertOrUpdate(realm, (FeeAccount) obj, cache);
        } else if (clazz.equals(City.class)) {
            CityRealmProxy.insertOrUpdate(realm, (City) obj, cache);
        } else if (clazz.equals(FeeNotCheckCacheItem.class)) {
            FeeNotCheckCacheItemRealmProxy.insertOrUpdate(realm, (FeeNotCheckCacheItem) obj, cache);
        } else if (clazz.equals(ECardChargeRecord.class)) {
            ECardChargeRecordRealmProxy.insertOrUpdate(realm, (ECardChargeRecord) obj, cache);
        } else if (clazz.equals(PayMethod.class)) {
            PayMethodRealmProxy.insertOrUpdate(realm, (PayMethod) obj, cache);
        } else if (clazz.equals(AxfMesssage.class)) {
            AxfMesssageRealmProxy.insertOrUpdate(realm, (AxfMesssage) obj, cache);
        } else if (clazz.equals(TdtcFeeItems.class)) {
            TdtcFeeItemsRealmProxy.insertOrUpdate(realm, (TdtcFeeItems) obj, cache);
        } else if (clazz.equals(Business.class)) {
            BusinessRealmProxy.insertOrUpdate(realm, (Business) obj, cache);
        } else if (clazz.equals(Lock.class)) {
            LockRealmProxy.insertOrUpdate(realm, (Lock) obj, cache);
        } else if (clazz.equals(ImportantMessage.class)) {
            ImportantMessageRealmProxy.insertOrUpdate(realm, (ImportantMessage) obj, cache);
        } else {
            // As in insert, an unsupported class throws before any proxy is called.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Collection form of insertOrUpdate, with the same two-phase shape as the collection insert.
     * The first element fixes the proxy and goes through the single-object insertOrUpdate. The
     * rest, if any, go through that proxy's iterator-based insertOrUpdate with the same locally
     * created cache.
     */
    @Override
    public void insertOrUpdate(Realm realm, Collection<? extends RealmModel> objects) {
        // Shared iterator again; after next() below it points at the second element.
        Iterator<? extends RealmModel> iterator = objects.iterator();
        RealmModel object = null;
        // Fresh cache for each call, sized to the collection; the caller never sees it, and it
        // does not outlive the method.
        Map<RealmModel, Long> cache = new HashMap<RealmModel, Long>(objects.size());
        // Empty input returns without touching any proxy.
        if (iterator.hasNext()) {
            //  access the first element to figure out the clazz for the routing below
            object = iterator.next();
            // This cast is correct because obj is either
            // generated by RealmProxy or the original type extending directly from RealmObject
            @SuppressWarnings("unchecked") final Class<RealmModel> clazz = (object instanceof RealmObjectProxy)
                ? (Class<RealmModel>) object.getClass().getSuperclass()
                : (Class<RealmModel>) object.getClass();

            // Example: for [c1, c2] of City objects, c1 is routed to
            // CityRealmProxy.insertOrUpdate(realm, c1, cache) at the 38th comparison.
            if (clazz.equals(SubFee.class)) {
                SubFeeRealmProxy.insertOrUpdate(realm, (SubFee) object, cache);
            } else if (clazz.equals(PaymentConfig.class)) {
                PaymentConfigRealmProxy.insertOrUpdate(realm, (PaymentConfig) object, cache);
            } else if (clazz.equals(AxfCouponInfo.class)) {
                AxfCouponInfoRealmProxy.insertOrUpdate(realm, (AxfCouponInfo) object, cache);
            } else if (clazz.equals(Action.class)) {
                ActionRealmProxy.insertOrUpdate(realm, (Action) object, cache);
            } else if (clazz.equals(Fee.class)) {
                FeeRealmProxy.insertOrUpdate(realm, (Fee) object, cache);
            } else if (clazz.equals(Customer.class)) {
                CustomerRealmProxy.insertOrUpdate(realm, (Customer) object, cache);
            } else if (clazz.equals(Appendix.class)) {
                AppendixRealmProxy.insertOrUpdate(realm, (Appendix) object, cache);
            } else if (clazz.equals(UPCoupon.class)) {
                UPCouponRealmProxy.insertOrUpdate(realm, (UPCoupon) object, cache);
            } else if (clazz.equals(UPQROrder.class)) {
                UPQROrderRealmProxy.insertOrUpdate(realm, (UPQROrder) object, cache);
            } else if (clazz.equals(UPQRPayeeInfo.class)) {
                UPQRPayeeInfoRealmProxy.insertOrUpdate(realm, (UPQRPayeeInfo) object, cache);
            } else if (clazz.equals(Update.class)) {
                UpdateRealmProxy.insertOrUpdate(realm, (Update) object, cache);
            } else if (clazz.equals(RealName.class)) {
                RealNameRealmProxy.insertOrUpdate(realm, (RealName) object, cache);
            } else if (clazz.equals(School.class)) {
                SchoolRealmProxy.insertOrUpdate(realm, (School) object, cache);
            } else if (clazz.equals(UploadFileAccess.class)) {
                UploadFileAccessRealmProxy.insertOrUpdate(realm, (UploadFileAccess) object, cache);
            } else if (clazz.equals(Protocol.class)) {
                ProtocolRealmProxy.insertOrUpdate(realm, (Protocol) object, cache);
            } else if (clazz.equals(PaymentRecord.class)) {
                PaymentRecordRealmProxy.insertOrUpdate(realm, (PaymentRecord) object, cache);
            } else if (clazz.equals(ECardRecord.class)) {
                ECardRecordRealmProxy.insertOrUpdate(realm, (ECardRecord) object, cache);
            } else if (clazz.equals(SubFeeDeduction.class)) {
                SubFeeDeductionRealmProxy.insertOrUpdate(realm, (SubFeeDeduction) object, cache);
            } else if (clazz.equals(UPBankCard.class)) {
                UPBankCardRealmProxy.insertOrUpdate(realm, (UPBankCard) object, cache);
            } else if (clazz.equals(ECardAccount.class)) {
                ECardAccountRealmProxy.insertOrUpdate(realm, (ECardAccount) object, cache);
            } else if (clazz.equals(ImportantMessageWithUser.class)) {
                ImportantMessageWithUserRealmProxy.insertOrUpdate(realm, (ImportantMessageWithUser) object, cache);
            } else if (clazz.equals(UserGesture.class)) {
                UserGestureRealmProxy.insertOrUpdate(realm, (UserGesture) object, cache);
            } else if (clazz.equals(FeeRecord.class)) {
                FeeRecordRealmProxy.insertOrUpdate(realm, (FeeRecord) object, cache);
            } else if (clazz.equals(AccountVerifyItem.class)) {
                AccountVerifyItemRealmProxy.insertOrUpdate(realm, (AccountVerifyItem) object, cache);
            } else if (clazz.equals(PricingStrategy.class)) {
                PricingStrategyRealmProxy.insertOrUpdate(realm, (PricingStrategy) object, cache);
            } else if (clazz.equals(StudentInfo.class)) {
                StudentInfoRealmProxy.insertOrUpdate(realm, (StudentInfo) object, cache);
            } else if (clazz.equals(ECard.class)) {
                ECardRealmProxy.insertOrUpdate(realm, (ECard) object, cache);
            } else if (clazz.equals(CustomerBaseInfo.class)) {
                CustomerBaseInfoRealmProxy.insertOrUpdate(realm, (CustomerBaseInfo) object, cache);
            } else if (clazz.equals(LastVersion.class)) {
                LastVersionRealmProxy.insertOrUpdate(realm, (LastVersion) object, cache);
            } else if (clazz.equals(Amts.class)) {
                AmtsRealmProxy.insertOrUpdate(realm, (Amts) object, cache);
            } else if (clazz.equals(QuestionAnswer.class)) {
                QuestionAnswerRealmProxy.insertOrUpdate(realm, (QuestionAnswer) object, cache);
            } else if (clazz.equals(Feedback.class)) {
                FeedbackRealmProxy.insertOrUpdate(realm, (Feedback) object, cache);
            } else if (clazz.equals(SchoolRoll.class)) {
                SchoolRollRealmProxy.insertOrUpdate(realm, (SchoolRoll) object, cache);
            } else if (clazz.equals(PayFeeRecord.class)) {
                PayFeeRecordRealmProxy.insertOrUpdate(realm, (PayFeeRecord) object, cache);
            } else if (clazz.equals(UPQRPayRecord.class)) {
                UPQRPayRecordRealmProxy.insertOrUpdate(realm, (UPQRPayRecord) object, cache);
            } else if (clazz.equals(TdtcStudentInfo.class)) {
                TdtcStudentInfoRealmProxy.insertOrUpdate(realm, (TdtcStudentInfo) object, cache);
            } else if (clazz.equals(FeeAccount.class)) {
                FeeAccountRealmProxy.insertOrUpdate(realm, (FeeAccount) object, cache);
            } else if (clazz.equals(City.class)) {
                CityRealmProxy.insertOrUpdate(realm, (City) object, cache);
            } else if (clazz.equals(FeeNotCheckCacheItem.class)) {
                FeeNotCheckCacheItemRealmProxy.insertOrUpdate(realm, (FeeNotCheckCacheItem) object, cache);
            } else if (clazz.equals(ECardChargeRecord.class)) {
                ECardChargeRecordRealmProxy.insertOrUpdate(realm, (ECardChargeRecord) object, cache);
            } else if (clazz.equals(PayMethod.class)) {
                PayMethodRealmProxy.insertOrUpdate(realm, (PayMethod) object, cache);
            } else if (clazz.equals(AxfMesssage.class)) {
                AxfMesssageRealmProxy.insertOrUpdate(realm, (AxfMesssage) object, cache);
            } else if (clazz.equals(TdtcFeeItems.class)) {
                TdtcFeeItemsRealmProxy.insertOrUpdate(realm, (TdtcFeeItems) object, cache);
            } else if (clazz.equals(Business.class)) {
                BusinessRealmProxy.insertOrUpdate(realm, (Business) object, cache);
            } else if (clazz.equals(Lock.class)) {
                LockRealmProxy.insertOrUpdate(realm, (Lock) object, cache);
            } else if (clazz.equals(ImportantMessage.class)) {
                ImportantMessageRealmProxy.insertOrUpdate(realm, (ImportantMessage) object, cache);
            } else {
                // Unsupported first element: the exception is thrown before any proxy runs.
                throw getMissingProxyClassException(clazz);
            }
            // For [c1, c2], one element remains, so this block runs and the iterator form receives
            // just c2; a single-element collection stops after the first phase.
            if (iterator.hasNext()) {
                // Same clazz and same order as the chain above, so the branch taken here always
                // belongs to the proxy used in the first phase.
                if (clazz.equals(SubFee.class)) {
                    SubFeeRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(PaymentConfig.class)) {
                    PaymentConfigRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(AxfCouponInfo.class)) {
                    AxfCouponInfoRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(Action.class)) {
                    ActionRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(Fee.class)) {
                    FeeRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(Customer.class)) {
                    CustomerRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(Appendix.class)) {
                    AppendixRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(UPCoupon.class)) {
                    UPCouponRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(UPQROrder.class)) {
                    UPQROrderRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(UPQRPayeeInfo.class)) {
                    UPQRPayeeInfoRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(Update.class)) {
                    UpdateRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(RealName.class)) {
                    RealNameRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(School.class)) {
                    SchoolRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(UploadFileAccess.class)) {
                    UploadFileAccessRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(Protocol.class)) {
                    ProtocolRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(PaymentRecord.class)) {
                    PaymentRecordRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(ECardRecord.class)) {
                    ECardRecordRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(SubFeeDeduction.class)) {
                    SubFeeDeductionRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(UPBankCard.class)) {
                    UPBankCardRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(ECardAccount.class)) {
                    ECardAccountRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(ImportantMessageWithUser.class)) {
                    ImportantMessageWithUserRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(UserGesture.class)) {
                    UserGestureRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(FeeRecord.class)) {
                    FeeRecordRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(AccountVerifyItem.class)) {
                    AccountVerifyItemRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(PricingStrategy.class)) {
                    PricingStrategyRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(StudentInfo.class)) {
                    StudentInfoRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(ECard.class)) {
                    ECardRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(CustomerBaseInfo.class)) {
                    CustomerBaseInfoRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(LastVersion.class)) {
                    LastVersionRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(Amts.class)) {
                    AmtsRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(QuestionAnswer.class)) {
                    QuestionAnswerRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(Feedback.class)) {
                    FeedbackRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(SchoolRoll.class)) {
                    SchoolRollRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(PayFeeRecord.class)) {
                    PayFeeRecordRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(UPQRPayRecord.class)) {
                    UPQRPayRecordRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(TdtcStudentInfo.class)) {
                    TdtcStudentInfoRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(FeeAccount.class)) {
                    FeeAccountRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(City.class)) {
                    CityRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(FeeNotCheckCacheItem.class)) {
                    FeeNotCheckCacheItemRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(ECardChargeRecord.class)) {
                    ECardChargeRecordRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(PayMethod.class)) {
                    PayMethodRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(AxfMesssage.class)) {
                    AxfMesssageRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(TdtcFeeItems.class)) {
                    TdtcFeeItemsRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(Business.class)) {
                    BusinessRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(Lock.class)) {
                    LockRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(ImportantMessage.class)) {
                    ImportantMessageRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else {
                    throw getMissingProxyClassException(clazz);
                }
            }
        }
    }

    /**
     * Creates or updates one object of clazz from a JSONObject by delegating to the proxy. update
     * is passed through, so the proxy decides whether an existing object may be updated. A
     * JSONException raised while the proxy reads json propagates unchanged to the caller, and the
     * result is narrowed to E with clazz.cast.
     */
    @Override
    public <E extends RealmModel> E createOrUpdateUsingJsonObject(Class<E> clazz, Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // Unlike copyOrUpdate and insert, the class is given by the caller rather than read from
        // an object, and checkClass runs before the chain.
        checkClass(clazz);

        // Example: createOrUpdateUsingJsonObject(PayMethod.class, realm, json, true) fails 40
        // comparisons, then calls PayMethodRealmProxy.createOrUpdateUsingJsonObject(realm, json,
        // true) at the 41st.
        if (clazz.equals(SubFee.class)) {
            // update reaches the proxy unchanged, and the returned object is narrowed to E through
            // clazz.cast.
            return clazz.cast(SubFeeRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(PaymentConfig.class)) {
            return clazz.cast(PaymentConfigRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(AxfCouponInfo.class)) {
            return clazz.cast(AxfCouponInfoRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(Action.class)) {
            return clazz.cast(ActionRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(Fee.class)) {
            return clazz.cast(FeeRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(Customer.class)) {
            return clazz.cast(CustomerRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(Appendix.class)) {
            return clazz.cast(AppendixRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(UPCoupon.class)) {
            return clazz.cast(UPCouponRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(UPQROrder.class)) {
            return clazz.cast(UPQROrderRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(UPQRPayeeInfo.class)) {
            return clazz.cast(UPQRPayeeInfoRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(Update.class)) {
            return clazz.cast(UpdateRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(RealName.class)) {
            return clazz.cast(RealNameRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(School.class)) {
            return clazz.cast(SchoolRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(UploadFileAccess.class)) {
            return clazz.cast(UploadFileAccessRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(Protocol.class)) {
            return clazz.cast(ProtocolRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(PaymentRecord.class)) {
            return clazz.cast(PaymentRecordRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(ECardRecord.class)) {
            return clazz.cast(ECardRecordRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(SubFeeDeduction.class)) {
            return clazz.cast(SubFeeDeductionRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(UPBankCard.class)) {
            return clazz.cast(UPBankCardRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(ECardAccount.class)) {
            return clazz.cast(ECardAccountRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(ImportantMessageWithUser.class)) {
            return clazz.cast(ImportantMessageWithUserRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(UserGesture.class)) {
            return clazz.cast(UserGestureRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(FeeRecord.class)) {
            return clazz.cast(FeeRecordRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(AccountVerifyItem.class)) {
            return clazz.cast(AccountVerifyItemRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(PricingStrategy.class)) {
            return clazz.cast(PricingStrategyRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(StudentInfo.class)) {
            return clazz.cast(StudentInfoRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(ECard.class)) {
            return clazz.cast(ECardRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(CustomerBaseInfo.class)) {
            return clazz.cast(CustomerBaseInfoRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(LastVersion.class)) {
            return clazz.cast(LastVersionRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(Amts.class)) {
            return clazz.cast(AmtsRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(QuestionAnswer.class)) {
            return clazz.cast(QuestionAnswerRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(Feedback.class)) {
            return clazz.cast(FeedbackRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(SchoolRoll.class)) {
            return clazz.cast(SchoolRollRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(PayFeeRecord.class)) {
            return clazz.cast(PayFeeRecordRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(UPQRPayRecord.class)) {
            return clazz.cast(UPQRPayRecordRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(TdtcStudentInfo.class)) {
            return clazz.cast(TdtcStudentInfoRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(FeeAccount.class)) {
            return clazz.cast(FeeAccountRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(City.class)) {
            return clazz.cast(CityRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(FeeNotCheckCacheItem.class)) {
            return clazz.cast(FeeNotCheckCacheItemRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(ECardChargeRecord.class)) {
            return clazz.cast(ECardChargeRecordRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(PayMethod.class)) {
            return clazz.cast(PayMethodRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(AxfMesssage.class)) {
            return clazz.cast(AxfMesssageRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(TdtcFeeItems.class)) {
            return clazz.cast(TdtcFeeItemsRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(Business.class)) {
            return clazz.cast(BusinessRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(Lock.class)) {
            return clazz.cast(LockRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(ImportantMessage.class)) {
            return clazz.cast(ImportantMessageRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else {
            // Unknown class: the exception is thrown before any proxy reads json.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Builds one object of clazz from a streaming JsonReader through the matching proxy. This path
     * has no update flag, and an IOException from reading propagates to the caller. After the
     * call, the reader is positioned wherever the proxy stopped reading.
     */
    @Override
    public <E extends RealmModel> E createUsingJsonStream(Class<E> clazz, Realm realm, JsonReader reader)
        throws IOException {
        // checkClass runs before anything is read, so this method leaves the stream untouched for
        // a rejected class.
        checkClass(clazz);

        // Example: createUsingJsonStream(Business.class, realm, reader) matches on the 44th
        // comparison and returns BusinessRealmProxy.createUsingJsonStream(realm, reader), cast to
        // Business.
        if (clazz.equals(SubFee.class)) {
            return clazz.cast(SubFeeRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(PaymentConfig.class)) {
            return clazz.cast(PaymentConfigRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(AxfCouponInfo.class)) {
            return clazz.cast(AxfCouponInfoRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(Action.class)) {
            return clazz.cast(ActionRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(Fee.class)) {
            return clazz.cast(FeeRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(Customer.class)) {
            return clazz.cast(CustomerRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(Appendix.class)) {
            return clazz.cast(AppendixRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(UPCoupon.class)) {
            return clazz.cast(UPCouponRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(UPQROrder.class)) {
            return clazz.cast(UPQROrderRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(UPQRPayeeInfo.class)) {
            return clazz.cast(UPQRPayeeInfoRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(Update.class)) {
            return clazz.cast(UpdateRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(RealName.class)) {
            return clazz.cast(RealNameRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(School.class)) {
            return clazz.cast(SchoolRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(UploadFileAccess.class)) {
            return clazz.cast(UploadFileAccessRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(Protocol.class)) {
            return clazz.cast(ProtocolRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(PaymentRecord.class)) {
            return clazz.cast(PaymentRecordRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(ECardRecord.class)) {
            return clazz.cast(ECardRecordRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(SubFeeDeduction.class)) {
            return clazz.cast(SubFeeDeductionRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(UPBankCard.class)) {
            return clazz.cast(UPBankCardRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(ECardAccount.class)) {
            return clazz.cast(ECardAccountRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(ImportantMessageWithUser.class)) {
            return clazz.cast(ImportantMessageWithUserRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(UserGesture.class)) {
            return clazz.cast(UserGestureRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(FeeRecord.class)) {
            return clazz.cast(FeeRecordRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(AccountVerifyItem.class)) {
            return clazz.cast(AccountVerifyItemRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(PricingStrategy.class)) {
            return clazz.cast(PricingStrategyRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(StudentInfo.class)) {
            return clazz.cast(StudentInfoRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(ECard.class)) {
            return clazz.cast(ECardRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(CustomerBaseInfo.class)) {
            return clazz.cast(CustomerBaseInfoRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(LastVersion.class)) {
            return clazz.cast(LastVersionRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(Amts.class)) {
            return clazz.cast(AmtsRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(QuestionAnswer.class)) {
            return clazz.cast(QuestionAnswerRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(Feedback.class)) {
            return clazz.cast(FeedbackRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(SchoolRoll.class)) {
            return clazz.cast(SchoolRollRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(PayFeeRecord.class)) {
            return clazz.cast(PayFeeRecordRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(UPQRPayRecord.class)) {
            return clazz.cast(UPQRPayRecordRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(TdtcStudentInfo.class)) {
            return clazz.cast(TdtcStudentInfoRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(FeeAccount.class)) {
            return clazz.cast(FeeAccountRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(City.class)) {
            return clazz.cast(CityRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(FeeNotCheckCacheItem.class)) {
            return clazz.cast(FeeNotCheckCacheItemRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(ECardChargeRecord.class)) {
            return clazz.cast(ECardChargeRecordRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(PayMethod.class)) {
            return clazz.cast(PayMethodRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(AxfMesssage.class)) {
            return clazz.cast(AxfMesssageRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(TdtcFeeItems.class)) {
            return clazz.cast(TdtcFeeItemsRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(Business.class)) {
            return clazz.cast(BusinessRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(Lock.class)) {
            return clazz.cast(LockRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(ImportantMessage.class)) {
            return clazz.cast(ImportantMessageRealmProxy.createUsingJsonStream(realm, reader));
        } else {
            // Thrown before any proxy has touched reader.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Copies realmObject through the matching proxy's createDetachedCopy, passing maxDepth and
     * cache through, with a fixed 0 ahead of maxDepth on every branch. The result is narrowed to E
     * with clazz.cast. No checkClass runs and the chain has no else arm; the throw after the chain
     * handles classes that match nothing.
     */
    @Override
    public <E extends RealmModel> E createDetachedCopy(E realmObject, int maxDepth,
            Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // Always takes the superclass, with no RealmObjectProxy check, so realmObject is expected
        // to be a proxy instance. A plain model object whose class extends RealmObject directly
        // resolves to RealmObject, matches no branch and reaches the final throw. A null
        // realmObject fails here with NullPointerException.
        @SuppressWarnings("unchecked") Class<E> clazz = (Class<E>) realmObject.getClass().getSuperclass();

        // Example: a proxy instance whose superclass is Amts matches the 30th comparison and is
        // copied by AmtsRealmProxy.createDetachedCopy(obj, 0, maxDepth, cache).
        if (clazz.equals(SubFee.class)) {
            // The (SubFee) cast holds because an object whose superclass is SubFee is itself a
            // SubFee.
            return clazz.cast(SubFeeRealmProxy.createDetachedCopy((SubFee) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(PaymentConfig.class)) {
            return clazz.cast(PaymentConfigRealmProxy.createDetachedCopy((PaymentConfig) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(AxfCouponInfo.class)) {
            return clazz.cast(AxfCouponInfoRealmProxy.createDetachedCopy((AxfCouponInfo) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(Action.class)) {
            return clazz.cast(ActionRealmProxy.createDetachedCopy((Action) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(Fee.class)) {
            return clazz.cast(FeeRealmProxy.createDetachedCopy((Fee) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(Customer.class)) {
            return clazz.cast(CustomerRealmProxy.createDetachedCopy((Customer) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(Appendix.class)) {
            return clazz.cast(AppendixRealmProxy.createDetachedCopy((Appendix) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(UPCoupon.class)) {
            return clazz.cast(UPCouponRealmProxy.createDetachedCopy((UPCoupon) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(UPQROrder.class)) {
            return clazz.cast(UPQROrderRealmProxy.createDetachedCopy((UPQROrder) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(UPQRPayeeInfo.class)) {
            return clazz.cast(UPQRPayeeInfoRealmProxy.createDetachedCopy((UPQRPayeeInfo) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(Update.class)) {
            return clazz.cast(UpdateRealmProxy.createDetachedCopy((Update) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(RealName.class)) {
            return clazz.cast(RealNameRealmProxy.createDetachedCopy((RealName) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(School.class)) {
            return clazz.cast(SchoolRealmProxy.createDetachedCopy((School) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(UploadFileAccess.class)) {
            return clazz.cast(UploadFileAccessRealmProxy.createDetachedCopy((UploadFileAccess) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(Protocol.class)) {
            return clazz.cast(ProtocolRealmProxy.createDetachedCopy((Protocol) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(PaymentRecord.class)) {
            return clazz.cast(PaymentRecordRealmProxy.createDetachedCopy((PaymentRecord) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(ECardRecord.class)) {
            return clazz.cast(ECardRecordRealmProxy.createDetachedCopy((ECardRecord) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(SubFeeDeduction.class)) {
            return clazz.cast(SubFeeDeductionRealmProxy.createDetachedCopy((SubFeeDeduction) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(UPBankCard.class)) {
            return clazz.cast(UPBankCardRealmProxy.createDetachedCopy((UPBankCard) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(ECardAccount.class)) {
            return clazz.cast(ECardAccountRealmProxy.createDetachedCopy((ECardAccount) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(ImportantMessageWithUser.class)) {
            return clazz.cast(ImportantMessageWithUserRealmProxy.createDetachedCopy((ImportantMessageWithUser) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(UserGesture.class)) {
            return clazz.cast(UserGestureRealmProxy.createDetachedCopy((UserGesture) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(FeeRecord.class)) {
            return clazz.cast(FeeRecordRealmProxy.createDetachedCopy((FeeRecord) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(AccountVerifyItem.class)) {
            return clazz.cast(AccountVerifyItemRealmProxy.createDetachedCopy((AccountVerifyItem) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(PricingStrategy.class)) {
            return clazz.cast(PricingStrategyRealmProxy.createDetachedCopy((PricingStrategy) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(StudentInfo.class)) {
            return clazz.cast(StudentInfoRealmProxy.createDetachedCopy((StudentInfo) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(ECard.class)) {
            return clazz.cast(ECardRealmProxy.createDetachedCopy((ECard) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(CustomerBaseInfo.class)) {
            return clazz.cast(CustomerBaseInfoRealmProxy.createDetachedCopy((CustomerBaseInfo) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(LastVersion.class)) {
            return clazz.cast(LastVersionRealmProxy.createDetachedCopy((LastVersion) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(Amts.class)) {
            return clazz.cast(AmtsRealmProxy.createDetachedCopy((Amts) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(QuestionAnswer.class)) {
            return clazz.cast(QuestionAnswerRealmProxy.createDetachedCopy((QuestionAnswer) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(Feedback.class)) {
            return clazz.cast(FeedbackRealmProxy.createDetachedCopy((Feedback) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(SchoolRoll.class)) {
            return clazz.cast(SchoolRollRealmProxy.createDetachedCopy((SchoolRoll) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(PayFeeRecord.class)) {
            return clazz.cast(PayFeeRecordRealmProxy.createDetachedCopy((PayFeeRecord) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(UPQRPayRecord.class)) {
            return clazz.cast(UPQRPayRecordRealmProxy.createDetachedCopy((UPQRPayRecord) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(TdtcStudentInfo.class)) {
            return clazz.cast(TdtcStudentInfoRealmProxy.createDetachedCopy((TdtcStudentInfo) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(FeeAccount.class)) {
            return clazz.cast(FeeAccountRealmProxy.createDetachedCopy((FeeAccount) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(City.class)) {
            return clazz.cast(CityRealmProxy.createDetachedCopy((City) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(FeeNotCheckCacheItem.class)) {
            return clazz.cast(FeeNotCheckCacheItemRealmProxy.createDetachedCopy((FeeNotCheckCacheItem) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(ECardChargeRecord.class)) {
            return clazz.cast(ECardChargeRecordRealmProxy.createDetachedCopy((ECardChargeRecord) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(PayMethod.class)) {
            return clazz.cast(PayMethodRealmProxy.createDetachedCopy((PayMethod) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(AxfMesssage.class)) {
            return clazz.cast(AxfMesssageRealmProxy.createDetachedCopy((AxfMesssage) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(TdtcFeeItems.class)) {
            return clazz.cast(TdtcFeeItemsRealmProxy.createDetachedCopy((TdtcFeeItems) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(Business.class)) {
            return clazz.cast(BusinessRealmProxy.createDetachedCopy((Business) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(Lock.class)) {
            return clazz.cast(LockRealmProxy.createDetachedCopy((Lock) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(ImportantMessage.class)) {
            // Last branch; if it fails too, control leaves the chain and reaches the throw below.
            return clazz.cast(ImportantMessageRealmProxy.createDetachedCopy((ImportantMessage) realmObject, 0, maxDepth, cache));
        }
        // Every branch returns, so this line runs only when clazz matched none of the 46 models.
        // Throwing after the chain has the same effect as throwing in an else.
        throw getMissingProxyClassException(clazz);
    }

    /**
     * Reports a constant true on every call; nothing in this class reads it or can change it.
     */
    @Override
    public boolean transformerApplied() {
        return true;
    }
}
