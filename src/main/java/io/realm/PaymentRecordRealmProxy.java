/*
 * Binds the PaymentRecord model to a Realm table named class_PaymentRecord with twelve columns:
 * eleven nullable strings and one pay_method link to PayMethod. The nullable, indexed string
 * order_no is the primary key. validateTable checks an existing table against that shape and
 * returns a PaymentRecordColumnInfo holding each column's index. Each proxy instance takes its
 * column info, Realm and row from the thread-local BaseRealm.objectContext in
 * realm$injectObjectContext, and its realmGet$/realmSet$ accessors then read and write that row
 * directly. The static methods move data in from a JSONObject, from a streaming JsonReader, by
 * copying unmanaged objects (copyOrUpdate, copy, update) or by raw cell writes (insert,
 * insertOrUpdate), and createDetachedCopy moves data out into unmanaged objects. The copy, insert
 * and detach paths hand a PayMethod to the matching PayMethodRealmProxy method together with the
 * caller's cache, so an object reached twice maps to one row or one copy.
 */
package io.realm;

import android.annotation.TargetApi;
import android.util.JsonReader;
import android.util.JsonToken;

import com.obtaza.modellib.thrift.base.PayMethod;
import com.obtaza.modellib.thrift.fee.PaymentRecord;

import io.realm.exceptions.RealmException;
import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.SharedRealm;
import io.realm.internal.Table;
import io.realm.log.RealmLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentRecordRealmProxy extends PaymentRecord
    implements RealmObjectProxy, PaymentRecordRealmProxyInterface {

    /**
     * Holds the native column index of each of the twelve PaymentRecord fields, so the accessors
     * address cells by number instead of by name. The indices are looked up by column name in the
     * opened table, so they follow the file's column order, not the order of the declarations
     * below.
     */
    static final class PaymentRecordColumnInfo extends ColumnInfo {
        long order_noIndex;
        long order_timeIndex;
        long payforIndex;
        long order_statusIndex;
        long order_status_descIndex;
        long pay_amtIndex;
        long pay_channelIndex;
        long trade_summaryIndex;
        long pay_timeIndex;
        long pay_remarkIndex;
        long orig_amtIndex;
        long pay_methodIndex;

        /**
         * Resolves each field's column by name and type in the given table; super(12) passes the
         * field count to the base. Adding a field also needs a new index field here, a line in
         * copy(ColumnInfo, ColumnInfo), an entry in FIELD_NAMES and in the schema builder, and a
         * change to the column count of 12 that validateTable checks.
         */
        PaymentRecordColumnInfo(SharedRealm realm, Table table) {
            super(12);
            this.order_noIndex = addColumnDetails(table, "order_no", RealmFieldType.STRING);
            this.order_timeIndex = addColumnDetails(table, "order_time", RealmFieldType.STRING);
            this.payforIndex = addColumnDetails(table, "payfor", RealmFieldType.STRING);
            this.order_statusIndex = addColumnDetails(table, "order_status", RealmFieldType.STRING);
            this.order_status_descIndex = addColumnDetails(table, "order_status_desc", RealmFieldType.STRING);
            this.pay_amtIndex = addColumnDetails(table, "pay_amt", RealmFieldType.STRING);
            this.pay_channelIndex = addColumnDetails(table, "pay_channel", RealmFieldType.STRING);
            this.trade_summaryIndex = addColumnDetails(table, "trade_summary", RealmFieldType.STRING);
            this.pay_timeIndex = addColumnDetails(table, "pay_time", RealmFieldType.STRING);
            this.pay_remarkIndex = addColumnDetails(table, "pay_remark", RealmFieldType.STRING);
            this.orig_amtIndex = addColumnDetails(table, "orig_amt", RealmFieldType.STRING);
            // pay_method is the only column registered as OBJECT rather than STRING, because it
            // holds a link to a PayMethod row instead of a value.
            this.pay_methodIndex = addColumnDetails(table, "pay_method", RealmFieldType.OBJECT);
        }

        /**
         * Copy constructor behind copy(boolean): the base constructor receives the mutable flag,
         * and copy(src, this) then carries over all twelve indices.
         */
        PaymentRecordColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new PaymentRecordColumnInfo(this, mutable);
        }

        /**
         * Casts both arguments without checking, so it must only be given instances of this class.
         * It copies the twelve index fields one by one, and a field left out here would keep its
         * default of zero in the copy.
         */
        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final PaymentRecordColumnInfo src = (PaymentRecordColumnInfo) rawSrc;
            final PaymentRecordColumnInfo dst = (PaymentRecordColumnInfo) rawDst;
            dst.order_noIndex = src.order_noIndex;
            dst.order_timeIndex = src.order_timeIndex;
            dst.payforIndex = src.payforIndex;
            dst.order_statusIndex = src.order_statusIndex;
            dst.order_status_descIndex = src.order_status_descIndex;
            dst.pay_amtIndex = src.pay_amtIndex;
            dst.pay_channelIndex = src.pay_channelIndex;
            dst.trade_summaryIndex = src.trade_summaryIndex;
            dst.pay_timeIndex = src.pay_timeIndex;
            dst.pay_remarkIndex = src.pay_remarkIndex;
            dst.orig_amtIndex = src.orig_amtIndex;
            dst.pay_methodIndex = src.pay_methodIndex;
        }
    }

    /**
     * Both fields stay null until realm$injectObjectContext runs. Every accessor, toString,
     * hashCode and equals dereferences them, so a proxy used before injection fails with a
     * NullPointerException.
     */
    private PaymentRecordColumnInfo columnInfo;
    private ProxyState<PaymentRecord> proxyState;

    /**
     * Dereferences proxyState, so realm$injectObjectContext must already have run by the time this
     * body executes. The creation sites in this file fill BaseRealm.objectContext just before the
     * constructor call and clear it in a finally block. Marking construction finished switches
     * every setter from the default-value path to the checked write path.
     */
    PaymentRecordRealmProxy() {
        proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        // Injection happens only once: a second call keeps the first Realm, row and column info
        // and ignores whatever the context now holds.
        if (this.proxyState != null) {
            return;
        }

        // The context is per thread and is filled by objectContext.set just before a proxy is
        // constructed, as in copyOrUpdate and createOrUpdateUsingJsonObject. Its values are copied
        // into this proxy here, so the proxy keeps them after the caller clears the context.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (PaymentRecordColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<PaymentRecord>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        // The default-value flag and the excluded field names matter only while the proxy is still
        // under construction, where the setters consult them before writing.
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    /**
     * Field names in declaration order, wrapped as unmodifiable so callers of getFieldNames cannot
     * change the shared list.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("order_no");
        fieldNames.add("order_time");
        fieldNames.add("payfor");
        fieldNames.add("order_status");
        fieldNames.add("order_status_desc");
        fieldNames.add("pay_amt");
        fieldNames.add("pay_channel");
        fieldNames.add("trade_summary");
        fieldNames.add("pay_time");
        fieldNames.add("pay_remark");
        fieldNames.add("orig_amt");
        fieldNames.add("pay_method");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    @SuppressWarnings("cast")
    public String realmGet$order_no() {
        // Every getter first asks the owning Realm to checkIfValid, then reads the cell at the
        // index resolved in PaymentRecordColumnInfo; a null cell comes back as a null String.
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.order_noIndex);
    }

    /**
     * order_no is the primary key, so its value is fixed when the row is created through
     * createObjectInternal or createRowWithPrimaryKey. This setter never writes the cell.
     */
    public void realmSet$order_no(String value) {
        // During construction the call carries a default value, and it is dropped silently instead
        // of throwing. That lets a model whose order_no has an initial value still be constructed
        // as a proxy.
        if (proxyState.isUnderConstruction()) {
            // default value of the primary key field must not be used for setting.
            return;
        }

        // After construction the Realm is still checked first, so an invalid Realm reports that
        // problem before the primary-key exception below.
        proxyState.getRealm$realm().checkIfValid();
        // This is the primary key field
        throw new RealmException("Primary key field 'order_no' cannot be changed after object was created.");
    }

    @SuppressWarnings("cast")
    public String realmGet$order_time() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.order_timeIndex);
    }

    /**
     * Setter pattern shared by every string field below. During construction the value is written
     * only if the context accepted default values, and it goes through the table with the trailing
     * true marking it as a default. After construction the Realm is checked, and then the cell is
     * written or nulled directly through the row.
     */
    public void realmSet$order_time(String value) {
        if (proxyState.isUnderConstruction()) {
            // copy and the existing-row path of copyOrUpdate build proxies with acceptDefaultValue
            // false, so initial values assigned while constructing cannot overwrite stored or
            // copied data. Only the create path of createOrUpdateUsingJsonObject passes true.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            // A null value clears the cell instead of being passed to setString. The column is
            // nullable, which validateTable checks.
            if (value == null) {
                row.getTable().setNull(columnInfo.order_timeIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.order_timeIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        // Outside construction null maps to setNull, again relying on the nullable column that
        // validateTable requires.
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.order_timeIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.order_timeIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$payfor() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.payforIndex);
    }

    /**
     * payfor accepts null or any text and applies no validation, like every other non-key string
     * field of this model.
     */
    public void realmSet$payfor(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.payforIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.payforIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.payforIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.payforIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$order_status() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.order_statusIndex);
    }

    public void realmSet$order_status(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.order_statusIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.order_statusIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.order_statusIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.order_statusIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$order_status_desc() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.order_status_descIndex);
    }

    public void realmSet$order_status_desc(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.order_status_descIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.order_status_descIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.order_status_descIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.order_status_descIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$pay_amt() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.pay_amtIndex);
    }

    /**
     * pay_amt is kept as text: no number parsing, rounding or range check happens here, so a value
     * such as 12.50 is stored and returned exactly as given.
     */
    public void realmSet$pay_amt(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.pay_amtIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.pay_amtIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.pay_amtIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.pay_amtIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$pay_channel() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.pay_channelIndex);
    }

    public void realmSet$pay_channel(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.pay_channelIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.pay_channelIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.pay_channelIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.pay_channelIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$trade_summary() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.trade_summaryIndex);
    }

    public void realmSet$trade_summary(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.trade_summaryIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.trade_summaryIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.trade_summaryIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.trade_summaryIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$pay_time() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.pay_timeIndex);
    }

    /**
     * pay_time is text as well; no date parsing or format check is applied on the way in or out.
     */
    public void realmSet$pay_time(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.pay_timeIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.pay_timeIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.pay_timeIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.pay_timeIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$pay_remark() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.pay_remarkIndex);
    }

    public void realmSet$pay_remark(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.pay_remarkIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.pay_remarkIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.pay_remarkIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.pay_remarkIndex, value);
    }

    /**
     * orig_amt is also a string column, so any numeric comparison with pay_amt is left to the
     * caller.
     */
    @SuppressWarnings("cast")
    public String realmGet$orig_amt() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.orig_amtIndex);
    }

    public void realmSet$orig_amt(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.orig_amtIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.orig_amtIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.orig_amtIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.orig_amtIndex, value);
    }

    /**
     * Reads the link column instead of a value column; the returned object is a managed PayMethod
     * bound to the linked row, not a stored copy.
     */
    @SuppressWarnings("cast")
    public PayMethod realmGet$pay_method() {
        proxyState.getRealm$realm().checkIfValid();
        // An empty link returns null without asking the Realm for a PayMethod.
        if (proxyState.getRow$realm().isNullLink(columnInfo.pay_methodIndex)) {
            return null;
        }
        // Otherwise the link's target row index is passed to realm.get with acceptDefaultValue
        // false and no excluded fields, which yields a managed PayMethod for that row.
        return proxyState.getRealm$realm().get(PayMethod.class, proxyState.getRow$realm().getLink(columnInfo.pay_methodIndex), false, Collections.<String>emptyList());
    }

    public void realmSet$pay_method(PayMethod value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // A field named in excludeFields is left for the caller to fill.
            // createOrUpdateUsingJsonObject adds pay_method there when the JSON carries it, so a
            // default value handed in during construction does not create a PayMethod row before
            // the JSON value is applied.
            if (!proxyState.getExcludeFields$realm().contains("pay_method")) {
                // During construction an unmanaged value is first copied into this Realm with
                // copyToRealm; the cast requires the proxy's Realm to be a Realm instance.
                if (value != null && !RealmObject.isManaged(value)) {
                    value = ((Realm) proxyState.getRealm$realm()).copyToRealm(value);
                }
                final Row row = proxyState.getRow$realm();
                if (value == null) {
                    row.nullifyLink(columnInfo.pay_methodIndex);
                } else {
                    // Even after that copy the value must be a live object of this exact Realm
                    // instance; a managed object from another Realm is rejected here instead of
                    // being copied.
                    if (!RealmObject.isValid(value)) {
                        throw new IllegalArgumentException("'value' is not a valid managed object.");
                    }
                    // Identity comparison: two open instances of the same file, for example on
                    // different threads, are different objects and still fail this check.
                    if (((RealmObjectProxy)value).realmGet$proxyState().getRealm$realm() != proxyState.getRealm$realm()) {
                        throw new IllegalArgumentException("'value' belongs to a different Realm.");
                    }
                    row.getTable().setLink(columnInfo.pay_methodIndex, row.getIndex(), ((RealmObjectProxy)value).realmGet$proxyState().getRow$realm().getIndex(), true);
                }
            }
            return;
        }

        // Outside construction nothing is copied: callers must pass a managed, valid PayMethod
        // from this exact Realm instance, or null to clear the link.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.pay_methodIndex);
            return;
        }
        if (!RealmObject.isManaged(value) || !RealmObject.isValid(value)) {
            throw new IllegalArgumentException("'value' is not a valid managed object.");
        }
        if (((RealmObjectProxy) value).realmGet$proxyState().getRealm$realm() != proxyState.getRealm$realm()) {
            throw new IllegalArgumentException("'value' belongs to a different Realm.");
        }
        // The link cell stores only the target's row index within the PayMethod table.
        proxyState.getRow$realm().setLink(columnInfo.pay_methodIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getIndex());
    }

    /**
     * Built once at class load and shared by every caller of getExpectedObjectSchemaInfo.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("PaymentRecord");
        // order_no is the only property added with the first two flags set. validateTable checks
        // the same column for primary key, search index and nullability.
        builder.addProperty("order_no", RealmFieldType.STRING, true, true, false);
        builder.addProperty("order_time", RealmFieldType.STRING, false, false, false);
        builder.addProperty("payfor", RealmFieldType.STRING, false, false, false);
        builder.addProperty("order_status", RealmFieldType.STRING, false, false, false);
        builder.addProperty("order_status_desc", RealmFieldType.STRING, false, false, false);
        builder.addProperty("pay_amt", RealmFieldType.STRING, false, false, false);
        builder.addProperty("pay_channel", RealmFieldType.STRING, false, false, false);
        builder.addProperty("trade_summary", RealmFieldType.STRING, false, false, false);
        builder.addProperty("pay_time", RealmFieldType.STRING, false, false, false);
        builder.addProperty("pay_remark", RealmFieldType.STRING, false, false, false);
        builder.addProperty("orig_amt", RealmFieldType.STRING, false, false, false);
        // The link names its target class PayMethod; validateTable looks up the matching table as
        // class_PayMethod.
        builder.addLinkedProperty("pay_method", RealmFieldType.OBJECT, "PayMethod");
        return builder.build();
    }

    /**
     * Returns the shared instance built at class load, so callers receive the same object on every
     * call.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Compares an existing class_PaymentRecord table with this model. It throws
     * RealmMigrationNeededException naming the first mismatch, or returns the resolved column
     * indices. Checks run in a fixed order: table present, column count, primary key, then each
     * field's presence, type and nullability, and finally the pay_method link target.
     */
    public static PaymentRecordColumnInfo validateTable(SharedRealm sharedRealm, boolean allowExtraColumns) {
        if (!sharedRealm.hasTable("class_PaymentRecord")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "The 'PaymentRecord' class is missing from the schema for this Realm.");
        }
        Table table = sharedRealm.getTable("class_PaymentRecord");
        final long columnCount = table.getColumnCount();
        // Column count rule: fewer than 12 columns always throws, and more than 12 passes only
        // when allowExtraColumns is set. For example, 13 columns log a debug message with
        // allowExtraColumns and throw without it, while 11 columns throw either way.
        if (columnCount != 12) {
            if (columnCount < 12) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field count is less than expected - expected 12 but was " + columnCount);
            }
            if (allowExtraColumns) {
                RealmLog.debug("Field count is more than expected - expected 12 but was %1$d", columnCount);
            } else {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field count is more than expected - expected 12 but was " + columnCount);
            }
        }
        // Map from name to type of every column in the file, extra columns included, so each field
        // check below is a lookup by name.
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        for (long i = 0; i < columnCount; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // Resolved before the per-field checks run; the primary-key comparison just below already
        // uses order_noIndex, ahead of order_no's own presence check further down.
        final PaymentRecordColumnInfo columnInfo = new PaymentRecordColumnInfo(sharedRealm, table);

        // The primary key must exist and must sit on the order_no column. A key on any other
        // column is reported with that column's name.
        if (!table.hasPrimaryKey()) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Primary key not defined for field 'order_no' in existing Realm file. @PrimaryKey was added.");
        } else {
            if (table.getPrimaryKey() != columnInfo.order_noIndex) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Primary Key annotation definition was changed, from field " + table.getColumnName(table.getPrimaryKey()) + " to field order_no");
            }
        }

        if (!columnTypes.containsKey("order_no")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'order_no' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("order_no") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'order_no' in existing Realm file.");
        }
        // order_no must stay nullable in the file, matching the model's nullable String key; a
        // non-nullable key column throws.
        if (!table.isColumnNullable(columnInfo.order_noIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "@PrimaryKey field 'order_no' does not support null values in the existing Realm file. Migrate using RealmObjectSchema.setNullable(), or mark the field as @Required.");
        }
        // order_no also needs a search index. Its column is looked up by name here rather than
        // through columnInfo.
        if (!table.hasSearchIndex(table.getColumnIndex("order_no"))) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Index not defined for field 'order_no' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
        }

        // Each remaining string field gets the same three checks in order: present, of type
        // STRING, nullable. A non-nullable column is reported as a required field.
        if (!columnTypes.containsKey("order_time")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'order_time' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("order_time") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'order_time' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.order_timeIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'order_time' is required. Either set @Required to field 'order_time' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("payfor")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'payfor' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("payfor") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'payfor' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.payforIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'payfor' is required. Either set @Required to field 'payfor' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("order_status")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'order_status' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("order_status") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'order_status' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.order_statusIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'order_status' is required. Either set @Required to field 'order_status' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("order_status_desc")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'order_status_desc' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("order_status_desc") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'order_status_desc' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.order_status_descIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'order_status_desc' is required. Either set @Required to field 'order_status_desc' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("pay_amt")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'pay_amt' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("pay_amt") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'pay_amt' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.pay_amtIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'pay_amt' is required. Either set @Required to field 'pay_amt' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("pay_channel")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'pay_channel' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("pay_channel") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'pay_channel' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.pay_channelIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'pay_channel' is required. Either set @Required to field 'pay_channel' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("trade_summary")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'trade_summary' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("trade_summary") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'trade_summary' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.trade_summaryIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'trade_summary' is required. Either set @Required to field 'trade_summary' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("pay_time")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'pay_time' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("pay_time") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'pay_time' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.pay_timeIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'pay_time' is required. Either set @Required to field 'pay_time' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("pay_remark")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'pay_remark' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("pay_remark") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'pay_remark' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.pay_remarkIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'pay_remark' is required. Either set @Required to field 'pay_remark' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("orig_amt")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'orig_amt' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("orig_amt") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'orig_amt' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.orig_amtIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'orig_amt' is required. Either set @Required to field 'orig_amt' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("pay_method")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'pay_method' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        // pay_method must be an OBJECT link column, and the class_PayMethod table must exist
        // before its schema can be compared.
        if (columnTypes.get("pay_method") != RealmFieldType.OBJECT) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'PayMethod' for field 'pay_method'");
        }
        if (!sharedRealm.hasTable("class_PayMethod")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing class 'class_PayMethod' for field 'pay_method'");
        }
        Table table_3 = sharedRealm.getTable("class_PayMethod");
        // The link's target table must have the same schema as class_PayMethod; otherwise the
        // exception names both tables.
        if (!table.getLinkTarget(columnInfo.pay_methodIndex).hasSameSchema(table_3)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid RealmObject for field 'pay_method': '" + table.getLinkTarget(columnInfo.pay_methodIndex).getName() + "' expected - was '" + table_3.getName() + "'");
        }

        // Only reached when every check has passed.
        return columnInfo;
    }

    /**
     * Table names carry the class_ prefix also seen in validateTable's lookups.
     */
    public static String getTableName() {
        return "class_PaymentRecord";
    }

    /**
     * Returns the same unmodifiable list on every call.
     */
    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    @SuppressWarnings("cast")
    public static PaymentRecord createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // Capacity 1 because pay_method is the only field that can be excluded.
        List<String> excludeFields = new ArrayList<String>(1);
        PaymentRecordRealmProxy obj = null;
        // With update set, an existing row with the same order_no is reused. JSONObject.isNull is
        // also true when the key is absent, so a JSON object without order_no looks up the row
        // whose key is null.
        if (update) {
            Table table = realm.getTable(PaymentRecord.class);
            long pkColumnIndex = table.getPrimaryKey();
            long rowIndex = Table.NO_MATCH;
            if (json.isNull("order_no")) {
                rowIndex = table.findFirstNull(pkColumnIndex);
            } else {
                rowIndex = table.findFirstString(pkColumnIndex, json.getString("order_no"));
            }
            // A match is wrapped in a proxy through the thread-local context with
            // acceptDefaultValue false, so construction does not overwrite stored values. clear
            // runs in finally, even if the constructor throws.
            if (rowIndex != Table.NO_MATCH) {
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.schema.getColumnInfo(PaymentRecord.class), false, Collections.<String> emptyList());
                    obj = new io.realm.PaymentRecordRealmProxy();
                } finally {
                    objectContext.clear();
                }
            }
        }
        // With update off, or when no row matched, a new row is created with the JSON key. A
        // present but null order_no becomes a null primary key, and a missing key throws.
        if (obj == null) {
            // Listing pay_method in excludeFields makes the pay_method setter skip it during
            // construction, so only the JSON value below is applied.
            if (json.has("pay_method")) {
                excludeFields.add("pay_method");
            }
            if (json.has("order_no")) {
                if (json.isNull("order_no")) {
                    // The true argument accepts default values during construction, so fields
                    // absent from the JSON keep their initial values on a newly created row.
                    obj = (io.realm.PaymentRecordRealmProxy) realm.createObjectInternal(PaymentRecord.class, null, true, excludeFields);
                } else {
                    obj = (io.realm.PaymentRecordRealmProxy) realm.createObjectInternal(PaymentRecord.class, json.getString("order_no"), true, excludeFields);
                }
            } else {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'order_no'.");
            }
        }
        // Only keys present in the JSON are written. On a reused row, absent keys keep their
        // stored values and an explicit JSON null clears the cell. For example,
        // {"order_no":"A1","pay_amt":null} applied to an existing A1 row clears pay_amt and leaves
        // order_time unchanged.
        if (json.has("order_time")) {
            if (json.isNull("order_time")) {
                ((PaymentRecordRealmProxyInterface) obj).realmSet$order_time(null);
            } else {
                ((PaymentRecordRealmProxyInterface) obj).realmSet$order_time((String) json.getString("order_time"));
            }
        }
        if (json.has("payfor")) {
            if (json.isNull("payfor")) {
                ((PaymentRecordRealmProxyInterface) obj).realmSet$payfor(null);
            } else {
                ((PaymentRecordRealmProxyInterface) obj).realmSet$payfor((String) json.getString("payfor"));
            }
        }
        if (json.has("order_status")) {
            if (json.isNull("order_status")) {
                ((PaymentRecordRealmProxyInterface) obj).realmSet$order_status(null);
            } else {
                ((PaymentRecordRealmProxyInterface) obj).realmSet$order_status((String) json.getString("order_status"));
            }
        }
        if (json.has("order_status_desc")) {
            if (json.isNull("order_status_desc")) {
                ((PaymentRecordRealmProxyInterface) obj).realmSet$order_status_desc(null);
            } else {
                ((PaymentRecordRealmProxyInterface) obj).realmSet$order_status_desc((String) json.getString("order_status_desc"));
            }
        }
        if (json.has("pay_amt")) {
            if (json.isNull("pay_amt")) {
                ((PaymentRecordRealmProxyInterface) obj).realmSet$pay_amt(null);
            } else {
                ((PaymentRecordRealmProxyInterface) obj).realmSet$pay_amt((String) json.getString("pay_amt"));
            }
        }
        if (json.has("pay_channel")) {
            if (json.isNull("pay_channel")) {
                ((PaymentRecordRealmProxyInterface) obj).realmSet$pay_channel(null);
            } else {
                ((PaymentRecordRealmProxyInterface) obj).realmSet$pay_channel((String) json.getString("pay_channel"));
            }
        }
        if (json.has("trade_summary")) {
            if (json.isNull("trade_summary")) {
                ((PaymentRecordRealmProxyInterface) obj).realmSet$trade_summary(null);
            } else {
                ((PaymentRecordRealmProxyInterface) obj).realmSet$trade_summary((String) json.getString("trade_summary"));
            }
        }
        if (json.has("pay_time")) {
            if (json.isNull("pay_time")) {
                ((PaymentRecordRealmProxyInterface) obj).realmSet$pay_time(null);
            } else {
                ((PaymentRecordRealmProxyInterface) obj).realmSet$pay_time((String) json.getString("pay_time"));
            }
        }
        if (json.has("pay_remark")) {
            if (json.isNull("pay_remark")) {
                ((PaymentRecordRealmProxyInterface) obj).realmSet$pay_remark(null);
            } else {
                ((PaymentRecordRealmProxyInterface) obj).realmSet$pay_remark((String) json.getString("pay_remark"));
            }
        }
        if (json.has("orig_amt")) {
            if (json.isNull("orig_amt")) {
                ((PaymentRecordRealmProxyInterface) obj).realmSet$orig_amt(null);
            } else {
                ((PaymentRecordRealmProxyInterface) obj).realmSet$orig_amt((String) json.getString("orig_amt"));
            }
        }
        if (json.has("pay_method")) {
            if (json.isNull("pay_method")) {
                ((PaymentRecordRealmProxyInterface) obj).realmSet$pay_method(null);
            } else {
                // The nested object goes through the same create-or-update logic with the same
                // update flag, and the managed PayMethod it returns is then linked. A pay_method
                // value that is not a JSON object makes getJSONObject throw JSONException.
                PayMethod pay_methodObj = io.realm.PayMethodRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("pay_method"), update);
                ((PaymentRecordRealmProxyInterface) obj).realmSet$pay_method(pay_methodObj);
            }
        }
        // Every path above either assigns obj or throws, so the returned proxy is never null.
        return obj;
    }

    @SuppressWarnings("cast")
    @TargetApi(11)
    public static PaymentRecord createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        // Values are gathered on an unmanaged PaymentRecord and copied into the Realm only at the
        // end, so the primary key may appear at any position in the stream.
        PaymentRecord obj = new PaymentRecord();
        boolean jsonHasPrimaryKey = false;
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            // A JSON null for order_no still counts as present and yields a null key.
            if (name.equals("order_no")) {
                if (reader.peek() == JsonToken.NULL) {
                    // skipValue consumes the null token so the reader moves on to the next name.
                    reader.skipValue();
                    ((PaymentRecordRealmProxyInterface) obj).realmSet$order_no(null);
                } else {
                    ((PaymentRecordRealmProxyInterface) obj).realmSet$order_no((String) reader.nextString());
                }
                jsonHasPrimaryKey = true;
            } else if (name.equals("order_time")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((PaymentRecordRealmProxyInterface) obj).realmSet$order_time(null);
                } else {
                    ((PaymentRecordRealmProxyInterface) obj).realmSet$order_time((String) reader.nextString());
                }
            } else if (name.equals("payfor")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((PaymentRecordRealmProxyInterface) obj).realmSet$payfor(null);
                } else {
                    ((PaymentRecordRealmProxyInterface) obj).realmSet$payfor((String) reader.nextString());
                }
            } else if (name.equals("order_status")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((PaymentRecordRealmProxyInterface) obj).realmSet$order_status(null);
                } else {
                    ((PaymentRecordRealmProxyInterface) obj).realmSet$order_status((String) reader.nextString());
                }
            } else if (name.equals("order_status_desc")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((PaymentRecordRealmProxyInterface) obj).realmSet$order_status_desc(null);
                } else {
                    ((PaymentRecordRealmProxyInterface) obj).realmSet$order_status_desc((String) reader.nextString());
                }
            } else if (name.equals("pay_amt")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((PaymentRecordRealmProxyInterface) obj).realmSet$pay_amt(null);
                } else {
                    ((PaymentRecordRealmProxyInterface) obj).realmSet$pay_amt((String) reader.nextString());
                }
            } else if (name.equals("pay_channel")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((PaymentRecordRealmProxyInterface) obj).realmSet$pay_channel(null);
                } else {
                    ((PaymentRecordRealmProxyInterface) obj).realmSet$pay_channel((String) reader.nextString());
                }
            } else if (name.equals("trade_summary")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((PaymentRecordRealmProxyInterface) obj).realmSet$trade_summary(null);
                } else {
                    ((PaymentRecordRealmProxyInterface) obj).realmSet$trade_summary((String) reader.nextString());
                }
            } else if (name.equals("pay_time")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((PaymentRecordRealmProxyInterface) obj).realmSet$pay_time(null);
                } else {
                    ((PaymentRecordRealmProxyInterface) obj).realmSet$pay_time((String) reader.nextString());
                }
            } else if (name.equals("pay_remark")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((PaymentRecordRealmProxyInterface) obj).realmSet$pay_remark(null);
                } else {
                    ((PaymentRecordRealmProxyInterface) obj).realmSet$pay_remark((String) reader.nextString());
                }
            } else if (name.equals("orig_amt")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((PaymentRecordRealmProxyInterface) obj).realmSet$orig_amt(null);
                } else {
                    ((PaymentRecordRealmProxyInterface) obj).realmSet$orig_amt((String) reader.nextString());
                }
            } else if (name.equals("pay_method")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((PaymentRecordRealmProxyInterface) obj).realmSet$pay_method(null);
                } else {
                    // The reader is positioned at the nested object.
                    // PayMethodRealmProxy.createUsingJsonStream consumes it, and its result is set
                    // on the unmanaged record.
                    PayMethod pay_methodObj = io.realm.PayMethodRealmProxy.createUsingJsonStream(realm, reader);
                    ((PaymentRecordRealmProxyInterface) obj).realmSet$pay_method(pay_methodObj);
                }
            } else {
                // Unknown names are skipped together with their values, including nested objects
                // and arrays.
                reader.skipValue();
            }
        }
        reader.endObject();
        // Checked only after the whole object has been read, so a missing key throws after any
        // nested pay_method has already been processed.
        if (!jsonHasPrimaryKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'order_no'.");
        }
        // copyToRealm turns the unmanaged record into a managed row and returns the managed
        // object, not obj itself.
        return realm.copyToRealm(obj);
    }

    /**
     * Returns the managed counterpart of object in realm. It creates a row, overwrites the row
     * with the same order_no, or returns the object itself when it already lives in this file.
     */
    public static PaymentRecord copyOrUpdate(Realm realm, PaymentRecord object, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        // A managed object whose Realm has the same path as the target is returned unchanged. One
        // from another thread throws, and one from a different file falls through and is copied.
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy cachedRealmObject = (RealmObjectProxy)object;
            if (cachedRealmObject.realmGet$proxyState().getRealm$realm() != null) {
                if (cachedRealmObject.realmGet$proxyState().getRealm$realm().threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                if (cachedRealmObject.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        // Fetched once here and filled and cleared only around the proxy construction below.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // cache maps source objects to managed results for the whole copy call, so an object
        // reached twice, or through a cycle, yields one row.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (PaymentRecord) cachedRealmObject;
        } else {
            PaymentRecord realmObject = null;
            boolean canUpdate = update;
            // Only with update set is the table searched by order_no; a null key searches for the
            // null-key row. With no match, the call falls back to copy as a plain creation.
            if (canUpdate) {
                Table table = realm.getTable(PaymentRecord.class);
                long pkColumnIndex = table.getPrimaryKey();
                String value = ((PaymentRecordRealmProxyInterface) object).realmGet$order_no();
                long rowIndex = Table.NO_MATCH;
                if (value == null) {
                    rowIndex = table.findFirstNull(pkColumnIndex);
                } else {
                    rowIndex = table.findFirstString(pkColumnIndex, value);
                }
                if (rowIndex == Table.NO_MATCH) {
                    canUpdate = false;
                } else {
                    try {
                        // acceptDefaultValue false keeps construction from writing defaults over
                        // the existing row. The proxy is cached before update runs, so links that
                        // lead back to this object resolve to it.
                        objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.schema.getColumnInfo(PaymentRecord.class), false, Collections.<String> emptyList());
                        realmObject = new io.realm.PaymentRecordRealmProxy();
                        cache.put(object, (RealmObjectProxy) realmObject);
                    } finally {
                        objectContext.clear();
                    }
                }
            }
            if (canUpdate) {
                // An existing row is overwritten field by field through update; otherwise copy
                // creates a new row.
                return update(realm, realmObject, object, cache);
            } else {
                return copy(realm, object, update, cache);
            }
        }
    }

    /**
     * Creates a new managed row from newObject's key and copies every other field into it. A
     * source already handled in this call returns its cached result instead.
     */
    public static PaymentRecord copy(Realm realm, PaymentRecord newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (PaymentRecord) cachedRealmObject;
        } else {
            // rejecting default values to avoid creating unexpected objects from RealmModel/RealmList fields.
            PaymentRecord realmObject = realm.createObjectInternal(PaymentRecord.class, ((PaymentRecordRealmProxyInterface) newObject).realmGet$order_no(), false, Collections.<String>emptyList());
            // Cached before the link is copied, so a PayMethod graph that leads back to this
            // record finds this proxy instead of creating another row.
            cache.put(newObject, (RealmObjectProxy) realmObject);
            ((PaymentRecordRealmProxyInterface) realmObject).realmSet$order_time(((PaymentRecordRealmProxyInterface) newObject).realmGet$order_time());
            ((PaymentRecordRealmProxyInterface) realmObject).realmSet$payfor(((PaymentRecordRealmProxyInterface) newObject).realmGet$payfor());
            ((PaymentRecordRealmProxyInterface) realmObject).realmSet$order_status(((PaymentRecordRealmProxyInterface) newObject).realmGet$order_status());
            ((PaymentRecordRealmProxyInterface) realmObject).realmSet$order_status_desc(((PaymentRecordRealmProxyInterface) newObject).realmGet$order_status_desc());
            ((PaymentRecordRealmProxyInterface) realmObject).realmSet$pay_amt(((PaymentRecordRealmProxyInterface) newObject).realmGet$pay_amt());
            ((PaymentRecordRealmProxyInterface) realmObject).realmSet$pay_channel(((PaymentRecordRealmProxyInterface) newObject).realmGet$pay_channel());
            ((PaymentRecordRealmProxyInterface) realmObject).realmSet$trade_summary(((PaymentRecordRealmProxyInterface) newObject).realmGet$trade_summary());
            ((PaymentRecordRealmProxyInterface) realmObject).realmSet$pay_time(((PaymentRecordRealmProxyInterface) newObject).realmGet$pay_time());
            ((PaymentRecordRealmProxyInterface) realmObject).realmSet$pay_remark(((PaymentRecordRealmProxyInterface) newObject).realmGet$pay_remark());
            ((PaymentRecordRealmProxyInterface) realmObject).realmSet$orig_amt(((PaymentRecordRealmProxyInterface) newObject).realmGet$orig_amt());

            // A PayMethod already copied in this call is reused from the cache; otherwise it goes
            // through PayMethodRealmProxy.copyOrUpdate with the same update flag and cache.
            PayMethod pay_methodObj = ((PaymentRecordRealmProxyInterface) newObject).realmGet$pay_method();
            if (pay_methodObj == null) {
                ((PaymentRecordRealmProxyInterface) realmObject).realmSet$pay_method(null);
            } else {
                PayMethod cachepay_method = (PayMethod) cache.get(pay_methodObj);
                if (cachepay_method != null) {
                    ((PaymentRecordRealmProxyInterface) realmObject).realmSet$pay_method(cachepay_method);
                } else {
                    ((PaymentRecordRealmProxyInterface) realmObject).realmSet$pay_method(io.realm.PayMethodRealmProxy.copyOrUpdate(realm, pay_methodObj, update, cache));
                }
            }
            return realmObject;
        }
    }

    /**
     * Writes object as a new row through raw table calls and returns that row's index. No managed
     * proxy is created for the inserted row.
     */
    public static long insert(Realm realm, PaymentRecord object, Map<RealmModel,Long> cache) {
        // A managed object from the same Realm file is not written again; its existing row index
        // is returned.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        // Works on the native table pointer and column indices directly, skipping the proxy
        // accessors and their validity checks.
        Table table = realm.getTable(PaymentRecord.class);
        long tableNativePtr = table.getNativePtr();
        PaymentRecordColumnInfo columnInfo = (PaymentRecordColumnInfo) realm.schema.getColumnInfo(PaymentRecord.class);
        long pkColumnIndex = table.getPrimaryKey();
        String primaryKeyValue = ((PaymentRecordRealmProxyInterface) object).realmGet$order_no();
        long rowIndex = Table.NO_MATCH;
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
        }
        // Plain insert: a new key creates a row, while an existing row with the same key, or an
        // existing null-key row when order_no is null, goes to throwDuplicatePrimaryKeyException
        // instead of being overwritten.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, primaryKeyValue);
        } else {
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        // Cached before the link is followed, so a PayMethod that refers back here reuses this row
        // index.
        cache.put(object, rowIndex);
        // Only non-null values are written, since a freshly created row already holds null in
        // these nullable columns. The trailing false marks the writes as not being defaults.
        String realmGet$order_time = ((PaymentRecordRealmProxyInterface)object).realmGet$order_time();
        if (realmGet$order_time != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.order_timeIndex, rowIndex, realmGet$order_time, false);
        }
        String realmGet$payfor = ((PaymentRecordRealmProxyInterface)object).realmGet$payfor();
        if (realmGet$payfor != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.payforIndex, rowIndex, realmGet$payfor, false);
        }
        String realmGet$order_status = ((PaymentRecordRealmProxyInterface)object).realmGet$order_status();
        if (realmGet$order_status != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.order_statusIndex, rowIndex, realmGet$order_status, false);
        }
        String realmGet$order_status_desc = ((PaymentRecordRealmProxyInterface)object).realmGet$order_status_desc();
        if (realmGet$order_status_desc != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.order_status_descIndex, rowIndex, realmGet$order_status_desc, false);
        }
        String realmGet$pay_amt = ((PaymentRecordRealmProxyInterface)object).realmGet$pay_amt();
        if (realmGet$pay_amt != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.pay_amtIndex, rowIndex, realmGet$pay_amt, false);
        }
        String realmGet$pay_channel = ((PaymentRecordRealmProxyInterface)object).realmGet$pay_channel();
        if (realmGet$pay_channel != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.pay_channelIndex, rowIndex, realmGet$pay_channel, false);
        }
        String realmGet$trade_summary = ((PaymentRecordRealmProxyInterface)object).realmGet$trade_summary();
        if (realmGet$trade_summary != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.trade_summaryIndex, rowIndex, realmGet$trade_summary, false);
        }
        String realmGet$pay_time = ((PaymentRecordRealmProxyInterface)object).realmGet$pay_time();
        if (realmGet$pay_time != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.pay_timeIndex, rowIndex, realmGet$pay_time, false);
        }
        String realmGet$pay_remark = ((PaymentRecordRealmProxyInterface)object).realmGet$pay_remark();
        if (realmGet$pay_remark != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.pay_remarkIndex, rowIndex, realmGet$pay_remark, false);
        }
        String realmGet$orig_amt = ((PaymentRecordRealmProxyInterface)object).realmGet$orig_amt();
        if (realmGet$orig_amt != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.orig_amtIndex, rowIndex, realmGet$orig_amt, false);
        }

        // A PayMethod already inserted in this call reuses its cached row index; otherwise it is
        // inserted first and its index linked. A null pay_method leaves the new row's link empty.
        PayMethod pay_methodObj = ((PaymentRecordRealmProxyInterface)object).realmGet$pay_method();
        if (pay_methodObj != null) {
            Long cachepay_method = cache.get(pay_methodObj);
            if (cachepay_method == null) {
                cachepay_method = io.realm.PayMethodRealmProxy.insert(realm, pay_methodObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.pay_methodIndex, rowIndex, cachepay_method, false);
        }
        return rowIndex;
    }

    /**
     * Batch form of insert, with the same duplicate-key rule applied to each element.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        // The table, native pointer, column info and key column are looked up once for the whole
        // batch instead of per object.
        Table table = realm.getTable(PaymentRecord.class);
        long tableNativePtr = table.getNativePtr();
        PaymentRecordColumnInfo columnInfo = (PaymentRecordColumnInfo) realm.schema.getColumnInfo(PaymentRecord.class);
        long pkColumnIndex = table.getPrimaryKey();
        PaymentRecord object = null;
        while (objects.hasNext()) {
            // Casts every element to PaymentRecord, so the iterator must hold only this class.
            object = (PaymentRecord) objects.next();
            // Objects already in the cache are skipped, including ones written earlier in the
            // batch as links of other elements.
            if(!cache.containsKey(object)) {
                // A managed object of the same file is only recorded with its row index, so later
                // links to it resolve without a write.
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                String primaryKeyValue = ((PaymentRecordRealmProxyInterface) object).realmGet$order_no();
                long rowIndex = Table.NO_MATCH;
                if (primaryKeyValue == null) {
                    rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
                } else {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
                }
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, primaryKeyValue);
                } else {
                    Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
                }
                cache.put(object, rowIndex);
                String realmGet$order_time = ((PaymentRecordRealmProxyInterface)object).realmGet$order_time();
                if (realmGet$order_time != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.order_timeIndex, rowIndex, realmGet$order_time, false);
                }
                String realmGet$payfor = ((PaymentRecordRealmProxyInterface)object).realmGet$payfor();
                if (realmGet$payfor != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.payforIndex, rowIndex, realmGet$payfor, false);
                }
                String realmGet$order_status = ((PaymentRecordRealmProxyInterface)object).realmGet$order_status();
                if (realmGet$order_status != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.order_statusIndex, rowIndex, realmGet$order_status, false);
                }
                String realmGet$order_status_desc = ((PaymentRecordRealmProxyInterface)object).realmGet$order_status_desc();
                if (realmGet$order_status_desc != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.order_status_descIndex, rowIndex, realmGet$order_status_desc, false);
                }
                String realmGet$pay_amt = ((PaymentRecordRealmProxyInterface)object).realmGet$pay_amt();
                if (realmGet$pay_amt != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.pay_amtIndex, rowIndex, realmGet$pay_amt, false);
                }
                String realmGet$pay_channel = ((PaymentRecordRealmProxyInterface)object).realmGet$pay_channel();
                if (realmGet$pay_channel != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.pay_channelIndex, rowIndex, realmGet$pay_channel, false);
                }
                String realmGet$trade_summary = ((PaymentRecordRealmProxyInterface)object).realmGet$trade_summary();
                if (realmGet$trade_summary != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.trade_summaryIndex, rowIndex, realmGet$trade_summary, false);
                }
                String realmGet$pay_time = ((PaymentRecordRealmProxyInterface)object).realmGet$pay_time();
                if (realmGet$pay_time != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.pay_timeIndex, rowIndex, realmGet$pay_time, false);
                }
                String realmGet$pay_remark = ((PaymentRecordRealmProxyInterface)object).realmGet$pay_remark();
                if (realmGet$pay_remark != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.pay_remarkIndex, rowIndex, realmGet$pay_remark, false);
                }
                String realmGet$orig_amt = ((PaymentRecordRealmProxyInterface)object).realmGet$orig_amt();
                if (realmGet$orig_amt != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.orig_amtIndex, rowIndex, realmGet$orig_amt, false);
                }

                PayMethod pay_methodObj = ((PaymentRecordRealmProxyInterface)object).realmGet$pay_method();
                if (pay_methodObj != null) {
                    Long cachepay_method = cache.get(pay_methodObj);
                    if (cachepay_method == null) {
                        cachepay_method = io.realm.PayMethodRealmProxy.insert(realm, pay_methodObj, cache);
                    }
                    // Links through table.setLink with the same column, row, target index and
                    // false default flag as the native call in the single-object insert.
                    table.setLink(columnInfo.pay_methodIndex, rowIndex, cachepay_method, false);
                }
            }
        }
    }

    /**
     * Writes object as a row, creating it or overwriting the one with the same order_no, and
     * returns that row's index.
     */
    public static long insertOrUpdate(Realm realm, PaymentRecord object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(PaymentRecord.class);
        long tableNativePtr = table.getNativePtr();
        PaymentRecordColumnInfo columnInfo = (PaymentRecordColumnInfo) realm.schema.getColumnInfo(PaymentRecord.class);
        long pkColumnIndex = table.getPrimaryKey();
        String primaryKeyValue = ((PaymentRecordRealmProxyInterface) object).realmGet$order_no();
        long rowIndex = Table.NO_MATCH;
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
        }
        // Unlike insert, a matching key reuses the existing row, so every field below is
        // overwritten rather than treated as a duplicate.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, primaryKeyValue);
        }
        cache.put(object, rowIndex);
        // Nulls are written explicitly here, so an existing row loses values that the source
        // leaves null. For example, a source with pay_remark null clears a stored remark.
        String realmGet$order_time = ((PaymentRecordRealmProxyInterface)object).realmGet$order_time();
        if (realmGet$order_time != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.order_timeIndex, rowIndex, realmGet$order_time, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.order_timeIndex, rowIndex, false);
        }
        String realmGet$payfor = ((PaymentRecordRealmProxyInterface)object).realmGet$payfor();
        if (realmGet$payfor != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.payforIndex, rowIndex, realmGet$payfor, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.payforIndex, rowIndex, false);
        }
        String realmGet$order_status = ((PaymentRecordRealmProxyInterface)object).realmGet$order_status();
        if (realmGet$order_status != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.order_statusIndex, rowIndex, realmGet$order_status, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.order_statusIndex, rowIndex, false);
        }
        String realmGet$order_status_desc = ((PaymentRecordRealmProxyInterface)object).realmGet$order_status_desc();
        if (realmGet$order_status_desc != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.order_status_descIndex, rowIndex, realmGet$order_status_desc, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.order_status_descIndex, rowIndex, false);
        }
        String realmGet$pay_amt = ((PaymentRecordRealmProxyInterface)object).realmGet$pay_amt();
        if (realmGet$pay_amt != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.pay_amtIndex, rowIndex, realmGet$pay_amt, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.pay_amtIndex, rowIndex, false);
        }
        String realmGet$pay_channel = ((PaymentRecordRealmProxyInterface)object).realmGet$pay_channel();
        if (realmGet$pay_channel != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.pay_channelIndex, rowIndex, realmGet$pay_channel, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.pay_channelIndex, rowIndex, false);
        }
        String realmGet$trade_summary = ((PaymentRecordRealmProxyInterface)object).realmGet$trade_summary();
        if (realmGet$trade_summary != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.trade_summaryIndex, rowIndex, realmGet$trade_summary, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.trade_summaryIndex, rowIndex, false);
        }
        String realmGet$pay_time = ((PaymentRecordRealmProxyInterface)object).realmGet$pay_time();
        if (realmGet$pay_time != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.pay_timeIndex, rowIndex, realmGet$pay_time, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.pay_timeIndex, rowIndex, false);
        }
        String realmGet$pay_remark = ((PaymentRecordRealmProxyInterface)object).realmGet$pay_remark();
        if (realmGet$pay_remark != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.pay_remarkIndex, rowIndex, realmGet$pay_remark, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.pay_remarkIndex, rowIndex, false);
        }
        String realmGet$orig_amt = ((PaymentRecordRealmProxyInterface)object).realmGet$orig_amt();
        if (realmGet$orig_amt != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.orig_amtIndex, rowIndex, realmGet$orig_amt, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.orig_amtIndex, rowIndex, false);
        }

        // The nested PayMethod goes through insertOrUpdate as well, and a null pay_method clears
        // any existing link.
        PayMethod pay_methodObj = ((PaymentRecordRealmProxyInterface)object).realmGet$pay_method();
        if (pay_methodObj != null) {
            Long cachepay_method = cache.get(pay_methodObj);
            if (cachepay_method == null) {
                cachepay_method = io.realm.PayMethodRealmProxy.insertOrUpdate(realm, pay_methodObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.pay_methodIndex, rowIndex, cachepay_method, false);
        } else {
            Table.nativeNullifyLink(tableNativePtr, columnInfo.pay_methodIndex, rowIndex);
        }
        return rowIndex;
    }

    /**
     * Batch form of insertOrUpdate with the same per-object writes; an element already in the
     * cache is skipped, so it is written at most once per call.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(PaymentRecord.class);
        long tableNativePtr = table.getNativePtr();
        PaymentRecordColumnInfo columnInfo = (PaymentRecordColumnInfo) realm.schema.getColumnInfo(PaymentRecord.class);
        long pkColumnIndex = table.getPrimaryKey();
        PaymentRecord object = null;
        while (objects.hasNext()) {
            object = (PaymentRecord) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                String primaryKeyValue = ((PaymentRecordRealmProxyInterface) object).realmGet$order_no();
                long rowIndex = Table.NO_MATCH;
                if (primaryKeyValue == null) {
                    rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
                } else {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
                }
                // Two different source objects with the same order_no both land on one row, and
                // the values of the later one win.
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, primaryKeyValue);
                }
                cache.put(object, rowIndex);
                String realmGet$order_time = ((PaymentRecordRealmProxyInterface)object).realmGet$order_time();
                if (realmGet$order_time != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.order_timeIndex, rowIndex, realmGet$order_time, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.order_timeIndex, rowIndex, false);
                }
                String realmGet$payfor = ((PaymentRecordRealmProxyInterface)object).realmGet$payfor();
                if (realmGet$payfor != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.payforIndex, rowIndex, realmGet$payfor, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.payforIndex, rowIndex, false);
                }
                String realmGet$order_status = ((PaymentRecordRealmProxyInterface)object).realmGet$order_status();
                if (realmGet$order_status != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.order_statusIndex, rowIndex, realmGet$order_status, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.order_statusIndex, rowIndex, false);
                }
                String realmGet$order_status_desc = ((PaymentRecordRealmProxyInterface)object).realmGet$order_status_desc();
                if (realmGet$order_status_desc != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.order_status_descIndex, rowIndex, realmGet$order_status_desc, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.order_status_descIndex, rowIndex, false);
                }
                String realmGet$pay_amt = ((PaymentRecordRealmProxyInterface)object).realmGet$pay_amt();
                if (realmGet$pay_amt != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.pay_amtIndex, rowIndex, realmGet$pay_amt, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.pay_amtIndex, rowIndex, false);
                }
                String realmGet$pay_channel = ((PaymentRecordRealmProxyInterface)object).realmGet$pay_channel();
                if (realmGet$pay_channel != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.pay_channelIndex, rowIndex, realmGet$pay_channel, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.pay_channelIndex, rowIndex, false);
                }
                String realmGet$trade_summary = ((PaymentRecordRealmProxyInterface)object).realmGet$trade_summary();
                if (realmGet$trade_summary != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.trade_summaryIndex, rowIndex, realmGet$trade_summary, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.trade_summaryIndex, rowIndex, false);
                }
                String realmGet$pay_time = ((PaymentRecordRealmProxyInterface)object).realmGet$pay_time();
                if (realmGet$pay_time != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.pay_timeIndex, rowIndex, realmGet$pay_time, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.pay_timeIndex, rowIndex, false);
                }
                String realmGet$pay_remark = ((PaymentRecordRealmProxyInterface)object).realmGet$pay_remark();
                if (realmGet$pay_remark != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.pay_remarkIndex, rowIndex, realmGet$pay_remark, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.pay_remarkIndex, rowIndex, false);
                }
                String realmGet$orig_amt = ((PaymentRecordRealmProxyInterface)object).realmGet$orig_amt();
                if (realmGet$orig_amt != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.orig_amtIndex, rowIndex, realmGet$orig_amt, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.orig_amtIndex, rowIndex, false);
                }

                PayMethod pay_methodObj = ((PaymentRecordRealmProxyInterface)object).realmGet$pay_method();
                if (pay_methodObj != null) {
                    Long cachepay_method = cache.get(pay_methodObj);
                    if (cachepay_method == null) {
                        cachepay_method = io.realm.PayMethodRealmProxy.insertOrUpdate(realm, pay_methodObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.pay_methodIndex, rowIndex, cachepay_method, false);
                } else {
                    // Only the link cell is cleared; the PayMethod row it pointed to is not
                    // removed by this call.
                    Table.nativeNullifyLink(tableNativePtr, columnInfo.pay_methodIndex, rowIndex);
                }
            }
        }
    }

    /**
     * Builds an unmanaged copy of a managed record and follows links only down to maxDepth. cache
     * keeps shared objects shared in the copy.
     */
    public static PaymentRecord createDetachedCopy(PaymentRecord realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // Depth limit: with maxDepth 0 the record's own fields are copied, while pay_method is
        // requested at depth 1 and comes back null. A null source also yields null.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        // cache is keyed by the managed source and records the shallowest depth at which each
        // object was copied.
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        PaymentRecord unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new PaymentRecord();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                // Already seen at the same or a shallower depth: the earlier copy went at least as
                // deep, so it is returned as is.
                return (PaymentRecord)cachedObject.object;
            }
            // Seen only deeper before: the same unmanaged object is refilled from this shallower
            // depth so its links can reach further. For example, met first at depth 2 with
            // maxDepth 2, its pay_method was cut off; met again at depth 1, pay_method at depth 2
            // is now copied.
            unmanagedObject = (PaymentRecord)cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        ((PaymentRecordRealmProxyInterface) unmanagedObject).realmSet$order_no(((PaymentRecordRealmProxyInterface) realmObject).realmGet$order_no());
        ((PaymentRecordRealmProxyInterface) unmanagedObject).realmSet$order_time(((PaymentRecordRealmProxyInterface) realmObject).realmGet$order_time());
        ((PaymentRecordRealmProxyInterface) unmanagedObject).realmSet$payfor(((PaymentRecordRealmProxyInterface) realmObject).realmGet$payfor());
        ((PaymentRecordRealmProxyInterface) unmanagedObject).realmSet$order_status(((PaymentRecordRealmProxyInterface) realmObject).realmGet$order_status());
        ((PaymentRecordRealmProxyInterface) unmanagedObject).realmSet$order_status_desc(((PaymentRecordRealmProxyInterface) realmObject).realmGet$order_status_desc());
        ((PaymentRecordRealmProxyInterface) unmanagedObject).realmSet$pay_amt(((PaymentRecordRealmProxyInterface) realmObject).realmGet$pay_amt());
        ((PaymentRecordRealmProxyInterface) unmanagedObject).realmSet$pay_channel(((PaymentRecordRealmProxyInterface) realmObject).realmGet$pay_channel());
        ((PaymentRecordRealmProxyInterface) unmanagedObject).realmSet$trade_summary(((PaymentRecordRealmProxyInterface) realmObject).realmGet$trade_summary());
        ((PaymentRecordRealmProxyInterface) unmanagedObject).realmSet$pay_time(((PaymentRecordRealmProxyInterface) realmObject).realmGet$pay_time());
        ((PaymentRecordRealmProxyInterface) unmanagedObject).realmSet$pay_remark(((PaymentRecordRealmProxyInterface) realmObject).realmGet$pay_remark());
        ((PaymentRecordRealmProxyInterface) unmanagedObject).realmSet$orig_amt(((PaymentRecordRealmProxyInterface) realmObject).realmGet$orig_amt());

        // Deep copy of pay_method
        ((PaymentRecordRealmProxyInterface) unmanagedObject).realmSet$pay_method(io.realm.PayMethodRealmProxy.createDetachedCopy(((PaymentRecordRealmProxyInterface) realmObject).realmGet$pay_method(), currentDepth + 1, maxDepth, cache));

        // The result is unmanaged: later changes to it do not reach the Realm until it is copied
        // back.
        return unmanagedObject;
    }

    /**
     * Overwrites every field except order_no, which already matches, on a managed proxy. Null
     * values are written through and clear cells. A PayMethod not yet handled in this call goes
     * through copyOrUpdate with update forced to true.
     */
    static PaymentRecord update(Realm realm, PaymentRecord realmObject, PaymentRecord newObject, Map<RealmModel, RealmObjectProxy> cache) {
        ((PaymentRecordRealmProxyInterface) realmObject).realmSet$order_time(((PaymentRecordRealmProxyInterface) newObject).realmGet$order_time());
        ((PaymentRecordRealmProxyInterface) realmObject).realmSet$payfor(((PaymentRecordRealmProxyInterface) newObject).realmGet$payfor());
        ((PaymentRecordRealmProxyInterface) realmObject).realmSet$order_status(((PaymentRecordRealmProxyInterface) newObject).realmGet$order_status());
        ((PaymentRecordRealmProxyInterface) realmObject).realmSet$order_status_desc(((PaymentRecordRealmProxyInterface) newObject).realmGet$order_status_desc());
        ((PaymentRecordRealmProxyInterface) realmObject).realmSet$pay_amt(((PaymentRecordRealmProxyInterface) newObject).realmGet$pay_amt());
        ((PaymentRecordRealmProxyInterface) realmObject).realmSet$pay_channel(((PaymentRecordRealmProxyInterface) newObject).realmGet$pay_channel());
        ((PaymentRecordRealmProxyInterface) realmObject).realmSet$trade_summary(((PaymentRecordRealmProxyInterface) newObject).realmGet$trade_summary());
        ((PaymentRecordRealmProxyInterface) realmObject).realmSet$pay_time(((PaymentRecordRealmProxyInterface) newObject).realmGet$pay_time());
        ((PaymentRecordRealmProxyInterface) realmObject).realmSet$pay_remark(((PaymentRecordRealmProxyInterface) newObject).realmGet$pay_remark());
        ((PaymentRecordRealmProxyInterface) realmObject).realmSet$orig_amt(((PaymentRecordRealmProxyInterface) newObject).realmGet$orig_amt());
        PayMethod pay_methodObj = ((PaymentRecordRealmProxyInterface) newObject).realmGet$pay_method();
        if (pay_methodObj == null) {
            ((PaymentRecordRealmProxyInterface) realmObject).realmSet$pay_method(null);
        } else {
            // A PayMethod already copied or updated in this call is linked directly from the
            // cache.
            PayMethod cachepay_method = (PayMethod) cache.get(pay_methodObj);
            if (cachepay_method != null) {
                ((PaymentRecordRealmProxyInterface) realmObject).realmSet$pay_method(cachepay_method);
            } else {
                ((PaymentRecordRealmProxyInterface) realmObject).realmSet$pay_method(io.realm.PayMethodRealmProxy.copyOrUpdate(realm, pay_methodObj, true, cache));
            }
        }
        return realmObject;
    }

    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        // An object that RealmObject.isValid rejects is reported without reading any cell, since
        // the getters would fail on it.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // Output looks like PaymentRecord = proxy[{order_no:A1},{order_time:null},...]; null cells
        // print as the word null.
        StringBuilder stringBuilder = new StringBuilder("PaymentRecord = proxy[");
        stringBuilder.append("{order_no:");
        stringBuilder.append(realmGet$order_no() != null ? realmGet$order_no() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{order_time:");
        stringBuilder.append(realmGet$order_time() != null ? realmGet$order_time() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{payfor:");
        stringBuilder.append(realmGet$payfor() != null ? realmGet$payfor() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{order_status:");
        stringBuilder.append(realmGet$order_status() != null ? realmGet$order_status() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{order_status_desc:");
        stringBuilder.append(realmGet$order_status_desc() != null ? realmGet$order_status_desc() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{pay_amt:");
        stringBuilder.append(realmGet$pay_amt() != null ? realmGet$pay_amt() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{pay_channel:");
        stringBuilder.append(realmGet$pay_channel() != null ? realmGet$pay_channel() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{trade_summary:");
        stringBuilder.append(realmGet$trade_summary() != null ? realmGet$trade_summary() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{pay_time:");
        stringBuilder.append(realmGet$pay_time() != null ? realmGet$pay_time() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{pay_remark:");
        stringBuilder.append(realmGet$pay_remark() != null ? realmGet$pay_remark() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{orig_amt:");
        stringBuilder.append(realmGet$orig_amt() != null ? realmGet$orig_amt() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{pay_method:");
        // The link prints only the class name PayMethod, never the linked object's fields, so the
        // output stays flat even for linked records.
        stringBuilder.append(realmGet$pay_method() != null ? "PayMethod" : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Exposes the state set in realm$injectObjectContext; the copy and insert methods read another
     * proxy's Realm and row through it.
     */
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    @Override
    public int hashCode() {
        // The hash follows row identity (Realm path, table name, row index) rather than field
        // values, so it agrees with equals.
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        // Seed 17 and step 31: for path hash p, table hash t and row 5 the result is ((17*31 +
        // p)*31 + t)*31 + 5, with int overflow wrapping.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit row index into 32 bits. Row 5 contributes 5, while row 4294967297 (2^32
        // + 1) gives (2^32 + 1) ^ 1 = 2^32, which casts to 0.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        // Two proxies are equal when they point at the same row of the same table in the same
        // Realm file, even as distinct Java objects or through different Realm instances of that
        // file.
        if (this == o) return true;
        // Exact class match is required, so a plain unmanaged PaymentRecord never equals a proxy.
        if (o == null || getClass() != o.getClass()) return false;

        PaymentRecordRealmProxy aPaymentRecord = (PaymentRecordRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aPaymentRecord.proxyState.getRealm$realm().getPath();
        // Null-tolerant comparison: two null paths count as equal, and a single null path does
        // not.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aPaymentRecord.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Same file and same table still differ when the row indices differ.
        if (proxyState.getRow$realm().getIndex() != aPaymentRecord.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

}
