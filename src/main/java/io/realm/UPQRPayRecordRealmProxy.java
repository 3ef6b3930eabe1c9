/*
 * Maps the UPQRPayRecord model onto the Realm table class_UPQRPayRecord, which has thirteen
 * columns: one string primary key (qr_code), ten more nullable strings, a list link to UPCoupon
 * rows and a single link to a UPBankCard row. A proxy instance is bound to one row through a
 * ProxyState and a column-index map, and every accessor reads or writes that row by column index.
 * Static helpers check an existing file against the expected schema, build rows from JSON objects
 * or streams, copy unmanaged object graphs in, bulk-insert rows through native table calls, and
 * make unmanaged detached copies. Each graph-walking helper takes an identity cache shared with
 * the UPCoupon and UPBankCard proxies, so an object reached twice maps to one row or one copy.
 * Callers bind a new proxy by setting the thread-local object context just before construction and
 * clearing it in a finally block.
 */
package io.realm;

import android.annotation.TargetApi;
import android.util.JsonReader;
import android.util.JsonToken;

import io.realm.exceptions.RealmException;
import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.LinkView;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UPQRPayRecordRealmProxy extends com.obtaza.modellib.thrift.unqr.UPQRPayRecord
    implements RealmObjectProxy, UPQRPayRecordRealmProxyInterface {

    /**
     * Holds the table column index of every persisted field, resolved once by name, so accessors
     * and native writes can address cells without name lookups. The super(13) argument reserves
     * room for exactly the thirteen fields this class tracks; it must change together with the
     * field count checked in validateTable and listed in FIELD_NAMES.
     */
    static final class UPQRPayRecordColumnInfo extends ColumnInfo {
        /**
         * Each index field is written only by the two constructors and by copy(ColumnInfo,
         * ColumnInfo); all reads elsewhere in the file treat them as fixed for the life of the
         * map.
         */
        long qr_codeIndex;
        long statusIndex;
        long amountIndex;
        long merchant_idIndex;
        long merchant_nameIndex;
        long couponInfoIndex;
        long orig_amtIndex;
        long order_noIndex;
        long order_timeIndex;
        long voucher_numIndex;
        long order_typeIndex;
        long cardIndex;
        long modeIndex;

        /**
         * Resolves each column by name in the given table and records the expected type alongside
         * it, storing the returned index in the matching field. The order of calls mirrors the
         * schema order used in createExpectedObjectSchemaInfo and FIELD_NAMES.
         */
        UPQRPayRecordColumnInfo(SharedRealm sharedRealm, Table table) {
            super(13);
            this.qr_codeIndex = this.addColumnDetails(table, "qr_code", RealmFieldType.STRING);
            this.statusIndex = this.addColumnDetails(table, "status", RealmFieldType.STRING);
            this.amountIndex = this.addColumnDetails(table, "amount", RealmFieldType.STRING);
            this.merchant_idIndex = this.addColumnDetails(table, "merchant_id", RealmFieldType.STRING);
            this.merchant_nameIndex = this.addColumnDetails(table, "merchant_name", RealmFieldType.STRING);
            // couponInfo is registered as a LIST column and card as an OBJECT column; every other
            // column here is a STRING, which is why the row accessors below use getString and
            // setString for them.
            this.couponInfoIndex = this.addColumnDetails(table, "couponInfo", RealmFieldType.LIST);
            this.orig_amtIndex = this.addColumnDetails(table, "orig_amt", RealmFieldType.STRING);
            this.order_noIndex = this.addColumnDetails(table, "order_no", RealmFieldType.STRING);
            this.order_timeIndex = this.addColumnDetails(table, "order_time", RealmFieldType.STRING);
            this.voucher_numIndex = this.addColumnDetails(table, "voucher_num", RealmFieldType.STRING);
            this.order_typeIndex = this.addColumnDetails(table, "order_type", RealmFieldType.STRING);
            this.cardIndex = this.addColumnDetails(table, "card", RealmFieldType.OBJECT);
            this.modeIndex = this.addColumnDetails(table, "mode", RealmFieldType.STRING);
        }

        /**
         * Copy constructor: the base class copies its own state and applies the mutability flag,
         * and copy(src, this) then fills the thirteen subclass index fields, which the base class
         * has no knowledge of.
         */
        UPQRPayRecordColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new UPQRPayRecordColumnInfo(this, mutable);
        }

        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final UPQRPayRecordColumnInfo src = (UPQRPayRecordColumnInfo) rawSrc;
            final UPQRPayRecordColumnInfo dst = (UPQRPayRecordColumnInfo) rawDst;
            dst.qr_codeIndex = src.qr_codeIndex;
            dst.statusIndex = src.statusIndex;
            dst.amountIndex = src.amountIndex;
            dst.merchant_idIndex = src.merchant_idIndex;
            dst.merchant_nameIndex = src.merchant_nameIndex;
            dst.couponInfoIndex = src.couponInfoIndex;
            dst.orig_amtIndex = src.orig_amtIndex;
            dst.order_noIndex = src.order_noIndex;
            dst.order_timeIndex = src.order_timeIndex;
            dst.voucher_numIndex = src.voucher_numIndex;
            dst.order_typeIndex = src.order_typeIndex;
            dst.cardIndex = src.cardIndex;
            dst.modeIndex = src.modeIndex;
        }
    }

    /**
     * Built once at class load. It runs before the static block below because static initializers
     * run in textual order, which is fine since createExpectedObjectSchemaInfo does not read
     * FIELD_NAMES.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();
    /**
     * Field names in column order, wrapped as unmodifiable so callers of getFieldNames cannot
     * change the shared list; any attempt to add or remove throws UnsupportedOperationException.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("qr_code");
        fieldNames.add("status");
        fieldNames.add("amount");
        fieldNames.add("merchant_id");
        fieldNames.add("merchant_name");
        fieldNames.add("couponInfo");
        fieldNames.add("orig_amt");
        fieldNames.add("order_no");
        fieldNames.add("order_time");
        fieldNames.add("voucher_num");
        fieldNames.add("order_type");
        fieldNames.add("card");
        fieldNames.add("mode");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Column indexes for the bound row's table; stays null until realm$injectObjectContext runs,
     * and every accessor dereferences it.
     */
    private UPQRPayRecordColumnInfo columnInfo;
    /**
     * Links this proxy to its Realm, row, default-value flag and excluded fields. Null until
     * injection; once set, realm$injectObjectContext returns early, so the first binding is kept
     * for the object's lifetime.
     */
    private ProxyState<com.obtaza.modellib.thrift.unqr.UPQRPayRecord> proxyState;
    /**
     * Lazily created wrapper around the row's coupon link list, reused by every later
     * realmGet$couponInfo call on this instance.
     */
    private RealmList<com.obtaza.modellib.thrift.unqr.UPCoupon> couponInfoRealmList;

    /**
     * The body requires proxyState to be bound already, since it calls straight into it. After
     * setConstructionFinished, isUnderConstruction turns false, so the setters stop taking their
     * default-value branch and write through the plain row path with validity checks.
     */
    UPQRPayRecordRealmProxy() {
        proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        // Makes injection idempotent: a second call leaves the original ProxyState and column map
        // in place instead of rebinding to whatever the context holds now.
        if (this.proxyState != null) {
            return;
        }
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (UPQRPayRecordColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<com.obtaza.modellib.thrift.unqr.UPQRPayRecord>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$qr_code() {
        // The validity check runs before the row is touched, so an unusable Realm is reported
        // rather than reading a stale row. A null cell comes back as null.
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.qr_codeIndex);
    }

    @Override
    public void realmSet$qr_code(String value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the primary key field is ignored.
            return;
        }

        // This is a PK field and it cannot be changed after an object is inserted.
        proxyState.getRealm$realm().checkIfValid();
        throw new RealmException("Primary key field 'qr_code' cannot be changed after object was created.");
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$status() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.statusIndex);
    }

    @Override
    public void realmSet$status(String value) {
        if (proxyState.isUnderConstruction()) {
            // acceptDefaultValue is false for proxies bound to existing rows in copyOrUpdate and
            // createOrUpdateUsingJsonObject, and createObjectInternal in copy passes false too, so
            // only the JSON-creation path lets initial values through.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                // The trailing true passes the default flag with the write, unlike the plain Row
                // setters used once construction has finished.
                row.getTable().setNull(columnInfo.statusIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.statusIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.statusIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.statusIndex, (String) value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$amount() {
        // Same validity-first read as the other string getters, here for the amount column; null
        // is returned as null, not as an empty string.
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.amountIndex);
    }

    @Override
    public void realmSet$amount(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.amountIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.amountIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.amountIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.amountIndex, (String) value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$merchant_id() {
        // Reads merchant_id from the bound row after the validity check; the cast is only to
        // String, so no conversion of the stored value takes place.
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.merchant_idIndex);
    }

    @Override
    public void realmSet$merchant_id(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.merchant_idIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.merchant_idIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.merchant_idIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.merchant_idIndex, (String) value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$merchant_name() {
        // Returns the merchant_name cell of the bound row, null when the cell is null.
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.merchant_nameIndex);
    }

    @Override
    public void realmSet$merchant_name(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.merchant_nameIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.merchant_nameIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.merchant_nameIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.merchant_nameIndex, (String) value);
        }
    }

    @Override
    public RealmList<com.obtaza.modellib.thrift.unqr.UPCoupon> realmGet$couponInfo() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (couponInfoRealmList != null) {
            return couponInfoRealmList;
        } else {
            LinkView linkView = proxyState.getRow$realm().getLinkList(columnInfo.couponInfoIndex);
            // The wrapper is cached in couponInfoRealmList, so repeated calls on one proxy return
            // the same RealmList instance.
            couponInfoRealmList = new RealmList<com.obtaza.modellib.thrift.unqr.UPCoupon>(com.obtaza.modellib.thrift.unqr.UPCoupon.class, linkView, proxyState.getRealm$realm());
            return couponInfoRealmList;
        }
    }

    @Override
    public void realmSet$couponInfo(RealmList<com.obtaza.modellib.thrift.unqr.UPCoupon> value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("couponInfo")) {
                return;
            }
            // Example: an unmanaged list [A unmanaged, B managed] becomes a new list
            // [copyToRealm(A), B]; a null element is passed on as is, and a list that is already
            // managed is used unchanged.
            if (value != null && !value.isManaged()) {
                // The cast assumes the owning instance is a Realm, since copyToRealm is called on
                // that type.
                final Realm realm = (Realm) proxyState.getRealm$realm();
                final RealmList<com.obtaza.modellib.thrift.unqr.UPCoupon> original = value;
                value = new RealmList<com.obtaza.modellib.thrift.unqr.UPCoupon>();
                for (com.obtaza.modellib.thrift.unqr.UPCoupon item : original) {
                    if (item != null && !RealmObject.isManaged(item)) {
                        value.add(realm.copyToRealm(item));
                    } else {
                        value.add(item);
                    }
                }
            }
        }

        proxyState.getRealm$realm().checkIfValid();
        LinkView linkView = proxyState.getRow$realm().getLinkList(columnInfo.couponInfoIndex);
        // Clearing happens before the null test, so passing null leaves the list empty rather than
        // keeping the old links. If an element fails one of the checks below, the earlier contents
        // are already gone and the links added before that element remain.
        linkView.clear();
        if (value == null) {
            return;
        }
        for (com.obtaza.modellib.thrift.unqr.UPCoupon linkedObject : value) {
            // Each element must be a managed object that is still valid; an unmanaged element
            // outside the construction path is rejected rather than copied.
            if (!RealmObject.isManaged(linkedObject) || !RealmObject.isValid(linkedObject)) {
                throw new IllegalArgumentException("Each element of 'value' must be a valid managed object.");
            }
            // Realm instances are compared by reference, so an element from another instance, even
            // of the same file, is rejected.
            if (((RealmObjectProxy)linkedObject).realmGet$proxyState().getRealm$realm() != proxyState.getRealm$realm()) {
                throw new IllegalArgumentException("Each element of 'value' must belong to the same Realm.");
            }
            // The list stores the target's row index in the UPCoupon table, taken from that
            // element's own ProxyState.
            linkView.add(((RealmObjectProxy)linkedObject).realmGet$proxyState().getRow$realm().getIndex());
        }
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$orig_amt() {
        // Returns the orig_amt cell, null when empty; like every getter here it fails on an
        // unusable Realm before reading.
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.orig_amtIndex);
    }

    @Override
    public void realmSet$orig_amt(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.orig_amtIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.orig_amtIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.orig_amtIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.orig_amtIndex, (String) value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$order_no() {
        // Reads order_no from the bound row after the validity check.
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.order_noIndex);
    }

    @Override
    public void realmSet$order_no(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.order_noIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.order_noIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.order_noIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.order_noIndex, (String) value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$order_time() {
        // Reads order_time as a stored string; no date parsing takes place here.
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.order_timeIndex);
    }

    @Override
    public void realmSet$order_time(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.order_timeIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.order_timeIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.order_timeIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.order_timeIndex, (String) value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$voucher_num() {
        // Returns the voucher_num cell of the bound row, or null.
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.voucher_numIndex);
    }

    @Override
    public void realmSet$voucher_num(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.voucher_numIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.voucher_numIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.voucher_numIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.voucher_numIndex, (String) value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$order_type() {
        // Reads order_type after the validity check.
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.order_typeIndex);
    }

    @Override
    public void realmSet$order_type(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.order_typeIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.order_typeIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.order_typeIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.order_typeIndex, (String) value);
        }
    }

    @Override
    public com.obtaza.modellib.thrift.unqr.UPBankCard realmGet$card() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNullLink(columnInfo.cardIndex)) {
            return null;
        }
        return proxyState.getRealm$realm().get(com.obtaza.modellib.thrift.unqr.UPBankCard.class, proxyState.getRow$realm().getLink(columnInfo.cardIndex), false, Collections.<String>emptyList());
    }

    @Override
    public void realmSet$card(com.obtaza.modellib.thrift.unqr.UPBankCard value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("card")) {
                return;
            }
            // Only the construction path copies an unmanaged card; the normal path below rejects
            // it with IllegalArgumentException.
            if (value != null && !RealmObject.isManaged(value)) {
                value = ((Realm) proxyState.getRealm$realm()).copyToRealm(value);
            }

            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.nullifyLink(columnInfo.cardIndex);
            } else {
                // This check still runs after the copy, so a managed card that has been deleted or
                // whose Realm is closed is rejected here too.
                if (!RealmObject.isValid(value)) {
                    throw new IllegalArgumentException("'value' is not a valid managed object.");
                }
                if (((RealmObjectProxy)value).realmGet$proxyState().getRealm$realm() != proxyState.getRealm$realm()) {
                    throw new IllegalArgumentException("'value' belongs to a different Realm.");
                }
                // The link stores the card's row index; the trailing true marks the write as a
                // default-value write, matching the string setters.
                row.getTable().setLink(columnInfo.cardIndex, row.getIndex(), ((RealmObjectProxy)value).realmGet$proxyState().getRow$realm().getIndex(), true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.cardIndex);
            return;
        }
        if (!RealmObject.isManaged(value) || !RealmObject.isValid(value)) {
            throw new IllegalArgumentException("'value' is not a valid managed object.");
        }
        if (((RealmObjectProxy)value).realmGet$proxyState().getRealm$realm() != proxyState.getRealm$realm()) {
            throw new IllegalArgumentException("'value' belongs to a different Realm.");
        }
        // Same-instance identity is required; a card from a different Realm instance is refused
        // just above instead of being linked across files.
        proxyState.getRow$realm().setLink(columnInfo.cardIndex, ((RealmObjectProxy)value).realmGet$proxyState().getRow$realm().getIndex());
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$mode() {
        // Reads mode from the bound row, null when the cell is null.
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.modeIndex);
    }

    @Override
    public void realmSet$mode(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.modeIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.modeIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.modeIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.modeIndex, (String) value);
        }
    }

    /**
     * Describes the schema the model expects: qr_code is the primary key and indexed but not
     * required, so null is a legal key value; the other strings are plain nullable columns, and
     * the two links name their target classes UPCoupon and UPBankCard. validateTable enforces the
     * same facts against an existing file.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("UPQRPayRecord");
        // arguments: primary key, indexed, required
        builder.addProperty("qr_code", RealmFieldType.STRING, true, true, false);
        builder.addProperty("status", RealmFieldType.STRING, false, false, false);
        builder.addProperty("amount", RealmFieldType.STRING, false, false, false);
        builder.addProperty("merchant_id", RealmFieldType.STRING, false, false, false);
        builder.addProperty("merchant_name", RealmFieldType.STRING, false, false, false);
        builder.addLinkedProperty("couponInfo", RealmFieldType.LIST, "UPCoupon");
        builder.addProperty("orig_amt", RealmFieldType.STRING, false, false, false);
        builder.addProperty("order_no", RealmFieldType.STRING, false, false, false);
        builder.addProperty("order_time", RealmFieldType.STRING, false, false, false);
        builder.addProperty("voucher_num", RealmFieldType.STRING, false, false, false);
        builder.addProperty("order_type", RealmFieldType.STRING, false, false, false);
        builder.addLinkedProperty("card", RealmFieldType.OBJECT, "UPBankCard");
        builder.addProperty("mode", RealmFieldType.STRING, false, false, false);
        return builder.build();
    }

    /**
     * Returns the one schema description built at class load, not a new one per call.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Compares the existing table with what this class expects and returns a column map bound to
     * it, throwing RealmMigrationNeededException with the file path at the first mismatch. Checks
     * run in this order: the table exists, the column count, then a name-to-type map is built, the
     * column map is resolved, the primary key is checked, and finally each field is checked for
     * presence, type, nullability and, for links, the target table.
     */
    public static UPQRPayRecordColumnInfo validateTable(SharedRealm sharedRealm, boolean allowExtraColumns) {
        if (!sharedRealm.hasTable("class_UPQRPayRecord")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "The 'UPQRPayRecord' class is missing from the schema for this Realm.");
        }
        Table table = sharedRealm.getTable("class_UPQRPayRecord");
        final long columnCount = table.getColumnCount();
        // Fewer than 13 columns always fails. More than 13 fails unless allowExtraColumns is set,
        // in which case the count is only logged at debug level. Example: 15 columns with
        // allowExtraColumns true logs and continues; with false it throws.
        if (columnCount != 13) {
            if (columnCount < 13) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field count is less than expected - expected 13 but was " + columnCount);
            }
            if (allowExtraColumns) {
                RealmLog.debug("Field count is more than expected - expected 13 but was %1$d", columnCount);
            } else {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field count is more than expected - expected 13 but was " + columnCount);
            }
        }
        // Covers every column, extras included, so the presence and type checks below look names
        // up in this map instead of asking the table one name at a time.
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        for (long i = 0; i < columnCount; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // Built before the per-field checks because the primary-key, nullability and link-target
        // checks address columns by the indexes it holds.
        final UPQRPayRecordColumnInfo columnInfo = new UPQRPayRecordColumnInfo(sharedRealm, table);

        // The table must have a primary key, and it must be the qr_code column; a key on any other
        // column reports that column's name in the message.
        if (!table.hasPrimaryKey()) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Primary key not defined for field 'qr_code' in existing Realm file. @PrimaryKey was added.");
        } else {
            if (table.getPrimaryKey() != columnInfo.qr_codeIndex) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Primary Key annotation definition was changed, from field " + table.getColumnName(table.getPrimaryKey()) + " to field qr_code");
            }
        }

        if (!columnTypes.containsKey("qr_code")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'qr_code' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("qr_code") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'qr_code' in existing Realm file.");
        }
        // The key column must be nullable, matching required=false in the expected schema.
        if (!table.isColumnNullable(columnInfo.qr_codeIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "@PrimaryKey field 'qr_code' does not support null values in the existing Realm file. Migrate using RealmObjectSchema.setNullable(), or mark the field as @Required.");
        }
        // A search index on qr_code is required, matching indexed=true in the expected schema.
        if (!table.hasSearchIndex(table.getColumnIndex("qr_code"))) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Index not defined for field 'qr_code' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
        }

        // Every string field gets the same three checks: the column exists, it is STRING, and it
        // is nullable. A non-nullable column would not match the model's optional String field.
        if (!columnTypes.containsKey("status")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'status' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("status") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'status' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.statusIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'status' is required. Either set @Required to field 'status' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("amount")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'amount' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("amount") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'amount' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.amountIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'amount' is required. Either set @Required to field 'amount' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("merchant_id")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'merchant_id' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("merchant_id") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'merchant_id' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.merchant_idIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'merchant_id' is required. Either set @Required to field 'merchant_id' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("merchant_name")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'merchant_name' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("merchant_name") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'merchant_name' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.merchant_nameIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'merchant_name' is required. Either set @Required to field 'merchant_name' or migrate using RealmObjectSchema.setNullable().");
        }

        // For the list field the column must be a LIST, the class_UPCoupon table must exist, and
        // the column's link target must have the same schema as that table.
        if (!columnTypes.containsKey("couponInfo")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'couponInfo'");
        }
        if (columnTypes.get("couponInfo") != RealmFieldType.LIST) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'UPCoupon' for field 'couponInfo'");
        }
        if (!sharedRealm.hasTable("class_UPCoupon")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing class 'class_UPCoupon' for field 'couponInfo'");
        }
        // The table the list is expected to point at, compared below with the actual link target
        // of the column.
        Table table_10 = sharedRealm.getTable("class_UPCoupon");
        if (!table.getLinkTarget(columnInfo.couponInfoIndex).hasSameSchema(table_10)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid RealmList type for field 'couponInfo': '" + table.getLinkTarget(columnInfo.couponInfoIndex).getName() + "' expected - was '" + table_10.getName() + "'");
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

        if (!columnTypes.containsKey("order_no")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'order_no' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("order_no") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'order_no' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.order_noIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'order_no' is required. Either set @Required to field 'order_no' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("order_time")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'order_time' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("order_time") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'order_time' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.order_timeIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'order_time' is required. Either set @Required to field 'order_time' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("voucher_num")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'voucher_num' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("voucher_num") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'voucher_num' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.voucher_numIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'voucher_num' is required. Either set @Required to field 'voucher_num' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("order_type")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'order_type' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("order_type") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'order_type' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.order_typeIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'order_type' is required. Either set @Required to field 'order_type' or migrate using RealmObjectSchema.setNullable().");
        }

        // The card link gets the same three checks as couponInfo, but requires an OBJECT column
        // pointing at class_UPBankCard.
        if (!columnTypes.containsKey("card")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'card' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("card") != RealmFieldType.OBJECT) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'UPBankCard' for field 'card'");
        }
        if (!sharedRealm.hasTable("class_UPBankCard")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing class 'class_UPBankCard' for field 'card'");
        }
        Table table_12 = sharedRealm.getTable("class_UPBankCard");
        if (!table.getLinkTarget(columnInfo.cardIndex).hasSameSchema(table_12)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid RealmObject for field 'card': '" + table.getLinkTarget(columnInfo.cardIndex).getName() + "' expected - was '" + table_12.getName() + "'");
        }

        if (!columnTypes.containsKey("mode")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'mode' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("mode") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'mode' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.modeIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'mode' is required. Either set @Required to field 'mode' or migrate using RealmObjectSchema.setNullable().");
        }

        // Reached only when every check passes; the returned map is the one accessors and inserts
        // later use for this table.
        return columnInfo;
    }

    /**
     * The table name is the model name with the class_ prefix, the same string validateTable looks
     * up.
     */
    public static String getTableName() {
        return "class_UPQRPayRecord";
    }

    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * Builds or updates a managed UPQRPayRecord from a JSONObject. With update true, it first
     * looks for an existing row by qr_code and binds a proxy to it; otherwise, or when no row
     * matches, it creates a row keyed by the JSON value. It then applies each field that is
     * present: an explicit JSON null sets null, and an absent key leaves the field as it is. Links
     * are built by the UPCoupon and UPBankCard proxies with the same update flag.
     */
    @SuppressWarnings("cast")
    public static com.obtaza.modellib.thrift.unqr.UPQRPayRecord createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // Capacity 2 covers the most entries this list can get, couponInfo and card.
        final List<String> excludeFields = new ArrayList<String>(2);
        com.obtaza.modellib.thrift.unqr.UPQRPayRecord obj = null;
        if (update) {
            Table table = realm.getTable(com.obtaza.modellib.thrift.unqr.UPQRPayRecord.class);
            long pkColumnIndex = table.getPrimaryKey();
            // -1 means no row with that key; the find calls below use the same sentinel.
            long rowIndex = -1L;
            // org.json isNull is true both for an explicit null and for a missing key. So in
            // update mode a JSON object with no qr_code at all looks up the row whose key is null
            // and, if one exists, updates it instead of failing.
            if (json.isNull("qr_code")) {
                rowIndex = table.findFirstNull(pkColumnIndex);
            } else {
                rowIndex = table.findFirstString(pkColumnIndex, json.getString("qr_code"));
            }
            if (rowIndex != -1L) {
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    // Binds the existing row with defaults rejected and nothing excluded, so
                    // constructing the proxy cannot overwrite stored values.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.schema.getColumnInfo(com.obtaza.modellib.thrift.unqr.UPQRPayRecord.class), false, Collections.<String> emptyList());
                    obj = new io.realm.UPQRPayRecordRealmProxy();
                } finally {
                    // Clearing in finally keeps a failed construction from leaving this row bound
                    // in the thread-local context for the next proxy created on the thread.
                    objectContext.clear();
                }
            }
        }
        // Reached when update is false or when no row carried the key.
        if (obj == null) {
            // Excluding a link that the JSON supplies stops the model's initial value for that
            // link from being copied in during construction, since the JSON value replaces it
            // right after.
            if (json.has("couponInfo")) {
                excludeFields.add("couponInfo");
            }
            if (json.has("card")) {
                excludeFields.add("card");
            }
            // Without a qr_code key creation is impossible and an IllegalArgumentException is
            // thrown. An explicit null key creates a row with a null primary key.
            if (json.has("qr_code")) {
                if (json.isNull("qr_code")) {
                    obj = (io.realm.UPQRPayRecordRealmProxy) realm.createObjectInternal(com.obtaza.modellib.thrift.unqr.UPQRPayRecord.class, null, true, excludeFields);
                } else {
                    obj = (io.realm.UPQRPayRecordRealmProxy) realm.createObjectInternal(com.obtaza.modellib.thrift.unqr.UPQRPayRecord.class, json.getString("qr_code"), true, excludeFields);
                }
            } else {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'qr_code'.");
            }
        }
        if (json.has("status")) {
            if (json.isNull("status")) {
                ((UPQRPayRecordRealmProxyInterface) obj).realmSet$status(null);
            } else {
                ((UPQRPayRecordRealmProxyInterface) obj).realmSet$status((String) json.getString("status"));
            }
        }
        if (json.has("amount")) {
            if (json.isNull("amount")) {
                ((UPQRPayRecordRealmProxyInterface) obj).realmSet$amount(null);
            } else {
                ((UPQRPayRecordRealmProxyInterface) obj).realmSet$amount((String) json.getString("amount"));
            }
        }
        if (json.has("merchant_id")) {
            if (json.isNull("merchant_id")) {
                ((UPQRPayRecordRealmProxyInterface) obj).realmSet$merchant_id(null);
            } else {
                ((UPQRPayRecordRealmProxyInterface) obj).realmSet$merchant_id((String) json.getString("merchant_id"));
            }
        }
        if (json.has("merchant_name")) {
            if (json.isNull("merchant_name")) {
                ((UPQRPayRecordRealmProxyInterface) obj).realmSet$merchant_name(null);
            } else {
                ((UPQRPayRecordRealmProxyInterface) obj).realmSet$merchant_name((String) json.getString("merchant_name"));
            }
        }
        if (json.has("couponInfo")) {
            if (json.isNull("couponInfo")) {
                ((UPQRPayRecordRealmProxyInterface) obj).realmSet$couponInfo(null);
            } else {
                UPQRPayRecordRealmProxyInterface objProxy = (UPQRPayRecordRealmProxyInterface) obj;
                // A JSON array replaces the list: the current links are cleared, then each element
                // is built by UPCouponRealmProxy and appended in array order. An empty array
                // leaves the list empty, and an element that is not an object makes getJSONObject
                // throw JSONException.
                objProxy.realmGet$couponInfo().clear();
                JSONArray array = json.getJSONArray("couponInfo");
                for (int i = 0; i < array.length(); i++) {
                    com.obtaza.modellib.thrift.unqr.UPCoupon item = UPCouponRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    objProxy.realmGet$couponInfo().add(item);
                }
            }
        }
        if (json.has("orig_amt")) {
            if (json.isNull("orig_amt")) {
                ((UPQRPayRecordRealmProxyInterface) obj).realmSet$orig_amt(null);
            } else {
                ((UPQRPayRecordRealmProxyInterface) obj).realmSet$orig_amt((String) json.getString("orig_amt"));
            }
        }
        if (json.has("order_no")) {
            if (json.isNull("order_no")) {
                ((UPQRPayRecordRealmProxyInterface) obj).realmSet$order_no(null);
            } else {
                ((UPQRPayRecordRealmProxyInterface) obj).realmSet$order_no((String) json.getString("order_no"));
            }
        }
        if (json.has("order_time")) {
            if (json.isNull("order_time")) {
                ((UPQRPayRecordRealmProxyInterface) obj).realmSet$order_time(null);
            } else {
                ((UPQRPayRecordRealmProxyInterface) obj).realmSet$order_time((String) json.getString("order_time"));
            }
        }
        if (json.has("voucher_num")) {
            if (json.isNull("voucher_num")) {
                ((UPQRPayRecordRealmProxyInterface) obj).realmSet$voucher_num(null);
            } else {
                ((UPQRPayRecordRealmProxyInterface) obj).realmSet$voucher_num((String) json.getString("voucher_num"));
            }
        }
        if (json.has("order_type")) {
            if (json.isNull("order_type")) {
                ((UPQRPayRecordRealmProxyInterface) obj).realmSet$order_type(null);
            } else {
                ((UPQRPayRecordRealmProxyInterface) obj).realmSet$order_type((String) json.getString("order_type"));
            }
        }
        if (json.has("card")) {
            if (json.isNull("card")) {
                ((UPQRPayRecordRealmProxyInterface) obj).realmSet$card(null);
            } else {
                // The nested card object is created or updated first, and the resulting object is
                // then linked through the checked setter.
                com.obtaza.modellib.thrift.unqr.UPBankCard cardObj = UPBankCardRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("card"), update);
                ((UPQRPayRecordRealmProxyInterface) obj).realmSet$card(cardObj);
            }
        }
        if (json.has("mode")) {
            if (json.isNull("mode")) {
                ((UPQRPayRecordRealmProxyInterface) obj).realmSet$mode(null);
            } else {
                ((UPQRPayRecordRealmProxyInterface) obj).realmSet$mode((String) json.getString("mode"));
            }
        }
        // On an update the returned object is the proxy bound to the existing row; otherwise it is
        // the newly created object.
        return obj;
    }

    @SuppressWarnings("cast")
    @TargetApi(11)
    public static com.obtaza.modellib.thrift.unqr.UPQRPayRecord createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        boolean jsonHasPrimaryKey = false;
        final com.obtaza.modellib.thrift.unqr.UPQRPayRecord obj = new com.obtaza.modellib.thrift.unqr.UPQRPayRecord();
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("qr_code")) {
                // A JSON null must be consumed with skipValue before the field is set to null;
                // otherwise the reader would still be positioned on the null token when it asks
                // for the next name.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((UPQRPayRecordRealmProxyInterface) obj).realmSet$qr_code(null);
                } else {
                    ((UPQRPayRecordRealmProxyInterface) obj).realmSet$qr_code((String) reader.nextString());
                }
                // Set even for an explicit null, so a null key is accepted and only a missing key
                // fails.
                jsonHasPrimaryKey = true;
            } else if (name.equals("status")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((UPQRPayRecordRealmProxyInterface) obj).realmSet$status(null);
                } else {
                    ((UPQRPayRecordRealmProxyInterface) obj).realmSet$status((String) reader.nextString());
                }
            } else if (name.equals("amount")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((UPQRPayRecordRealmProxyInterface) obj).realmSet$amount(null);
                } else {
                    ((UPQRPayRecordRealmProxyInterface) obj).realmSet$amount((String) reader.nextString());
                }
            } else if (name.equals("merchant_id")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((UPQRPayRecordRealmProxyInterface) obj).realmSet$merchant_id(null);
                } else {
                    ((UPQRPayRecordRealmProxyInterface) obj).realmSet$merchant_id((String) reader.nextString());
                }
            } else if (name.equals("merchant_name")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((UPQRPayRecordRealmProxyInterface) obj).realmSet$merchant_name(null);
                } else {
                    ((UPQRPayRecordRealmProxyInterface) obj).realmSet$merchant_name((String) reader.nextString());
                }
            } else if (name.equals("couponInfo")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((UPQRPayRecordRealmProxyInterface) obj).realmSet$couponInfo(null);
                } else {
                    ((UPQRPayRecordRealmProxyInterface) obj).realmSet$couponInfo(new RealmList<com.obtaza.modellib.thrift.unqr.UPCoupon>());
                    reader.beginArray();
                    while (reader.hasNext()) {
                        com.obtaza.modellib.thrift.unqr.UPCoupon item = UPCouponRealmProxy.createUsingJsonStream(realm, reader);
                        ((UPQRPayRecordRealmProxyInterface) obj).realmGet$couponInfo().add(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("orig_amt")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((UPQRPayRecordRealmProxyInterface) obj).realmSet$orig_amt(null);
                } else {
                    ((UPQRPayRecordRealmProxyInterface) obj).realmSet$orig_amt((String) reader.nextString());
                }
            } else if (name.equals("order_no")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((UPQRPayRecordRealmProxyInterface) obj).realmSet$order_no(null);
                } else {
                    ((UPQRPayRecordRealmProxyInterface) obj).realmSet$order_no((String) reader.nextString());
                }
            } else if (name.equals("order_time")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((UPQRPayRecordRealmProxyInterface) obj).realmSet$order_time(null);
                } else {
                    ((UPQRPayRecordRealmProxyInterface) obj).realmSet$order_time((String) reader.nextString());
                }
            } else if (name.equals("voucher_num")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((UPQRPayRecordRealmProxyInterface) obj).realmSet$voucher_num(null);
                } else {
                    ((UPQRPayRecordRealmProxyInterface) obj).realmSet$voucher_num((String) reader.nextString());
                }
            } else if (name.equals("order_type")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((UPQRPayRecordRealmProxyInterface) obj).realmSet$order_type(null);
                } else {
                    ((UPQRPayRecordRealmProxyInterface) obj).realmSet$order_type((String) reader.nextString());
                }
            } else if (name.equals("card")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((UPQRPayRecordRealmProxyInterface) obj).realmSet$card(null);
                } else {
                    // The nested card is parsed from the same reader, which must be left just past
                    // the card object for the outer loop to continue.
                    com.obtaza.modellib.thrift.unqr.UPBankCard cardObj = UPBankCardRealmProxy.createUsingJsonStream(realm, reader);
                    ((UPQRPayRecordRealmProxyInterface) obj).realmSet$card(cardObj);
                }
            } else if (name.equals("mode")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((UPQRPayRecordRealmProxyInterface) obj).realmSet$mode(null);
                } else {
                    ((UPQRPayRecordRealmProxyInterface) obj).realmSet$mode((String) reader.nextString());
                }
            } else {
                // Skips the whole value of an unknown key, including nested objects or arrays, so
                // the reader stays aligned.
                reader.skipValue();
            }
        }
        reader.endObject();
        // Checked only after endObject, so the reader has consumed the full object before the
        // exception is thrown.
        if (!jsonHasPrimaryKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'qr_code'.");
        }
        // The unmanaged graph, links included, is persisted here; none of the data above touches
        // the Realm until this point.
        return realm.copyToRealm(obj);
    }

    /**
     * Returns a managed counterpart of object in this Realm. Objects owned by a Realm on another
     * thread are rejected; objects already in a Realm with the same file path come back unchanged;
     * objects already handled in this graph come from the cache. With update true, a row with the
     * same qr_code is bound and overwritten through update; otherwise copy creates a new row.
     */
    public static com.obtaza.modellib.thrift.unqr.UPQRPayRecord copyOrUpdate(Realm realm, com.obtaza.modellib.thrift.unqr.UPQRPayRecord object, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        // The thread check comes first, so an object from another thread's Realm fails even when
        // the file path matches.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().threadId != realm.threadId) {
            throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        // Same path means the same file, so the object is returned as it is with no copy and no
        // cache entry.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return object;
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache maps each source object to its managed proxy and is shared with the coupon and
        // card proxies, so one source object reached by two paths yields one row.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (com.obtaza.modellib.thrift.unqr.UPQRPayRecord) cachedRealmObject;
        } else {
            com.obtaza.modellib.thrift.unqr.UPQRPayRecord realmObject = null;
            boolean canUpdate = update;
            if (canUpdate) {
                Table table = realm.getTable(com.obtaza.modellib.thrift.unqr.UPQRPayRecord.class);
                long pkColumnIndex = table.getPrimaryKey();
                String value = ((UPQRPayRecordRealmProxyInterface) object).realmGet$qr_code();
                long rowIndex = -1L;
                if (value == null) {
                    rowIndex = table.findFirstNull(pkColumnIndex);
                } else {
                    rowIndex = table.findFirstString(pkColumnIndex, value);
                }
                // No matching key: creation falls back to copy, which still receives the original
                // update flag so linked objects can update their own rows.
                if (rowIndex == -1L) {
                    canUpdate = false;
                } else {
                    try {
                        objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.schema.getColumnInfo(com.obtaza.modellib.thrift.unqr.UPQRPayRecord.class), false, Collections.<String> emptyList());
                        realmObject = new io.realm.UPQRPayRecordRealmProxy();
                        // Cached before update runs so that a link cycle leading back to this
                        // object resolves to this proxy instead of recursing again.
                        cache.put(object, (RealmObjectProxy) realmObject);
                    } finally {
                        objectContext.clear();
                    }
                }
            }
            if (canUpdate) {
                return update(realm, realmObject, object, cache);
            } else {
                return copy(realm, object, update, cache);
            }
        }
    }

    /**
     * Creates a new row keyed by the source's qr_code and fills every other field from the source.
     * The new proxy is cached right after creation, so cyclic links back to newObject reuse it.
     * Linked coupons and the card are taken from the cache when already handled, or else passed to
     * the linked proxies' copyOrUpdate with the same update flag.
     */
    public static com.obtaza.modellib.thrift.unqr.UPQRPayRecord copy(Realm realm, com.obtaza.modellib.thrift.unqr.UPQRPayRecord newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (com.obtaza.modellib.thrift.unqr.UPQRPayRecord) cachedRealmObject;
        } else {
            // rejecting default values to avoid creating unexpected objects from RealmModel/RealmList fields.
            com.obtaza.modellib.thrift.unqr.UPQRPayRecord realmObject = realm.createObjectInternal(com.obtaza.modellib.thrift.unqr.UPQRPayRecord.class, ((UPQRPayRecordRealmProxyInterface) newObject).realmGet$qr_code(), false, Collections.<String>emptyList());
            cache.put(newObject, (RealmObjectProxy) realmObject);
            UPQRPayRecordRealmProxyInterface realmObjectSource = (UPQRPayRecordRealmProxyInterface) newObject;
            UPQRPayRecordRealmProxyInterface realmObjectCopy = (UPQRPayRecordRealmProxyInterface) realmObject;

            realmObjectCopy.realmSet$status(realmObjectSource.realmGet$status());
            realmObjectCopy.realmSet$amount(realmObjectSource.realmGet$amount());
            realmObjectCopy.realmSet$merchant_id(realmObjectSource.realmGet$merchant_id());
            realmObjectCopy.realmSet$merchant_name(realmObjectSource.realmGet$merchant_name());

            RealmList<com.obtaza.modellib.thrift.unqr.UPCoupon> couponInfoList = realmObjectSource.realmGet$couponInfo();
            // A null source list leaves the new row's list empty; the target list starts empty, so
            // items are simply appended in source order.
            if (couponInfoList != null) {
                RealmList<com.obtaza.modellib.thrift.unqr.UPCoupon> couponInfoRealmList = realmObjectCopy.realmGet$couponInfo();
                for (int i = 0; i < couponInfoList.size(); i++) {
                    com.obtaza.modellib.thrift.unqr.UPCoupon couponInfoItem = couponInfoList.get(i);
                    com.obtaza.modellib.thrift.unqr.UPCoupon cachecouponInfo = (com.obtaza.modellib.thrift.unqr.UPCoupon) cache.get(couponInfoItem);
                    if (cachecouponInfo != null) {
                        couponInfoRealmList.add(cachecouponInfo);
                    } else {
                        couponInfoRealmList.add(UPCouponRealmProxy.copyOrUpdate(realm, couponInfoItem, update, cache));
                    }
                }
            }

            realmObjectCopy.realmSet$orig_amt(realmObjectSource.realmGet$orig_amt());
            realmObjectCopy.realmSet$order_no(realmObjectSource.realmGet$order_no());
            realmObjectCopy.realmSet$order_time(realmObjectSource.realmGet$order_time());
            realmObjectCopy.realmSet$voucher_num(realmObjectSource.realmGet$voucher_num());
            realmObjectCopy.realmSet$order_type(realmObjectSource.realmGet$order_type());

            com.obtaza.modellib.thrift.unqr.UPBankCard cardObj = realmObjectSource.realmGet$card();
            // A null source card writes a null link explicitly through the checked setter.
            if (cardObj == null) {
                realmObjectCopy.realmSet$card(null);
            } else {
                com.obtaza.modellib.thrift.unqr.UPBankCard cachecard = (com.obtaza.modellib.thrift.unqr.UPBankCard) cache.get(cardObj);
                if (cachecard != null) {
                    realmObjectCopy.realmSet$card(cachecard);
                } else {
                    realmObjectCopy.realmSet$card(UPBankCardRealmProxy.copyOrUpdate(realm, cardObj, update, cache));
                }
            }

            // Scalar fields are copied in schema order; the two links are the only fields that
            // recurse.
            realmObjectCopy.realmSet$mode(realmObjectSource.realmGet$mode());

            return realmObject;
        }
    }

    /**
     * Writes one object through native table calls without creating proxies and returns its row
     * index. An object already in a Realm with this file path returns its own row index and gets
     * no cache entry. Otherwise a new row is created for its key, and a key already present is
     * passed to throwDuplicatePrimaryKeyException, so this path does not update existing rows.
     */
    public static long insert(Realm realm, com.obtaza.modellib.thrift.unqr.UPQRPayRecord object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null
            && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(com.obtaza.modellib.thrift.unqr.UPQRPayRecord.class);
        // The native pointer is fetched once and reused for every cell write below.
        long tableNativePtr = table.getNativePtr();
        UPQRPayRecordColumnInfo columnInfo = (UPQRPayRecordColumnInfo) realm.schema.getColumnInfo(com.obtaza.modellib.thrift.unqr.UPQRPayRecord.class);
        long pkColumnIndex = table.getPrimaryKey();
        String value = ((UPQRPayRecordRealmProxyInterface) object).realmGet$qr_code();
        long rowIndex = -1L;
        if (value == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, value);
        }
        if (rowIndex == -1L) {
            // A null key is passed on unchanged, which the nullable key column permits.
            rowIndex = OsObject.createRowWithPrimaryKey(table, value);
        } else {
            Table.throwDuplicatePrimaryKeyException(value);
        }
        // Caching the row index before the links are walked lets a cycle that comes back to this
        // object reuse the index.
        cache.put(object, rowIndex);
        String realmGet$status = ((UPQRPayRecordRealmProxyInterface) object).realmGet$status();
        // Null strings are not written at all, leaving the new row's cell as created, which
        // differs from insertOrUpdate, which writes setNull explicitly.
        if (realmGet$status != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.statusIndex, rowIndex, realmGet$status, false);
        }
        String realmGet$amount = ((UPQRPayRecordRealmProxyInterface) object).realmGet$amount();
        if (realmGet$amount != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.amountIndex, rowIndex, realmGet$amount, false);
        }
        String realmGet$merchant_id = ((UPQRPayRecordRealmProxyInterface) object).realmGet$merchant_id();
        if (realmGet$merchant_id != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.merchant_idIndex, rowIndex, realmGet$merchant_id, false);
        }
        String realmGet$merchant_name = ((UPQRPayRecordRealmProxyInterface) object).realmGet$merchant_name();
        if (realmGet$merchant_name != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.merchant_nameIndex, rowIndex, realmGet$merchant_name, false);
        }

        RealmList<com.obtaza.modellib.thrift.unqr.UPCoupon> couponInfoList = ((UPQRPayRecordRealmProxyInterface) object).realmGet$couponInfo();
        if (couponInfoList != null) {
            // The row is new, so its list starts empty and is not cleared before appending.
            long couponInfoNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.couponInfoIndex, rowIndex);
            for (com.obtaza.modellib.thrift.unqr.UPCoupon couponInfoItem : couponInfoList) {
                Long cacheItemIndexcouponInfo = cache.get(couponInfoItem);
                if (cacheItemIndexcouponInfo == null) {
                    // An uncached coupon is inserted through its own proxy, which returns the row
                    // index to link; a cached one reuses the index already stored.
                    cacheItemIndexcouponInfo = UPCouponRealmProxy.insert(realm, couponInfoItem, cache);
                }
                LinkView.nativeAdd(couponInfoNativeLinkViewPtr, cacheItemIndexcouponInfo);
            }
        }

        String realmGet$orig_amt = ((UPQRPayRecordRealmProxyInterface) object).realmGet$orig_amt();
        if (realmGet$orig_amt != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.orig_amtIndex, rowIndex, realmGet$orig_amt, false);
        }
        String realmGet$order_no = ((UPQRPayRecordRealmProxyInterface) object).realmGet$order_no();
        if (realmGet$order_no != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.order_noIndex, rowIndex, realmGet$order_no, false);
        }
        String realmGet$order_time = ((UPQRPayRecordRealmProxyInterface) object).realmGet$order_time();
        if (realmGet$order_time != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.order_timeIndex, rowIndex, realmGet$order_time, false);
        }
        String realmGet$voucher_num = ((UPQRPayRecordRealmProxyInterface) object).realmGet$voucher_num();
        if (realmGet$voucher_num != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.voucher_numIndex, rowIndex, realmGet$voucher_num, false);
        }
        String realmGet$order_type = ((UPQRPayRecordRealmProxyInterface) object).realmGet$order_type();
        if (realmGet$order_type != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.order_typeIndex, rowIndex, realmGet$order_type, false);
        }

        com.obtaza.modellib.thrift.unqr.UPBankCard cardObj = ((UPQRPayRecordRealmProxyInterface) object).realmGet$card();
        if (cardObj != null) {
            Long cachecard = cache.get(cardObj);
            if (cachecard == null) {
                cachecard = UPBankCardRealmProxy.insert(realm, cardObj, cache);
            }
            // Links the row to the card's row index; a null card leaves the link as the new row
            // has it.
            Table.nativeSetLink(tableNativePtr, columnInfo.cardIndex, rowIndex, cachecard, false);
        }

        String realmGet$mode = ((UPQRPayRecordRealmProxyInterface) object).realmGet$mode();
        if (realmGet$mode != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.modeIndex, rowIndex, realmGet$mode, false);
        }
        return rowIndex;
    }

    /**
     * Batch form of insert: table, native pointer, column map and key column are resolved once for
     * the whole iterator. Objects already in the cache are skipped, so duplicates in the input are
     * written once. Objects already in a Realm with this file path are cached with their own row
     * index without writing anything.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(com.obtaza.modellib.thrift.unqr.UPQRPayRecord.class);
        long tableNativePtr = table.getNativePtr();
        UPQRPayRecordColumnInfo columnInfo = (UPQRPayRecordColumnInfo) realm.schema.getColumnInfo(com.obtaza.modellib.thrift.unqr.UPQRPayRecord.class);
        long pkColumnIndex = table.getPrimaryKey();
        com.obtaza.modellib.thrift.unqr.UPQRPayRecord object = null;
        while (objects.hasNext()) {
            object = (com.obtaza.modellib.thrift.unqr.UPQRPayRecord) objects.next();
            // Example: an iterator yielding the same unmanaged object twice writes it on the first
            // pass and skips it on the second.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null
                    && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                String value = ((UPQRPayRecordRealmProxyInterface) object).realmGet$qr_code();
                long rowIndex = -1L;
                if (value == null) {
                    rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
                } else {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, value);
                }
                if (rowIndex == -1L) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, value);
                } else {
                    // As in the single-object insert, a key already in the table is passed to
                    // throwDuplicatePrimaryKeyException instead of being updated.
                    Table.throwDuplicatePrimaryKeyException(value);
                }
                cache.put(object, rowIndex);
                String realmGet$status = ((UPQRPayRecordRealmProxyInterface) object).realmGet$status();
                if (realmGet$status != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.statusIndex, rowIndex, realmGet$status, false);
                }
                String realmGet$amount = ((UPQRPayRecordRealmProxyInterface) object).realmGet$amount();
                if (realmGet$amount != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.amountIndex, rowIndex, realmGet$amount, false);
                }
                String realmGet$merchant_id = ((UPQRPayRecordRealmProxyInterface) object).realmGet$merchant_id();
                if (realmGet$merchant_id != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.merchant_idIndex, rowIndex, realmGet$merchant_id, false);
                }
                String realmGet$merchant_name = ((UPQRPayRecordRealmProxyInterface) object).realmGet$merchant_name();
                if (realmGet$merchant_name != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.merchant_nameIndex, rowIndex, realmGet$merchant_name, false);
                }

                RealmList<com.obtaza.modellib.thrift.unqr.UPCoupon> couponInfoList = ((UPQRPayRecordRealmProxyInterface) object).realmGet$couponInfo();
                if (couponInfoList != null) {
                    long couponInfoNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.couponInfoIndex, rowIndex);
                    for (com.obtaza.modellib.thrift.unqr.UPCoupon couponInfoItem : couponInfoList) {
                        Long cacheItemIndexcouponInfo = cache.get(couponInfoItem);
                        if (cacheItemIndexcouponInfo == null) {
                            cacheItemIndexcouponInfo = UPCouponRealmProxy.insert(realm, couponInfoItem, cache);
                        }
                        LinkView.nativeAdd(couponInfoNativeLinkViewPtr, cacheItemIndexcouponInfo);
                    }
                }

                String realmGet$orig_amt = ((UPQRPayRecordRealmProxyInterface) object).realmGet$orig_amt();
                if (realmGet$orig_amt != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.orig_amtIndex, rowIndex, realmGet$orig_amt, false);
                }
                String realmGet$order_no = ((UPQRPayRecordRealmProxyInterface) object).realmGet$order_no();
                if (realmGet$order_no != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.order_noIndex, rowIndex, realmGet$order_no, false);
                }
                String realmGet$order_time = ((UPQRPayRecordRealmProxyInterface) object).realmGet$order_time();
                if (realmGet$order_time != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.order_timeIndex, rowIndex, realmGet$order_time, false);
                }
                String realmGet$voucher_num = ((UPQRPayRecordRealmProxyInterface) object).realmGet$voucher_num();
                if (realmGet$voucher_num != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.voucher_numIndex, rowIndex, realmGet$voucher_num, false);
                }
                String realmGet$order_type = ((UPQRPayRecordRealmProxyInterface) object).realmGet$order_type();
                if (realmGet$order_type != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.order_typeIndex, rowIndex, realmGet$order_type, false);
                }

                com.obtaza.modellib.thrift.unqr.UPBankCard cardObj = ((UPQRPayRecordRealmProxyInterface) object).realmGet$card();
                if (cardObj != null) {
                    Long cachecard = cache.get(cardObj);
                    if (cachecard == null) {
                        cachecard = UPBankCardRealmProxy.insert(realm, cardObj, cache);
                    }
                    // Sets the card link through the Table object instead of the native pointer;
                    // the row index written comes from the same cache or insert lookup.
                    table.setLink(columnInfo.cardIndex, rowIndex, cachecard, false);
                }

                String realmGet$mode = ((UPQRPayRecordRealmProxyInterface) object).realmGet$mode();
                if (realmGet$mode != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.modeIndex, rowIndex, realmGet$mode, false);
                }
            }
        }
    }

    /**
     * Writes one object by key, reusing an existing row with the same qr_code instead of rejecting
     * it. Every field is written, with null values turned into setNull, an empty link or a cleared
     * list, so the stored row ends up matching the object exactly. Example: a stored row with
     * status "A" and an object whose status is null leaves status null afterwards.
     */
    public static long insertOrUpdate(Realm realm, com.obtaza.modellib.thrift.unqr.UPQRPayRecord object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null
            && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(com.obtaza.modellib.thrift.unqr.UPQRPayRecord.class);
        long tableNativePtr = table.getNativePtr();
        UPQRPayRecordColumnInfo columnInfo = (UPQRPayRecordColumnInfo) realm.schema.getColumnInfo(com.obtaza.modellib.thrift.unqr.UPQRPayRecord.class);
        long pkColumnIndex = table.getPrimaryKey();
        String value = ((UPQRPayRecordRealmProxyInterface) object).realmGet$qr_code();
        long rowIndex = -1L;
        if (value == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, value);
        }
        // A missing key creates the row; a found key keeps rowIndex pointing at the existing row,
        // which the writes below then overwrite.
        if (rowIndex == -1L) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, value);
        }
        cache.put(object, rowIndex);
        String realmGet$status = ((UPQRPayRecordRealmProxyInterface) object).realmGet$status();
        if (realmGet$status != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.statusIndex, rowIndex, realmGet$status, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.statusIndex, rowIndex, false);
        }
        String realmGet$amount = ((UPQRPayRecordRealmProxyInterface) object).realmGet$amount();
        if (realmGet$amount != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.amountIndex, rowIndex, realmGet$amount, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.amountIndex, rowIndex, false);
        }
        String realmGet$merchant_id = ((UPQRPayRecordRealmProxyInterface) object).realmGet$merchant_id();
        if (realmGet$merchant_id != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.merchant_idIndex, rowIndex, realmGet$merchant_id, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.merchant_idIndex, rowIndex, false);
        }
        String realmGet$merchant_name = ((UPQRPayRecordRealmProxyInterface) object).realmGet$merchant_name();
        if (realmGet$merchant_name != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.merchant_nameIndex, rowIndex, realmGet$merchant_name, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.merchant_nameIndex, rowIndex, false);
        }

        // The list is cleared before re-adding because the row may already hold links; with a null
        // source list it ends up empty.
        long couponInfoNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.couponInfoIndex, rowIndex);
        LinkView.nativeClear(couponInfoNativeLinkViewPtr);
        RealmList<com.obtaza.modellib.thrift.unqr.UPCoupon> couponInfoList = ((UPQRPayRecordRealmProxyInterface) object).realmGet$couponInfo();
        if (couponInfoList != null) {
            for (com.obtaza.modellib.thrift.unqr.UPCoupon couponInfoItem : couponInfoList) {
                Long cacheItemIndexcouponInfo = cache.get(couponInfoItem);
                if (cacheItemIndexcouponInfo == null) {
                    // Linked coupons are themselves inserted or updated by key, so a coupon row
                    // that already exists is updated rather than rejected.
                    cacheItemIndexcouponInfo = UPCouponRealmProxy.insertOrUpdate(realm, couponInfoItem, cache);
                }
                LinkView.nativeAdd(couponInfoNativeLinkViewPtr, cacheItemIndexcouponInfo);
            }
        }

        String realmGet$orig_amt = ((UPQRPayRecordRealmProxyInterface) object).realmGet$orig_amt();
        if (realmGet$orig_amt != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.orig_amtIndex, rowIndex, realmGet$orig_amt, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.orig_amtIndex, rowIndex, false);
        }
        String realmGet$order_no = ((UPQRPayRecordRealmProxyInterface) object).realmGet$order_no();
        if (realmGet$order_no != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.order_noIndex, rowIndex, realmGet$order_no, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.order_noIndex, rowIndex, false);
        }
        String realmGet$order_time = ((UPQRPayRecordRealmProxyInterface) object).realmGet$order_time();
        if (realmGet$order_time != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.order_timeIndex, rowIndex, realmGet$order_time, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.order_timeIndex, rowIndex, false);
        }
        String realmGet$voucher_num = ((UPQRPayRecordRealmProxyInterface) object).realmGet$voucher_num();
        if (realmGet$voucher_num != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.voucher_numIndex, rowIndex, realmGet$voucher_num, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.voucher_numIndex, rowIndex, false);
        }
        String realmGet$order_type = ((UPQRPayRecordRealmProxyInterface) object).realmGet$order_type();
        if (realmGet$order_type != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.order_typeIndex, rowIndex, realmGet$order_type, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.order_typeIndex, rowIndex, false);
        }

        com.obtaza.modellib.thrift.unqr.UPBankCard cardObj = ((UPQRPayRecordRealmProxyInterface) object).realmGet$card();
        if (cardObj != null) {
            Long cachecard = cache.get(cardObj);
            if (cachecard == null) {
                cachecard = UPBankCardRealmProxy.insertOrUpdate(realm, cardObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.cardIndex, rowIndex, cachecard, false);
        } else {
            // A null card removes any link the existing row had.
            Table.nativeNullifyLink(tableNativePtr, columnInfo.cardIndex, rowIndex);
        }

        String realmGet$mode = ((UPQRPayRecordRealmProxyInterface) object).realmGet$mode();
        if (realmGet$mode != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.modeIndex, rowIndex, realmGet$mode, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.modeIndex, rowIndex, false);
        }
        return rowIndex;
    }

    /**
     * Batch form of insertOrUpdate with the same per-object rules: input duplicates are skipped
     * through the cache, objects already in this file just record their row index, and every other
     * object has every field overwritten, nulls included.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(com.obtaza.modellib.thrift.unqr.UPQRPayRecord.class);
        long tableNativePtr = table.getNativePtr();
        UPQRPayRecordColumnInfo columnInfo = (UPQRPayRecordColumnInfo) realm.schema.getColumnInfo(com.obtaza.modellib.thrift.unqr.UPQRPayRecord.class);
        long pkColumnIndex = table.getPrimaryKey();
        com.obtaza.modellib.thrift.unqr.UPQRPayRecord object = null;
        while (objects.hasNext()) {
            object = (com.obtaza.modellib.thrift.unqr.UPQRPayRecord) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null
                    && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                String value = ((UPQRPayRecordRealmProxyInterface) object).realmGet$qr_code();
                long rowIndex = -1L;
                if (value == null) {
                    rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
                } else {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, value);
                }
                if (rowIndex == -1L) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, value);
                }
                cache.put(object, rowIndex);
                String realmGet$status = ((UPQRPayRecordRealmProxyInterface) object).realmGet$status();
                if (realmGet$status != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.statusIndex, rowIndex, realmGet$status, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.statusIndex, rowIndex, false);
                }
                String realmGet$amount = ((UPQRPayRecordRealmProxyInterface) object).realmGet$amount();
                if (realmGet$amount != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.amountIndex, rowIndex, realmGet$amount, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.amountIndex, rowIndex, false);
                }
                String realmGet$merchant_id = ((UPQRPayRecordRealmProxyInterface) object).realmGet$merchant_id();
                if (realmGet$merchant_id != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.merchant_idIndex, rowIndex, realmGet$merchant_id, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.merchant_idIndex, rowIndex, false);
                }
                String realmGet$merchant_name = ((UPQRPayRecordRealmProxyInterface) object).realmGet$merchant_name();
                if (realmGet$merchant_name != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.merchant_nameIndex, rowIndex, realmGet$merchant_name, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.merchant_nameIndex, rowIndex, false);
                }

                // As in the single form, the row's coupon list is emptied before it is rebuilt
                // from the source list.
                long couponInfoNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.couponInfoIndex, rowIndex);
                LinkView.nativeClear(couponInfoNativeLinkViewPtr);
                RealmList<com.obtaza.modellib.thrift.unqr.UPCoupon> couponInfoList = ((UPQRPayRecordRealmProxyInterface) object).realmGet$couponInfo();
                if (couponInfoList != null) {
                    for (com.obtaza.modellib.thrift.unqr.UPCoupon couponInfoItem : couponInfoList) {
                        Long cacheItemIndexcouponInfo = cache.get(couponInfoItem);
                        if (cacheItemIndexcouponInfo == null) {
                            cacheItemIndexcouponInfo = UPCouponRealmProxy.insertOrUpdate(realm, couponInfoItem, cache);
                        }
                        LinkView.nativeAdd(couponInfoNativeLinkViewPtr, cacheItemIndexcouponInfo);
                    }
                }

                String realmGet$orig_amt = ((UPQRPayRecordRealmProxyInterface) object).realmGet$orig_amt();
                if (realmGet$orig_amt != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.orig_amtIndex, rowIndex, realmGet$orig_amt, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.orig_amtIndex, rowIndex, false);
                }
                String realmGet$order_no = ((UPQRPayRecordRealmProxyInterface) object).realmGet$order_no();
                if (realmGet$order_no != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.order_noIndex, rowIndex, realmGet$order_no, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.order_noIndex, rowIndex, false);
                }
                String realmGet$order_time = ((UPQRPayRecordRealmProxyInterface) object).realmGet$order_time();
                if (realmGet$order_time != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.order_timeIndex, rowIndex, realmGet$order_time, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.order_timeIndex, rowIndex, false);
                }
                String realmGet$voucher_num = ((UPQRPayRecordRealmProxyInterface) object).realmGet$voucher_num();
                if (realmGet$voucher_num != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.voucher_numIndex, rowIndex, realmGet$voucher_num, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.voucher_numIndex, rowIndex, false);
                }
                String realmGet$order_type = ((UPQRPayRecordRealmProxyInterface) object).realmGet$order_type();
                if (realmGet$order_type != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.order_typeIndex, rowIndex, realmGet$order_type, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.order_typeIndex, rowIndex, false);
                }

                com.obtaza.modellib.thrift.unqr.UPBankCard cardObj = ((UPQRPayRecordRealmProxyInterface) object).realmGet$card();
                if (cardObj != null) {
                    Long cachecard = cache.get(cardObj);
                    if (cachecard == null) {
                        cachecard = UPBankCardRealmProxy.insertOrUpdate(realm, cardObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.cardIndex, rowIndex, cachecard, false);
                } else {
                    Table.nativeNullifyLink(tableNativePtr, columnInfo.cardIndex, rowIndex);
                }

                String realmGet$mode = ((UPQRPayRecordRealmProxyInterface) object).realmGet$mode();
                if (realmGet$mode != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.modeIndex, rowIndex, realmGet$mode, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.modeIndex, rowIndex, false);
                }
            }
        }
    }

    /**
     * Builds an unmanaged copy of a managed object, following links up to maxDepth levels; beyond
     * that, or for a null source, it returns null. The cache maps each managed object to its copy
     * and the shallowest depth it was reached at, so shared or cyclic objects become one shared
     * copy. Example with maxDepth 1: the root at depth 0 copies its coupons and card at depth 1,
     * and their own links at that level are cut off.
     */
    public static com.obtaza.modellib.thrift.unqr.UPQRPayRecord createDetachedCopy(com.obtaza.modellib.thrift.unqr.UPQRPayRecord realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        UPQRPayRecordRealmProxyInterface unmanagedObject;
        final RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        if (cachedObject != null) {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (com.obtaza.modellib.thrift.unqr.UPQRPayRecord) cachedObject.object;
            }
            unmanagedObject = (UPQRPayRecordRealmProxyInterface) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        } else {
            // A new copy is cached before its fields are filled so that a link cycle back to this
            // object returns this copy instead of recursing.
            unmanagedObject = new com.obtaza.modellib.thrift.unqr.UPQRPayRecord();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, (RealmModel) unmanagedObject));
        }
        UPQRPayRecordRealmProxyInterface unmanagedCopy = unmanagedObject;
        UPQRPayRecordRealmProxyInterface realmSource = (UPQRPayRecordRealmProxyInterface) realmObject;

        // The key is copied like any other field because the target is unmanaged; the managed
        // setter that refuses key changes is not involved here.
        unmanagedCopy.realmSet$qr_code(realmSource.realmGet$qr_code());

        unmanagedCopy.realmSet$status(realmSource.realmGet$status());

        unmanagedCopy.realmSet$amount(realmSource.realmGet$amount());

        unmanagedCopy.realmSet$merchant_id(realmSource.realmGet$merchant_id());

        unmanagedCopy.realmSet$merchant_name(realmSource.realmGet$merchant_name());

        // Deep copy of couponInfo
        if (currentDepth == maxDepth) {
            unmanagedCopy.realmSet$couponInfo(null);
        } else {
            RealmList<com.obtaza.modellib.thrift.unqr.UPCoupon> managedcouponInfoList = realmSource.realmGet$couponInfo();
            RealmList<com.obtaza.modellib.thrift.unqr.UPCoupon> unmanagedcouponInfoList = new RealmList<com.obtaza.modellib.thrift.unqr.UPCoupon>();
            unmanagedCopy.realmSet$couponInfo(unmanagedcouponInfoList);
            int nextDepth = currentDepth + 1;
            // The size is read once before the loop; each element is copied one level deeper with
            // the shared cache.
            int size = managedcouponInfoList.size();
            for (int i = 0; i < size; i++) {
                com.obtaza.modellib.thrift.unqr.UPCoupon item = UPCouponRealmProxy.createDetachedCopy(managedcouponInfoList.get(i), nextDepth, maxDepth, cache);
                unmanagedcouponInfoList.add(item);
            }
        }

        unmanagedCopy.realmSet$orig_amt(realmSource.realmGet$orig_amt());

        unmanagedCopy.realmSet$order_no(realmSource.realmGet$order_no());

        unmanagedCopy.realmSet$order_time(realmSource.realmGet$order_time());

        unmanagedCopy.realmSet$voucher_num(realmSource.realmGet$voucher_num());

        unmanagedCopy.realmSet$order_type(realmSource.realmGet$order_type());

        // Deep copy of card
        unmanagedCopy.realmSet$card(UPBankCardRealmProxy.createDetachedCopy(realmSource.realmGet$card(), currentDepth + 1, maxDepth, cache));

        unmanagedCopy.realmSet$mode(realmSource.realmGet$mode());

        return (com.obtaza.modellib.thrift.unqr.UPQRPayRecord) unmanagedObject;
    }

    /**
     * Overwrites the managed target with every field of newObject except qr_code, which is the key
     * used to find the target and cannot change. The coupon list is cleared and rebuilt, and
     * linked objects not yet in the cache are copied or updated with update forced to true. A null
     * source list leaves the target list empty; a null source card clears the target link.
     */
    static com.obtaza.modellib.thrift.unqr.UPQRPayRecord update(Realm realm, com.obtaza.modellib.thrift.unqr.UPQRPayRecord realmObject, com.obtaza.modellib.thrift.unqr.UPQRPayRecord newObject, Map<RealmModel, RealmObjectProxy> cache) {
        UPQRPayRecordRealmProxyInterface realmObjectTarget = (UPQRPayRecordRealmProxyInterface) realmObject;
        UPQRPayRecordRealmProxyInterface realmObjectSource = (UPQRPayRecordRealmProxyInterface) newObject;
        realmObjectTarget.realmSet$status(realmObjectSource.realmGet$status());
        realmObjectTarget.realmSet$amount(realmObjectSource.realmGet$amount());
        realmObjectTarget.realmSet$merchant_id(realmObjectSource.realmGet$merchant_id());
        realmObjectTarget.realmSet$merchant_name(realmObjectSource.realmGet$merchant_name());
        RealmList<com.obtaza.modellib.thrift.unqr.UPCoupon> couponInfoList = realmObjectSource.realmGet$couponInfo();
        RealmList<com.obtaza.modellib.thrift.unqr.UPCoupon> couponInfoRealmList = realmObjectTarget.realmGet$couponInfo();
        // Clearing happens before the null check, so a source with no list empties the target's
        // list instead of keeping old links.
        couponInfoRealmList.clear();
        if (couponInfoList != null) {
            for (int i = 0; i < couponInfoList.size(); i++) {
                com.obtaza.modellib.thrift.unqr.UPCoupon couponInfoItem = couponInfoList.get(i);
                com.obtaza.modellib.thrift.unqr.UPCoupon cachecouponInfo = (com.obtaza.modellib.thrift.unqr.UPCoupon) cache.get(couponInfoItem);
                if (cachecouponInfo != null) {
                    couponInfoRealmList.add(cachecouponInfo);
                } else {
                    // Here update is passed as true regardless of the caller's flag, since this
                    // method only runs on the update path.
                    couponInfoRealmList.add(UPCouponRealmProxy.copyOrUpdate(realm, couponInfoItem, true, cache));
                }
            }
        }
        realmObjectTarget.realmSet$orig_amt(realmObjectSource.realmGet$orig_amt());
        realmObjectTarget.realmSet$order_no(realmObjectSource.realmGet$order_no());
        realmObjectTarget.realmSet$order_time(realmObjectSource.realmGet$order_time());
        realmObjectTarget.realmSet$voucher_num(realmObjectSource.realmGet$voucher_num());
        realmObjectTarget.realmSet$order_type(realmObjectSource.realmGet$order_type());
        com.obtaza.modellib.thrift.unqr.UPBankCard cardObj = realmObjectSource.realmGet$card();
        if (cardObj == null) {
            realmObjectTarget.realmSet$card(null);
        } else {
            com.obtaza.modellib.thrift.unqr.UPBankCard cachecard = (com.obtaza.modellib.thrift.unqr.UPBankCard) cache.get(cardObj);
            if (cachecard != null) {
                realmObjectTarget.realmSet$card(cachecard);
            } else {
                realmObjectTarget.realmSet$card(UPBankCardRealmProxy.copyOrUpdate(realm, cardObj, true, cache));
            }
        }
        // Fields are written in schema order, which is the same order copy uses.
        realmObjectTarget.realmSet$mode(realmObjectSource.realmGet$mode());
        return realmObject;
    }

    @Override
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("UPQRPayRecord = proxy[");
        stringBuilder.append("{qr_code:");
        stringBuilder.append(realmGet$qr_code() != null ? realmGet$qr_code() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{status:");
        stringBuilder.append(realmGet$status() != null ? realmGet$status() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{amount:");
        stringBuilder.append(realmGet$amount() != null ? realmGet$amount() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{merchant_id:");
        stringBuilder.append(realmGet$merchant_id() != null ? realmGet$merchant_id() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{merchant_name:");
        stringBuilder.append(realmGet$merchant_name() != null ? realmGet$merchant_name() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{couponInfo:");
        stringBuilder.append("RealmList<UPCoupon>[").append(realmGet$couponInfo().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{orig_amt:");
        stringBuilder.append(realmGet$orig_amt() != null ? realmGet$orig_amt() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{order_no:");
        stringBuilder.append(realmGet$order_no() != null ? realmGet$order_no() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{order_time:");
        stringBuilder.append(realmGet$order_time() != null ? realmGet$order_time() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{voucher_num:");
        stringBuilder.append(realmGet$voucher_num() != null ? realmGet$voucher_num() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{order_type:");
        stringBuilder.append(realmGet$order_type() != null ? realmGet$order_type() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{card:");
        stringBuilder.append(realmGet$card() != null ? "UPBankCard" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{mode:");
        stringBuilder.append(realmGet$mode() != null ? realmGet$mode() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // The 64-bit row index is folded into an int by XOR-ing its high half into its low half.
        // Example: an index of 0x1_0000_0002 gives 2 XOR 1, which is 3.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass test means a plain unmanaged UPQRPayRecord never equals a proxy, even with
        // identical field values.
        if (o == null || getClass() != o.getClass()) return false;

        UPQRPayRecordRealmProxy aUPQRPayRecord = (UPQRPayRecordRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aUPQRPayRecord.proxyState.getRealm$realm().getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aUPQRPayRecord.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // The row index is compared last; the path and table checks have already ruled out rows of
        // other tables or files that share the same index.
        if (proxyState.getRow$realm().getIndex() != aUPQRPayRecord.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

}
