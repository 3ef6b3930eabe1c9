/*
 * Binds the PaymentConfig model to a Realm table of nine columns, three non-null booleans and six
 * nullable strings, so that reads and writes on a managed instance go straight to a database row.
 * realm$injectObjectContext attaches each proxy to its Realm, its row and its column indexes.
 * After that, every accessor checks that the Realm is usable and reads or writes the row through
 * the index held in PaymentConfigColumnInfo. Static helpers describe and check the expected table
 * layout, build managed objects from a JSONObject or a JsonReader, copy or bulk-insert plain
 * objects into a Realm, and make depth-limited detached copies; a per-operation cache maps each
 * source object to the object or row made for it. equals and hashCode compare the Realm path,
 * table name and row index rather than field values.
 */
package io.realm;

import android.annotation.TargetApi;
import android.util.JsonReader;
import android.util.JsonToken;

import com.obtaza.modellib.thrift.unqr.PaymentConfig;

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

/**
 * A PaymentConfig subclass whose field values live in a database row instead of in the object. It
 * stays unusable until realm$injectObjectContext has filled proxyState and columnInfo, and the
 * constructor below already depends on that.
 */
public class PaymentConfigRealmProxy extends PaymentConfig
    implements RealmObjectProxy, PaymentConfigRealmProxyInterface {

    /**
     * Holds the column index of each PaymentConfig field in one open table. The accessors, the
     * native insert helpers and validateTable all address columns through these values. A field
     * added to the model therefore needs an index field here, a lookup in the first constructor
     * and an assignment in copy(ColumnInfo, ColumnInfo).
     */
    static final class PaymentConfigColumnInfo extends ColumnInfo {
        /**
         * Each value is the column position resolved by name in the table the row belongs to. The
         * values are long because the Row and Table calls take long column indexes.
         */
        long has_pay_passwordIndex;
        long pin_freeIndex;
        long pin_free_amountIndex;
        long trade_limit_per_dayIndex;
        long trade_limit_per_timesIndex;
        long limit_per_dayIndex;
        long limit_per_timesIndex;
        long pin_free_limit_per_dayIndex;
        long has_bank_cardIndex;

        /**
         * Resolves each of the nine columns in the given table by name and expected type, and
         * stores the result in the matching field. super(9) sizes the base details for exactly
         * these nine entries, so the count must change together with the calls below.
         */
        PaymentConfigColumnInfo(SharedRealm sharedRealm, Table table) {
            super(9);
            this.has_pay_passwordIndex = addColumnDetails(table, "has_pay_password", RealmFieldType.BOOLEAN);
            this.pin_freeIndex = addColumnDetails(table, "pin_free", RealmFieldType.BOOLEAN);
            this.pin_free_amountIndex = addColumnDetails(table, "pin_free_amount", RealmFieldType.STRING);
            this.trade_limit_per_dayIndex = addColumnDetails(table, "trade_limit_per_day", RealmFieldType.STRING);
            this.trade_limit_per_timesIndex = addColumnDetails(table, "trade_limit_per_times", RealmFieldType.STRING);
            this.limit_per_dayIndex = addColumnDetails(table, "limit_per_day", RealmFieldType.STRING);
            this.limit_per_timesIndex = addColumnDetails(table, "limit_per_times", RealmFieldType.STRING);
            this.pin_free_limit_per_dayIndex = addColumnDetails(table, "pin_free_limit_per_day", RealmFieldType.STRING);
            this.has_bank_cardIndex = addColumnDetails(table, "has_bank_card", RealmFieldType.BOOLEAN);
        }

        /**
         * Builds a copy of another info object. The base constructor carries over the shared state
         * and the mutable flag, then copy(src, this) carries over the nine indexes. Without that
         * call the indexes would stay at zero and every accessor would address column 0.
         */
        PaymentConfigColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        /**
         * Gives the base class an independent copy with the requested mutability. All nine indexes
         * travel through the copy constructor above.
         */
        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new PaymentConfigColumnInfo(this, mutable);
        }

        /**
         * Both arguments are cast to this type, so passing column info for another model throws
         * ClassCastException before anything is written. All nine indexes are assigned, so
         * afterwards dst addresses the same columns as src.
         */
        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final PaymentConfigColumnInfo src = (PaymentConfigColumnInfo) rawSrc;
            final PaymentConfigColumnInfo dst = (PaymentConfigColumnInfo) rawDst;
            dst.has_pay_passwordIndex = src.has_pay_passwordIndex;
            dst.pin_freeIndex = src.pin_freeIndex;
            dst.pin_free_amountIndex = src.pin_free_amountIndex;
            dst.trade_limit_per_dayIndex = src.trade_limit_per_dayIndex;
            dst.trade_limit_per_timesIndex = src.trade_limit_per_timesIndex;
            dst.limit_per_dayIndex = src.limit_per_dayIndex;
            dst.limit_per_timesIndex = src.limit_per_timesIndex;
            dst.pin_free_limit_per_dayIndex = src.pin_free_limit_per_dayIndex;
            dst.has_bank_cardIndex = src.has_bank_cardIndex;
        }
    }

    /**
     * Built once when the class loads and shared by every caller of getExpectedObjectSchemaInfo;
     * building it does not depend on any open Realm.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();
    /**
     * Both fields stay null until realm$injectObjectContext runs. Any accessor, toString, equals
     * or hashCode called before that throws NullPointerException.
     */
    private PaymentConfigColumnInfo columnInfo;
    private ProxyState<PaymentConfig> proxyState;
    /**
     * Field names in the same order as the schema and the column info. The static block below
     * wraps them in an unmodifiable list, so the shared instance handed out by getFieldNames
     * throws UnsupportedOperationException if a caller tries to change it.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("has_pay_password");
        fieldNames.add("pin_free");
        fieldNames.add("pin_free_amount");
        fieldNames.add("trade_limit_per_day");
        fieldNames.add("trade_limit_per_times");
        fieldNames.add("limit_per_day");
        fieldNames.add("limit_per_times");
        fieldNames.add("pin_free_limit_per_day");
        fieldNames.add("has_bank_card");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * proxyState must already be set by realm$injectObjectContext before this body runs, or this
     * line throws NullPointerException. Marking construction finished switches every setter from
     * the default-value path to plain, validated row writes.
     */
    PaymentConfigRealmProxy() {
        proxyState.setConstructionFinished();
    }

    /**
     * Calling this again is harmless: once proxyState exists, later calls keep the first context.
     * Otherwise the method pulls the Realm, row, column info, default-value flag and excluded
     * fields from BaseRealm.objectContext, which must already describe this object. If the context
     * holds column info of another type, the cast throws ClassCastException.
     */
    @Override
    public void realm$injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (PaymentConfigColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<PaymentConfig>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    /**
     * Each getter first calls checkIfValid, so using the proxy after its Realm has been closed, or
     * from another thread, throws instead of reading the row. The value then comes from the column
     * at has_pay_passwordIndex of the bound row.
     */
    @SuppressWarnings("cast")
    public boolean realmGet$has_pay_password() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.has_pay_passwordIndex);
    }

    /**
     * Works in two modes. While the object is still under construction, the context's
     * default-value flag decides whether the value is written at all; if it is, the write goes
     * through the Table and is flagged as a default. After construction, every call checks the
     * Realm and writes through the Row.
     */
    public void realmSet$has_pay_password(boolean value) {
        if (proxyState.isUnderConstruction()) {
            // Dropping the value keeps the row's contents untouched when the creator asked for
            // defaults to be ignored; copy asks for this by passing false to createObjectInternal.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            // Writes straight into the table at this row's index. The final true flags the write
            // as a default value rather than an explicit one.
            row.getTable().setBoolean(columnInfo.has_pay_passwordIndex, row.getIndex(), value, true);
            return;
        }
        // This validity check runs only after construction; during construction the method has
        // already returned above.
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.has_pay_passwordIndex, value);
    }

    /**
     * Follows the same steps as the has_pay_password getter: a validity check, then the pin_free
     * column of the bound row.
     */
    @SuppressWarnings("cast")
    public boolean realmGet$pin_free() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.pin_freeIndex);
    }

    /**
     * Uses the same two modes as realmSet$has_pay_password. The column is non-nullable and the
     * parameter is a primitive, so there is no null branch.
     */
    public void realmSet$pin_free(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.pin_freeIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.pin_freeIndex, value);
    }

    /**
     * Returns null when the column holds null, which the schema allows for all six string fields
     * here.
     */
    @SuppressWarnings("cast")
    public String realmGet$pin_free_amount() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.pin_free_amountIndex);
    }

    /**
     * During construction, a null goes through Table.setNull and a string through Table.setString,
     * both flagged as defaults. After construction, the same split happens on the Row once the
     * validity check has passed.
     */
    public void realmSet$pin_free_amount(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            // The null test comes first because the string write takes a non-null value. setNull
            // is legal only because this column is nullable.
            if (value == null) {
                row.getTable().setNull(columnInfo.pin_free_amountIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.pin_free_amountIndex, row.getIndex(), value, true);
            return;
        }
        // The check precedes both branches, so writing null on a closed Realm throws just as
        // writing a string does.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.pin_free_amountIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.pin_free_amountIndex, value);
    }

    /**
     * Reads the nullable trade_limit_per_day column; a stored null is returned as null.
     */
    @SuppressWarnings("cast")
    public String realmGet$trade_limit_per_day() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.trade_limit_per_dayIndex);
    }

    /**
     * Takes the same construction-time and normal paths as realmSet$pin_free_amount, keyed by
     * trade_limit_per_dayIndex.
     */
    public void realmSet$trade_limit_per_day(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            // A null during construction is stored as a default null, not skipped.
            if (value == null) {
                row.getTable().setNull(columnInfo.trade_limit_per_dayIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.trade_limit_per_dayIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.trade_limit_per_dayIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.trade_limit_per_dayIndex, value);
    }

    /**
     * Reads trade_limit_per_times from the bound row after the validity check; the result may be
     * null.
     */
    @SuppressWarnings("cast")
    public String realmGet$trade_limit_per_times() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.trade_limit_per_timesIndex);
    }

    /**
     * Null and non-null values split the same way as the other string setters; only the index
     * differs.
     */
    public void realmSet$trade_limit_per_times(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.trade_limit_per_timesIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.trade_limit_per_timesIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.trade_limit_per_timesIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.trade_limit_per_timesIndex, value);
    }

    /**
     * Returns the limit_per_day string or null; the validity check comes first.
     */
    @SuppressWarnings("cast")
    public String realmGet$limit_per_day() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.limit_per_dayIndex);
    }

    /**
     * Same pattern keyed by limit_per_dayIndex; with default values rejected during construction,
     * the call has no effect.
     */
    public void realmSet$limit_per_day(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.limit_per_dayIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.limit_per_dayIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.limit_per_dayIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.limit_per_dayIndex, value);
    }

    /**
     * Reads limit_per_times from the bound row; null passes through unchanged.
     */
    @SuppressWarnings("cast")
    public String realmGet$limit_per_times() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.limit_per_timesIndex);
    }

    /**
     * Same pattern keyed by limit_per_timesIndex; after construction an invalid Realm throws
     * before any write.
     */
    public void realmSet$limit_per_times(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.limit_per_timesIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.limit_per_timesIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.limit_per_timesIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.limit_per_timesIndex, value);
    }

    /**
     * Reads pin_free_limit_per_day after the validity check; the result may be null.
     */
    @SuppressWarnings("cast")
    public String realmGet$pin_free_limit_per_day() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.pin_free_limit_per_dayIndex);
    }

    /**
     * Same pattern keyed by pin_free_limit_per_dayIndex; a null is accepted in both modes because
     * the column is nullable.
     */
    public void realmSet$pin_free_limit_per_day(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.pin_free_limit_per_dayIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.pin_free_limit_per_dayIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.pin_free_limit_per_dayIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.pin_free_limit_per_dayIndex, value);
    }

    /**
     * Reads the non-nullable has_bank_card column, so the result is always a plain true or false.
     */
    @SuppressWarnings("cast")
    public boolean realmGet$has_bank_card() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.has_bank_cardIndex);
    }

    /**
     * Same two boolean modes as the other boolean setters, using has_bank_cardIndex.
     */
    public void realmSet$has_bank_card(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.has_bank_cardIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.has_bank_cardIndex, value);
    }

    /**
     * Describes the layout this model expects: a class "PaymentConfig" with nine properties in
     * field order. The three boolean arguments of addProperty are primary key, indexed and
     * required. So no column is a key or indexed, the three booleans are required, and the six
     * strings may hold null, which matches the checks in validateTable.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("PaymentConfig");
        builder.addProperty("has_pay_password", RealmFieldType.BOOLEAN, false, false, true);
        builder.addProperty("pin_free", RealmFieldType.BOOLEAN, false, false, true);
        builder.addProperty("pin_free_amount", RealmFieldType.STRING, false, false, false);
        builder.addProperty("trade_limit_per_day", RealmFieldType.STRING, false, false, false);
        builder.addProperty("trade_limit_per_times", RealmFieldType.STRING, false, false, false);
        builder.addProperty("limit_per_day", RealmFieldType.STRING, false, false, false);
        builder.addProperty("limit_per_times", RealmFieldType.STRING, false, false, false);
        builder.addProperty("pin_free_limit_per_day", RealmFieldType.STRING, false, false, false);
        builder.addProperty("has_bank_card", RealmFieldType.BOOLEAN, false, false, true);
        return builder.build();
    }

    /**
     * Returns the single instance built at class load, so every call hands out the same object.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Checks an existing file's table against this model and returns the column indexes the
     * accessors will use. It throws RealmMigrationNeededException at the first mismatch, in this
     * order: table present, column count, no primary key, then each field's presence, type and
     * nullability. With allowExtraColumns, a table of 10 columns only logs at debug level and
     * continues; a table of 8 columns always fails. Without the flag, 10 columns fail too.
     */
    public static PaymentConfigColumnInfo validateTable(SharedRealm sharedRealm, boolean allowExtraColumns) {
        if (!sharedRealm.hasTable("class_PaymentConfig")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "The 'PaymentConfig' class is missing from the schema for this Realm.");
        }
        Table table = sharedRealm.getTable("class_PaymentConfig");
        // The count is checked before any per-field check, since fewer than 9 columns cannot hold
        // every field.
        final long columnCount = table.getColumnCount();
        if (columnCount != 9) {
            if (columnCount < 9) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field count is less than expected - expected 9 but was " + columnCount);
            }
            if (allowExtraColumns) {
                RealmLog.debug("Field count is more than expected - expected 9 but was %1$d", columnCount);
            } else {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field count is more than expected - expected 9 but was " + columnCount);
            }
        }
        // Collects a name-to-type map for every column, extra ones included. The per-field checks
        // below can then find each field by name wherever it sits in the table.
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        for (long i = 0; i < columnCount; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // Created before the field checks because the nullability checks need each column's index.
        final PaymentConfigColumnInfo columnInfo = new PaymentConfigColumnInfo(sharedRealm, table);

        // The model declares no primary key, so any key on the table counts as a mismatch.
        if (table.hasPrimaryKey()) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Primary Key defined for field " + table.getColumnName(table.getPrimaryKey()) + " was removed.");
        }

        // has_pay_password must exist, be BOOLEAN and be non-nullable, because the accessor type
        // is a primitive boolean that cannot carry null.
        if (!columnTypes.containsKey("has_pay_password")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'has_pay_password' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("has_pay_password") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'boolean' for field 'has_pay_password' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.has_pay_passwordIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'has_pay_password' does support null values in the existing Realm file. Use corresponding boxed type for field 'has_pay_password' or migrate using RealmObjectSchema.setNullable().");
        }

        // pin_free goes through the same three checks as has_pay_password.
        if (!columnTypes.containsKey("pin_free")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'pin_free' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("pin_free") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'boolean' for field 'pin_free' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.pin_freeIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'pin_free' does support null values in the existing Realm file. Use corresponding boxed type for field 'pin_free' or migrate using RealmObjectSchema.setNullable().");
        }

        // String fields follow the reverse nullability rule: the column must accept null, because
        // the setters store null when given null.
        if (!columnTypes.containsKey("pin_free_amount")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'pin_free_amount' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("pin_free_amount") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'pin_free_amount' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.pin_free_amountIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'pin_free_amount' is required. Either set @Required to field 'pin_free_amount' or migrate using RealmObjectSchema.setNullable().");
        }

        // trade_limit_per_day must exist as a nullable STRING column.
        if (!columnTypes.containsKey("trade_limit_per_day")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'trade_limit_per_day' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("trade_limit_per_day") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'trade_limit_per_day' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.trade_limit_per_dayIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'trade_limit_per_day' is required. Either set @Required to field 'trade_limit_per_day' or migrate using RealmObjectSchema.setNullable().");
        }

        // trade_limit_per_times goes through the same string checks.
        if (!columnTypes.containsKey("trade_limit_per_times")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'trade_limit_per_times' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("trade_limit_per_times") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'trade_limit_per_times' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.trade_limit_per_timesIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'trade_limit_per_times' is required. Either set @Required to field 'trade_limit_per_times' or migrate using RealmObjectSchema.setNullable().");
        }

        // limit_per_day goes through the same string checks.
        if (!columnTypes.containsKey("limit_per_day")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'limit_per_day' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("limit_per_day") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'limit_per_day' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.limit_per_dayIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'limit_per_day' is required. Either set @Required to field 'limit_per_day' or migrate using RealmObjectSchema.setNullable().");
        }

        // limit_per_times goes through the same string checks.
        if (!columnTypes.containsKey("limit_per_times")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'limit_per_times' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("limit_per_times") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'limit_per_times' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.limit_per_timesIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'limit_per_times' is required. Either set @Required to field 'limit_per_times' or migrate using RealmObjectSchema.setNullable().");
        }

        // pin_free_limit_per_day is the last string field and is checked the same way.
        if (!columnTypes.containsKey("pin_free_limit_per_day")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'pin_free_limit_per_day' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("pin_free_limit_per_day") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'pin_free_limit_per_day' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.pin_free_limit_per_dayIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'pin_free_limit_per_day' is required. Either set @Required to field 'pin_free_limit_per_day' or migrate using RealmObjectSchema.setNullable().");
        }

        // has_bank_card returns to the boolean rule: present, BOOLEAN, and not nullable.
        if (!columnTypes.containsKey("has_bank_card")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'has_bank_card' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("has_bank_card") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'boolean' for field 'has_bank_card' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.has_bank_cardIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'has_bank_card' does support null values in the existing Realm file. Use corresponding boxed type for field 'has_bank_card' or migrate using RealmObjectSchema.setNullable().");
        }

        // Reached only when all nine fields have passed; the returned object carries the indexes
        // the proxies use.
        return columnInfo;
    }

    /**
     * The same "class_"-prefixed name that validateTable looks up; the two strings must stay
     * equal.
     */
    public static String getTableName() {
        return "class_PaymentConfig";
    }

    /**
     * Returns the shared unmodifiable list built in the static block.
     */
    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * Creates a managed object first, with default values accepted and no fields excluded. It then
     * copies only the keys present in json; absent keys keep whatever the new row holds. Example:
     * {"pin_free":true,"limit_per_day":null} sets pin_free to true and limit_per_day to null, and
     * leaves the other seven columns as created.
     */
    @SuppressWarnings("cast")
    public static PaymentConfig createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        final PaymentConfig obj = realm.createObjectInternal(PaymentConfig.class, true, Collections.<String>emptyList());
        // A key that is present with a JSON null is rejected for the three boolean fields, because
        // those columns cannot hold null. getBoolean also throws JSONException when the value
        // cannot be read as a boolean.
        if (json.has("has_pay_password")) {
            if (json.isNull("has_pay_password")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'has_pay_password' to null.");
            } else {
                ((PaymentConfigRealmProxyInterface) obj).realmSet$has_pay_password((boolean) json.getBoolean("has_pay_password"));
            }
        }
        // pin_free follows the same present, null-rejected, getBoolean path.
        if (json.has("pin_free")) {
            if (json.isNull("pin_free")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'pin_free' to null.");
            } else {
                ((PaymentConfigRealmProxyInterface) obj).realmSet$pin_free((boolean) json.getBoolean("pin_free"));
            }
        }
        // For string fields, a JSON null becomes a null column value, and any other value goes
        // through getString.
        if (json.has("pin_free_amount")) {
            if (json.isNull("pin_free_amount")) {
                ((PaymentConfigRealmProxyInterface) obj).realmSet$pin_free_amount(null);
            } else {
                ((PaymentConfigRealmProxyInterface) obj).realmSet$pin_free_amount((String) json.getString("pin_free_amount"));
            }
        }
        // Only keys that are present are touched; a missing trade_limit_per_day leaves the new
        // row's value alone.
        if (json.has("trade_limit_per_day")) {
            if (json.isNull("trade_limit_per_day")) {
                ((PaymentConfigRealmProxyInterface) obj).realmSet$trade_limit_per_day(null);
            } else {
                ((PaymentConfigRealmProxyInterface) obj).realmSet$trade_limit_per_day((String) json.getString("trade_limit_per_day"));
            }
        }
        if (json.has("trade_limit_per_times")) {
            if (json.isNull("trade_limit_per_times")) {
                ((PaymentConfigRealmProxyInterface) obj).realmSet$trade_limit_per_times(null);
            } else {
                ((PaymentConfigRealmProxyInterface) obj).realmSet$trade_limit_per_times((String) json.getString("trade_limit_per_times"));
            }
        }
        if (json.has("limit_per_day")) {
            if (json.isNull("limit_per_day")) {
                ((PaymentConfigRealmProxyInterface) obj).realmSet$limit_per_day(null);
            } else {
                ((PaymentConfigRealmProxyInterface) obj).realmSet$limit_per_day((String) json.getString("limit_per_day"));
            }
        }
        if (json.has("limit_per_times")) {
            if (json.isNull("limit_per_times")) {
                ((PaymentConfigRealmProxyInterface) obj).realmSet$limit_per_times(null);
            } else {
                ((PaymentConfigRealmProxyInterface) obj).realmSet$limit_per_times((String) json.getString("limit_per_times"));
            }
        }
        // pin_free_limit_per_day takes the same nullable-string path as the fields above.
        if (json.has("pin_free_limit_per_day")) {
            if (json.isNull("pin_free_limit_per_day")) {
                ((PaymentConfigRealmProxyInterface) obj).realmSet$pin_free_limit_per_day(null);
            } else {
                ((PaymentConfigRealmProxyInterface) obj).realmSet$pin_free_limit_per_day((String) json.getString("pin_free_limit_per_day"));
            }
        }
        // has_bank_card repeats the non-null rule of the other booleans.
        if (json.has("has_bank_card")) {
            if (json.isNull("has_bank_card")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'has_bank_card' to null.");
            } else {
                ((PaymentConfigRealmProxyInterface) obj).realmSet$has_bank_card((boolean) json.getBoolean("has_bank_card"));
            }
        }
        // The managed object already holds every value written above.
        return obj;
    }

    /**
     * Reads one JSON object from the stream into a plain PaymentConfig, then copies it into the
     * Realm with copyToRealm, so a row is created only after the whole object has parsed. Unknown
     * names are skipped. A null for a boolean field throws after skipValue has consumed the null,
     * so no row is created in that case.
     */
    @TargetApi(11)
    public static PaymentConfig createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        // A plain object; nothing reaches the Realm until copyToRealm below.
        final PaymentConfig obj = new PaymentConfig();
        // The stream must be positioned at the start of an object, or beginObject throws.
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("has_pay_password")) {
                // peek separates the null case before nextBoolean, which would fail on a null
                // token.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'has_pay_password' to null.");
                } else {
                    ((PaymentConfigRealmProxyInterface) obj).realmSet$has_pay_password((boolean) reader.nextBoolean());
                }
            } else if (name.equals("pin_free")) {
                // The same null guard applies to pin_free.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'pin_free' to null.");
                } else {
                    ((PaymentConfigRealmProxyInterface) obj).realmSet$pin_free((boolean) reader.nextBoolean());
                }
            } else if (name.equals("pin_free_amount")) {
                // For strings, the null token is consumed with skipValue before null is stored;
                // otherwise the next nextName call would meet an unread value.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((PaymentConfigRealmProxyInterface) obj).realmSet$pin_free_amount(null);
                } else {
                    ((PaymentConfigRealmProxyInterface) obj).realmSet$pin_free_amount((String) reader.nextString());
                }
            } else if (name.equals("trade_limit_per_day")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((PaymentConfigRealmProxyInterface) obj).realmSet$trade_limit_per_day(null);
                } else {
                    ((PaymentConfigRealmProxyInterface) obj).realmSet$trade_limit_per_day((String) reader.nextString());
                }
            } else if (name.equals("trade_limit_per_times")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((PaymentConfigRealmProxyInterface) obj).realmSet$trade_limit_per_times(null);
                } else {
                    ((PaymentConfigRealmProxyInterface) obj).realmSet$trade_limit_per_times((String) reader.nextString());
                }
            } else if (name.equals("limit_per_day")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((PaymentConfigRealmProxyInterface) obj).realmSet$limit_per_day(null);
                } else {
                    ((PaymentConfigRealmProxyInterface) obj).realmSet$limit_per_day((String) reader.nextString());
                }
            } else if (name.equals("limit_per_times")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((PaymentConfigRealmProxyInterface) obj).realmSet$limit_per_times(null);
                } else {
                    ((PaymentConfigRealmProxyInterface) obj).realmSet$limit_per_times((String) reader.nextString());
                }
            } else if (name.equals("pin_free_limit_per_day")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((PaymentConfigRealmProxyInterface) obj).realmSet$pin_free_limit_per_day(null);
                } else {
                    ((PaymentConfigRealmProxyInterface) obj).realmSet$pin_free_limit_per_day((String) reader.nextString());
                }
            } else if (name.equals("has_bank_card")) {
                // has_bank_card rejects null the same way as the other booleans.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'has_bank_card' to null.");
                } else {
                    ((PaymentConfigRealmProxyInterface) obj).realmSet$has_bank_card((boolean) reader.nextBoolean());
                }
            } else {
                // Unknown keys, including nested values, are skipped so extra JSON does not stop
                // the parse.
                reader.skipValue();
            }
        }
        // endObject consumes the closing brace; copyToRealm then creates the managed row from the
        // filled object.
        reader.endObject();
        return realm.copyToRealm(obj);
    }

    /**
     * Runs its checks in a fixed order. A proxy from another thread's Realm is rejected first.
     * Next, an object already managed by a Realm at the same path is returned as is. Then an
     * object already copied in this operation comes back from the cache. Only if none applies does
     * copy make a new row.
     */
    public static PaymentConfig copyOrUpdate(Realm realm, PaymentConfig object, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy cachedRealmObject = (RealmObjectProxy)object;
            // Thread ids are compared first, so a same-path object opened on another thread fails
            // here instead of being returned by the next check.
            if (cachedRealmObject.realmGet$proxyState().getRealm$realm() != null && cachedRealmObject.realmGet$proxyState().getRealm$realm().threadId != realm.threadId) {
                throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
            }
        }
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy cachedRealmObject = (RealmObjectProxy)object;
            // For an object already managed at this path no copy is needed, and the caller gets
            // the same instance back.
            if (cachedRealmObject.realmGet$proxyState().getRealm$realm() != null && cachedRealmObject.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return object;
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache maps source objects to the managed copies already made in this operation, so a
        // source passed twice yields one row.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (PaymentConfig) cachedRealmObject;
        }
        return copy(realm, object, update, cache);
    }

    /**
     * If the source is already in the cache, returns the cached managed object. Otherwise creates
     * a new row with default values ignored and no exclusions, registers it in the cache, and
     * copies all nine fields from the source through the interface getters and setters.
     */
    public static PaymentConfig copy(Realm realm, PaymentConfig newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (PaymentConfig) cachedRealmObject;
        } else {
            // false keeps defaults from being written during construction, so the row ends up
            // holding only the values copied below.
            PaymentConfig realmObject = realm.createObjectInternal(PaymentConfig.class, false, Collections.<String>emptyList());
            // The entry is made before any field is copied, so a cache lookup during the copy
            // already finds the new object.
            cache.put(newObject, (RealmObjectProxy) realmObject);
            ((PaymentConfigRealmProxyInterface) realmObject).realmSet$has_pay_password(((PaymentConfigRealmProxyInterface) newObject).realmGet$has_pay_password());
            ((PaymentConfigRealmProxyInterface) realmObject).realmSet$pin_free(((PaymentConfigRealmProxyInterface) newObject).realmGet$pin_free());
            ((PaymentConfigRealmProxyInterface) realmObject).realmSet$pin_free_amount(((PaymentConfigRealmProxyInterface) newObject).realmGet$pin_free_amount());
            ((PaymentConfigRealmProxyInterface) realmObject).realmSet$trade_limit_per_day(((PaymentConfigRealmProxyInterface) newObject).realmGet$trade_limit_per_day());
            ((PaymentConfigRealmProxyInterface) realmObject).realmSet$trade_limit_per_times(((PaymentConfigRealmProxyInterface) newObject).realmGet$trade_limit_per_times());
            ((PaymentConfigRealmProxyInterface) realmObject).realmSet$limit_per_day(((PaymentConfigRealmProxyInterface) newObject).realmGet$limit_per_day());
            ((PaymentConfigRealmProxyInterface) realmObject).realmSet$limit_per_times(((PaymentConfigRealmProxyInterface) newObject).realmGet$limit_per_times());
            ((PaymentConfigRealmProxyInterface) realmObject).realmSet$pin_free_limit_per_day(((PaymentConfigRealmProxyInterface) newObject).realmGet$pin_free_limit_per_day());
            ((PaymentConfigRealmProxyInterface) realmObject).realmSet$has_bank_card(((PaymentConfigRealmProxyInterface) newObject).realmGet$has_bank_card());
            return realmObject;
        }
    }

    /**
     * Writes one object to a new row through native table calls and returns its row index. An
     * object already managed by a Realm at this path returns its own row index, and nothing is
     * written. The cache records each source against its row index so later lookups in the same
     * operation can reuse it. Null string fields are not written.
     */
    public static long insert(Realm realm, PaymentConfig object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy cachedRealmObject = (RealmObjectProxy)object;
            if (cachedRealmObject.realmGet$proxyState().getRealm$realm() != null && cachedRealmObject.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return cachedRealmObject.realmGet$proxyState().getRow$realm().getIndex();
            }
        }
        // The table, its native pointer and the column info are fetched once; the native setters
        // take the raw pointer rather than the Table object.
        Table table = realm.getTable(PaymentConfig.class);
        long tableNativePtr = table.getNativePtr();
        PaymentConfigColumnInfo columnInfo = (PaymentConfigColumnInfo) realm.schema.getColumnInfo(PaymentConfig.class);
        // createRow adds a row and returns its index, which serves as the row argument of every
        // write below.
        long rowIndex = OsObject.createRow(table);
        cache.put(object, rowIndex);
        // The final false marks each write as explicit rather than a default.
        Table.nativeSetBoolean(tableNativePtr, columnInfo.has_pay_passwordIndex, rowIndex, ((PaymentConfigRealmProxyInterface)object).realmGet$has_pay_password(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.pin_freeIndex, rowIndex, ((PaymentConfigRealmProxyInterface)object).realmGet$pin_free(), false);
        // Each string is read once into a local, so the getter runs a single time per field.
        String realmGet$pin_free_amount = ((PaymentConfigRealmProxyInterface)object).realmGet$pin_free_amount();
        if (realmGet$pin_free_amount != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.pin_free_amountIndex, rowIndex, realmGet$pin_free_amount, false);
        }
        String realmGet$trade_limit_per_day = ((PaymentConfigRealmProxyInterface)object).realmGet$trade_limit_per_day();
        if (realmGet$trade_limit_per_day != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.trade_limit_per_dayIndex, rowIndex, realmGet$trade_limit_per_day, false);
        }
        String realmGet$trade_limit_per_times = ((PaymentConfigRealmProxyInterface)object).realmGet$trade_limit_per_times();
        if (realmGet$trade_limit_per_times != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.trade_limit_per_timesIndex, rowIndex, realmGet$trade_limit_per_times, false);
        }
        String realmGet$limit_per_day = ((PaymentConfigRealmProxyInterface)object).realmGet$limit_per_day();
        if (realmGet$limit_per_day != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.limit_per_dayIndex, rowIndex, realmGet$limit_per_day, false);
        }
        String realmGet$limit_per_times = ((PaymentConfigRealmProxyInterface)object).realmGet$limit_per_times();
        if (realmGet$limit_per_times != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.limit_per_timesIndex, rowIndex, realmGet$limit_per_times, false);
        }
        String realmGet$pin_free_limit_per_day = ((PaymentConfigRealmProxyInterface)object).realmGet$pin_free_limit_per_day();
        if (realmGet$pin_free_limit_per_day != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.pin_free_limit_per_dayIndex, rowIndex, realmGet$pin_free_limit_per_day, false);
        }
        // has_bank_card is always written, since a primitive boolean is never null.
        Table.nativeSetBoolean(tableNativePtr, columnInfo.has_bank_cardIndex, rowIndex, ((PaymentConfigRealmProxyInterface)object).realmGet$has_bank_card(), false);
        return rowIndex;
    }

    /**
     * Bulk form of insert. The table pointer and column info are resolved once, before the loop.
     * Objects already in the cache are skipped, so an object that appears twice in the iterator
     * gets one row. Managed objects of this Realm are recorded with their existing row index and
     * not rewritten. Every other object gets a new row, with null strings left unwritten as in the
     * single form.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(PaymentConfig.class);
        long tableNativePtr = table.getNativePtr();
        PaymentConfigColumnInfo columnInfo = (PaymentConfigColumnInfo) realm.schema.getColumnInfo(PaymentConfig.class);
        PaymentConfig object = null;
        while (objects.hasNext()) {
            object = (PaymentConfig) objects.next();
            // The cache check comes before everything else, so an object met earlier costs no work
            // at all.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy) {
                    RealmObjectProxy cachedRealmObject = (RealmObjectProxy)object;
                    if (cachedRealmObject.realmGet$proxyState().getRealm$realm() != null && cachedRealmObject.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                        cache.put(object, cachedRealmObject.realmGet$proxyState().getRow$realm().getIndex());
                        // continue moves to the next object without creating a row.
                        continue;
                    }
                }
                // Each new row is registered before its fields are written.
                long rowIndex = OsObject.createRow(table);
                cache.put(object, rowIndex);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.has_pay_passwordIndex, rowIndex, ((PaymentConfigRealmProxyInterface)object).realmGet$has_pay_password(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.pin_freeIndex, rowIndex, ((PaymentConfigRealmProxyInterface)object).realmGet$pin_free(), false);
                String realmGet$pin_free_amount = ((PaymentConfigRealmProxyInterface)object).realmGet$pin_free_amount();
                if (realmGet$pin_free_amount != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.pin_free_amountIndex, rowIndex, realmGet$pin_free_amount, false);
                }
                String realmGet$trade_limit_per_day = ((PaymentConfigRealmProxyInterface)object).realmGet$trade_limit_per_day();
                if (realmGet$trade_limit_per_day != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.trade_limit_per_dayIndex, rowIndex, realmGet$trade_limit_per_day, false);
                }
                String realmGet$trade_limit_per_times = ((PaymentConfigRealmProxyInterface)object).realmGet$trade_limit_per_times();
                if (realmGet$trade_limit_per_times != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.trade_limit_per_timesIndex, rowIndex, realmGet$trade_limit_per_times, false);
                }
                String realmGet$limit_per_day = ((PaymentConfigRealmProxyInterface)object).realmGet$limit_per_day();
                if (realmGet$limit_per_day != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.limit_per_dayIndex, rowIndex, realmGet$limit_per_day, false);
                }
                String realmGet$limit_per_times = ((PaymentConfigRealmProxyInterface)object).realmGet$limit_per_times();
                if (realmGet$limit_per_times != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.limit_per_timesIndex, rowIndex, realmGet$limit_per_times, false);
                }
                String realmGet$pin_free_limit_per_day = ((PaymentConfigRealmProxyInterface)object).realmGet$pin_free_limit_per_day();
                if (realmGet$pin_free_limit_per_day != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.pin_free_limit_per_dayIndex, rowIndex, realmGet$pin_free_limit_per_day, false);
                }
                Table.nativeSetBoolean(tableNativePtr, columnInfo.has_bank_cardIndex, rowIndex, ((PaymentConfigRealmProxyInterface)object).realmGet$has_bank_card(), false);
            }
        }
    }

    /**
     * Follows the same flow as insert for a single object, except that a null string is written
     * explicitly with nativeSetNull instead of being skipped. An object already managed by a Realm
     * at this path returns its row index without any write.
     */
    public static long insertOrUpdate(Realm realm, PaymentConfig object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy cachedRealmObject = (RealmObjectProxy)object;
            if (cachedRealmObject.realmGet$proxyState().getRealm$realm() != null && cachedRealmObject.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return cachedRealmObject.realmGet$proxyState().getRow$realm().getIndex();
            }
        }
        Table table = realm.getTable(PaymentConfig.class);
        long tableNativePtr = table.getNativePtr();
        PaymentConfigColumnInfo columnInfo = (PaymentConfigColumnInfo) realm.schema.getColumnInfo(PaymentConfig.class);
        long rowIndex = OsObject.createRow(table);
        cache.put(object, rowIndex);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.has_pay_passwordIndex, rowIndex, ((PaymentConfigRealmProxyInterface)object).realmGet$has_pay_password(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.pin_freeIndex, rowIndex, ((PaymentConfigRealmProxyInterface)object).realmGet$pin_free(), false);
        String realmGet$pin_free_amount = ((PaymentConfigRealmProxyInterface)object).realmGet$pin_free_amount();
        if (realmGet$pin_free_amount != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.pin_free_amountIndex, rowIndex, realmGet$pin_free_amount, false);
        } else {
            // Writing null explicitly leaves the column null regardless of what the row held
            // before.
            Table.nativeSetNull(tableNativePtr, columnInfo.pin_free_amountIndex, rowIndex, false);
        }
        String realmGet$trade_limit_per_day = ((PaymentConfigRealmProxyInterface)object).realmGet$trade_limit_per_day();
        if (realmGet$trade_limit_per_day != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.trade_limit_per_dayIndex, rowIndex, realmGet$trade_limit_per_day, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.trade_limit_per_dayIndex, rowIndex, false);
        }
        String realmGet$trade_limit_per_times = ((PaymentConfigRealmProxyInterface)object).realmGet$trade_limit_per_times();
        if (realmGet$trade_limit_per_times != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.trade_limit_per_timesIndex, rowIndex, realmGet$trade_limit_per_times, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.trade_limit_per_timesIndex, rowIndex, false);
        }
        String realmGet$limit_per_day = ((PaymentConfigRealmProxyInterface)object).realmGet$limit_per_day();
        if (realmGet$limit_per_day != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.limit_per_dayIndex, rowIndex, realmGet$limit_per_day, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.limit_per_dayIndex, rowIndex, false);
        }
        String realmGet$limit_per_times = ((PaymentConfigRealmProxyInterface)object).realmGet$limit_per_times();
        if (realmGet$limit_per_times != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.limit_per_timesIndex, rowIndex, realmGet$limit_per_times, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.limit_per_timesIndex, rowIndex, false);
        }
        String realmGet$pin_free_limit_per_day = ((PaymentConfigRealmProxyInterface)object).realmGet$pin_free_limit_per_day();
        if (realmGet$pin_free_limit_per_day != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.pin_free_limit_per_dayIndex, rowIndex, realmGet$pin_free_limit_per_day, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.pin_free_limit_per_dayIndex, rowIndex, false);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.has_bank_cardIndex, rowIndex, ((PaymentConfigRealmProxyInterface)object).realmGet$has_bank_card(), false);
        return rowIndex;
    }

    /**
     * Bulk form of insertOrUpdate. It skips cached and already-managed objects the same way as the
     * bulk insert, and writes null explicitly for each null string field.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(PaymentConfig.class);
        long tableNativePtr = table.getNativePtr();
        PaymentConfigColumnInfo columnInfo = (PaymentConfigColumnInfo) realm.schema.getColumnInfo(PaymentConfig.class);
        PaymentConfig object = null;
        while (objects.hasNext()) {
            object = (PaymentConfig) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy) {
                    RealmObjectProxy cachedRealmObject = (RealmObjectProxy)object;
                    if (cachedRealmObject.realmGet$proxyState().getRealm$realm() != null && cachedRealmObject.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                        cache.put(object, cachedRealmObject.realmGet$proxyState().getRow$realm().getIndex());
                        continue;
                    }
                }
                // A new row is created for every object that reaches this point.
                long rowIndex = OsObject.createRow(table);
                cache.put(object, rowIndex);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.has_pay_passwordIndex, rowIndex, ((PaymentConfigRealmProxyInterface)object).realmGet$has_pay_password(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.pin_freeIndex, rowIndex, ((PaymentConfigRealmProxyInterface)object).realmGet$pin_free(), false);
                String realmGet$pin_free_amount = ((PaymentConfigRealmProxyInterface)object).realmGet$pin_free_amount();
                if (realmGet$pin_free_amount != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.pin_free_amountIndex, rowIndex, realmGet$pin_free_amount, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.pin_free_amountIndex, rowIndex, false);
                }
                String realmGet$trade_limit_per_day = ((PaymentConfigRealmProxyInterface)object).realmGet$trade_limit_per_day();
                if (realmGet$trade_limit_per_day != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.trade_limit_per_dayIndex, rowIndex, realmGet$trade_limit_per_day, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.trade_limit_per_dayIndex, rowIndex, false);
                }
                String realmGet$trade_limit_per_times = ((PaymentConfigRealmProxyInterface)object).realmGet$trade_limit_per_times();
                if (realmGet$trade_limit_per_times != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.trade_limit_per_timesIndex, rowIndex, realmGet$trade_limit_per_times, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.trade_limit_per_timesIndex, rowIndex, false);
                }
                String realmGet$limit_per_day = ((PaymentConfigRealmProxyInterface)object).realmGet$limit_per_day();
                if (realmGet$limit_per_day != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.limit_per_dayIndex, rowIndex, realmGet$limit_per_day, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.limit_per_dayIndex, rowIndex, false);
                }
                String realmGet$limit_per_times = ((PaymentConfigRealmProxyInterface)object).realmGet$limit_per_times();
                if (realmGet$limit_per_times != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.limit_per_timesIndex, rowIndex, realmGet$limit_per_times, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.limit_per_timesIndex, rowIndex, false);
                }
                String realmGet$pin_free_limit_per_day = ((PaymentConfigRealmProxyInterface)object).realmGet$pin_free_limit_per_day();
                if (realmGet$pin_free_limit_per_day != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.pin_free_limit_per_dayIndex, rowIndex, realmGet$pin_free_limit_per_day, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.pin_free_limit_per_dayIndex, rowIndex, false);
                }
                Table.nativeSetBoolean(tableNativePtr, columnInfo.has_bank_cardIndex, rowIndex, ((PaymentConfigRealmProxyInterface)object).realmGet$has_bank_card(), false);
            }
        }
    }

    /**
     * Makes a plain PaymentConfig holding realmObject's current values, within a depth limit and a
     * cache shared across one detach operation. Returns null for a null input, or when
     * currentDepth exceeds maxDepth, for example currentDepth 3 with maxDepth 2. For each source,
     * the cache keeps its plain copy and the smallest depth at which it was seen.
     */
    public static PaymentConfig createDetachedCopy(PaymentConfig realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        PaymentConfig unmanagedObject;
        // On a first visit, a new plain object is registered with the current depth before its
        // fields are filled.
        if (cachedObject == null) {
            unmanagedObject = new PaymentConfig();
            cache.put(realmObject, new CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                // Example: an entry cached at minDepth 1 and met again at depth 2 is returned
                // unchanged, without re-reading the row.
                return (PaymentConfig)cachedObject.object;
            }
            // Example: an entry cached at depth 2 and met at depth 1 keeps the same plain
            // instance, its minDepth drops to 1, and its fields are refilled below.
            unmanagedObject = (PaymentConfig)cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        ((PaymentConfigRealmProxyInterface) unmanagedObject).realmSet$has_pay_password(((PaymentConfigRealmProxyInterface) realmObject).realmGet$has_pay_password());
        ((PaymentConfigRealmProxyInterface) unmanagedObject).realmSet$pin_free(((PaymentConfigRealmProxyInterface) realmObject).realmGet$pin_free());
        ((PaymentConfigRealmProxyInterface) unmanagedObject).realmSet$pin_free_amount(((PaymentConfigRealmProxyInterface) realmObject).realmGet$pin_free_amount());
        ((PaymentConfigRealmProxyInterface) unmanagedObject).realmSet$trade_limit_per_day(((PaymentConfigRealmProxyInterface) realmObject).realmGet$trade_limit_per_day());
        ((PaymentConfigRealmProxyInterface) unmanagedObject).realmSet$trade_limit_per_times(((PaymentConfigRealmProxyInterface) realmObject).realmGet$trade_limit_per_times());
        ((PaymentConfigRealmProxyInterface) unmanagedObject).realmSet$limit_per_day(((PaymentConfigRealmProxyInterface) realmObject).realmGet$limit_per_day());
        ((PaymentConfigRealmProxyInterface) unmanagedObject).realmSet$limit_per_times(((PaymentConfigRealmProxyInterface) realmObject).realmGet$limit_per_times());
        ((PaymentConfigRealmProxyInterface) unmanagedObject).realmSet$pin_free_limit_per_day(((PaymentConfigRealmProxyInterface) realmObject).realmGet$pin_free_limit_per_day());
        ((PaymentConfigRealmProxyInterface) unmanagedObject).realmSet$has_bank_card(((PaymentConfigRealmProxyInterface) realmObject).realmGet$has_bank_card());
        // Only the nine values were copied; the result holds no Realm or row binding.
        return unmanagedObject;
    }

    @Override
    public String toString() {
        // An invalid object prints fixed text instead of reading its row, which would throw.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // Output looks like PaymentConfig =
        // proxy[{has_pay_password:true},{pin_free:false},{pin_free_amount:null},...,{has_bank_card:true}],
        // with the fields in schema order.
        StringBuilder stringBuilder = new StringBuilder("PaymentConfig = proxy[");
        stringBuilder.append("{has_pay_password:");
        stringBuilder.append(realmGet$has_pay_password());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{pin_free:");
        stringBuilder.append(realmGet$pin_free());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{pin_free_amount:");
        // A null string prints as the text null. Each nullable getter is called twice, and each
        // call repeats the validity check.
        stringBuilder.append(realmGet$pin_free_amount() != null ? realmGet$pin_free_amount() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{trade_limit_per_day:");
        stringBuilder.append(realmGet$trade_limit_per_day() != null ? realmGet$trade_limit_per_day() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{trade_limit_per_times:");
        stringBuilder.append(realmGet$trade_limit_per_times() != null ? realmGet$trade_limit_per_times() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{limit_per_day:");
        stringBuilder.append(realmGet$limit_per_day() != null ? realmGet$limit_per_day() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{limit_per_times:");
        stringBuilder.append(realmGet$limit_per_times() != null ? realmGet$limit_per_times() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{pin_free_limit_per_day:");
        stringBuilder.append(realmGet$pin_free_limit_per_day() != null ? realmGet$pin_free_limit_per_day() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{has_bank_card:");
        stringBuilder.append(realmGet$has_bank_card());
        stringBuilder.append("}");
        // The closing bracket pairs with the "proxy[" opened at the start.
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Exposes the Realm and row binding. copyOrUpdate, insert and insertOrUpdate read it to tell
     * whether an object already belongs to a given Realm.
     */
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Built from the same three parts that equals compares, so equal proxies hash alike. Field
     * values play no part, so editing a field does not change the hash. The result starts at 17
     * and is multiplied by 31 before each part is added; a null path or table name adds 0.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit row index into an int by XOR-ing its high half into its low half. For
        // row 5 this gives 5 ^ 0 = 5; for 2^32 + 1 the cast keeps the low 32 bits, giving 0.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal when they have exactly this class and point at the same Realm path,
     * table name and row index, whatever their field values. Two separately obtained instances for
     * one row therefore compare equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing classes means a plain PaymentConfig never equals a proxy, even with identical
        // values.
        if (o == null || getClass() != o.getClass()) return false;
        PaymentConfigRealmProxy aPaymentConfig = (PaymentConfigRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aPaymentConfig.proxyState.getRealm$realm().getPath();
        // The comparison handles null: two null paths count as a match, and one null path does
        // not.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aPaymentConfig.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // The row index is compared last; it decides equality only once the path and table already
        // agree.
        if (proxyState.getRow$realm().getIndex() != aPaymentConfig.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }
}
