/*
 * Binds the ECard model to a Realm table of nine nullable string columns keyed by card_no.
 * ECardColumnInfo holds the column indices that validateTable resolves from the open file after
 * checking its layout. Each proxy instance reads and writes its own row through those indices once
 * realm$injectObjectContext has attached the realm, row and column info from the thread-local
 * object context. The static helpers move data in from JSON objects or streams, from unmanaged
 * objects by copy or update, and by direct native inserts, looking up or creating rows by the
 * card_no primary key. createDetachedCopy moves data back out into a plain ECard.
 */
package io.realm;

import android.annotation.TargetApi;
import android.util.JsonReader;
import android.util.JsonToken;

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

/**
 * Extends the model class so that a managed ECard is an instance of it. Every realmGet$ and
 * realmSet$ override goes to the native row instead of Java fields. Equality and hashing use the
 * Realm path, table name and row index rather than field contents.
 */
@SuppressWarnings("all")
public class ECardRealmProxy extends com.obtaza.modellib.thrift.ecard.ECard
    implements RealmObjectProxy, ECardRealmProxyInterface {

    /**
     * Maps each of the nine fields to its column index in the open table. Indices are looked up by
     * name, so they follow the file's actual column order rather than the order declared here.
     */
    static final class ECardColumnInfo extends ColumnInfo {
        long student_noIndex;
        long student_nameIndex;
        long card_noIndex;
        long id_card_noIndex;
        long card_balanceIndex;
        long losscard_typeIndex;
        long consumption_query_typeIndex;
        long statusIndex;
        long status_descIndex;

        /**
         * Resolves every index from the given table. super(9) sizes the base for exactly nine
         * entries, so a new field needs this count raised, plus its own index field and
         * addColumnDetails call.
         */
        ECardColumnInfo(SharedRealm realm, Table table) {
            super(9);
            this.student_noIndex = addColumnDetails(table, "student_no", RealmFieldType.STRING);
            this.student_nameIndex = addColumnDetails(table, "student_name", RealmFieldType.STRING);
            this.card_noIndex = addColumnDetails(table, "card_no", RealmFieldType.STRING);
            this.id_card_noIndex = addColumnDetails(table, "id_card_no", RealmFieldType.STRING);
            this.card_balanceIndex = addColumnDetails(table, "card_balance", RealmFieldType.STRING);
            this.losscard_typeIndex = addColumnDetails(table, "losscard_type", RealmFieldType.STRING);
            this.consumption_query_typeIndex = addColumnDetails(table, "consumption_query_type", RealmFieldType.STRING);
            this.statusIndex = addColumnDetails(table, "status", RealmFieldType.STRING);
            this.status_descIndex = addColumnDetails(table, "status_desc", RealmFieldType.STRING);
        }

        /**
         * Copy constructor used by copy(boolean). The base handles the mutable flag, then
         * copy(src, this) transfers the nine indices.
         */
        ECardColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new ECardColumnInfo(this, mutable);
        }

        /**
         * Transfers the indices field by field. Both arguments must really be ECardColumnInfo, or
         * the casts throw ClassCastException. A field left out here would keep its default of 0 in
         * a new copy and point at the first column.
         */
        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final ECardColumnInfo src = (ECardColumnInfo) rawSrc;
            final ECardColumnInfo dst = (ECardColumnInfo) rawDst;
            dst.student_noIndex = src.student_noIndex;
            dst.student_nameIndex = src.student_nameIndex;
            dst.card_noIndex = src.card_noIndex;
            dst.id_card_noIndex = src.id_card_noIndex;
            dst.card_balanceIndex = src.card_balanceIndex;
            dst.losscard_typeIndex = src.losscard_typeIndex;
            dst.consumption_query_typeIndex = src.consumption_query_typeIndex;
            dst.statusIndex = src.statusIndex;
            dst.status_descIndex = src.status_descIndex;
        }
    }

    /**
     * Built once at class load by createExpectedObjectSchemaInfo and shared by every caller of
     * getExpectedObjectSchemaInfo.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Field names in declaration order, exposed by getFieldNames. The list is wrapped as
     * unmodifiable, so an add or remove by a caller throws UnsupportedOperationException instead
     * of changing the shared list.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("student_no");
        fieldNames.add("student_name");
        fieldNames.add("card_no");
        fieldNames.add("id_card_no");
        fieldNames.add("card_balance");
        fieldNames.add("losscard_type");
        fieldNames.add("consumption_query_type");
        fieldNames.add("status");
        fieldNames.add("status_desc");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Index table for this proxy's columns, taken from the object context; it stays null until
     * realm$injectObjectContext runs.
     */
    private ECardColumnInfo columnInfo;
    /**
     * Holds the owning Realm, the backing row, the accept-default flag and the excluded fields.
     * Every accessor dereferences it, so none may be called before injection.
     */
    private ProxyState<com.obtaza.modellib.thrift.ecard.ECard> proxyState;

    /**
     * The body dereferences proxyState, so it relies on realm$injectObjectContext having already
     * filled it from the object context. Marking construction finished is what the setters test
     * through isUnderConstruction to choose between the default-value path and normal checked
     * writes.
     */
    ECardRealmProxy() {
        proxyState.setConstructionFinished();
    }

    /**
     * Attaches this proxy to the realm, row, column info and flags that the caller placed in the
     * thread-local BaseRealm.objectContext before constructing it. Callers such as copyOrUpdate
     * set that context and clear it in a finally block.
     */
    @Override
    public void realm$injectObjectContext() {
        // Returns early once injected, so a second call cannot move the proxy onto another row.
        if (this.proxyState != null) {
            return;
        }

        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        // The cast assumes the context was set with ECard column info; column info for another
        // class would throw ClassCastException here.
        this.columnInfo = (ECardColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<com.obtaza.modellib.thrift.ecard.ECard>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        // Copied from the context. copyOrUpdate, copy and the JSON update path pass false, which
        // turns every setter call made during construction into a no-op.
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    /**
     * Every getter follows this shape: checkIfValid first, then a read of the column at the index
     * stored in columnInfo. A null cell comes back as null.
     */
    @SuppressWarnings("cast")
    public String realmGet$student_no() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.student_noIndex);
    }

    /**
     * Every nullable setter follows this shape. While the object is still being constructed, the
     * write goes straight to the table, and only if the context accepted default values.
     * Afterwards the Realm is checked and the row is written. A null value clears the cell with
     * setNull instead of storing a string.
     */
    public void realmSet$student_no(String value) {
        if (proxyState.isUnderConstruction()) {
            // When acceptDefaultValue is false, for example for a proxy wrapping an existing row
            // in copyOrUpdate, an assignment made during construction is dropped so it cannot
            // overwrite the row's stored value.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                // The final true marks this as a default-value write, unlike the false passed by
                // the static insert helpers.
                row.getTable().setNull(columnInfo.student_noIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.student_noIndex, row.getIndex(), value, true);
            }
            return;
        }

        // Writes after construction require a valid Realm. As with any Realm write, they also need
        // an open write transaction, which the caller must supply.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.student_noIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.student_noIndex, value);
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$student_name() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.student_nameIndex);
    }

    public void realmSet$student_name(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.student_nameIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.student_nameIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.student_nameIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.student_nameIndex, value);
        }
    }

    /**
     * card_no is the primary key. Its value is read like any other column and may be null, because
     * the column is nullable.
     */
    @SuppressWarnings("cast")
    public String realmGet$card_no() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.card_noIndex);
    }

    /**
     * Unlike the other setters, this one never writes. During construction the key already comes
     * from the row that createObjectInternal made, and after construction any call throws.
     */
    public void realmSet$card_no(String value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the primary key field.
            return;
        }

        // The primary key cannot be changed once the object exists
        proxyState.getRealm$realm().checkIfValid();
        // Reached only after construction. checkIfValid runs first, so an invalid Realm reports
        // its own error before this exception. copy, update and the JSON object path leave card_no
        // out of their setter calls for this reason.
        throw new RealmException("Primary key field 'card_no' cannot be changed after object was created.");
    }

    @SuppressWarnings("cast")
    public String realmGet$id_card_no() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.id_card_noIndex);
    }

    public void realmSet$id_card_no(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.id_card_noIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.id_card_noIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.id_card_noIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.id_card_noIndex, value);
        }
    }

    /**
     * The balance is stored as text. No numeric parsing happens here, so callers get back exactly
     * the string that was written.
     */
    @SuppressWarnings("cast")
    public String realmGet$card_balance() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.card_balanceIndex);
    }

    public void realmSet$card_balance(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.card_balanceIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.card_balanceIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.card_balanceIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.card_balanceIndex, value);
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$losscard_type() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.losscard_typeIndex);
    }

    public void realmSet$losscard_type(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.losscard_typeIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.losscard_typeIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.losscard_typeIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.losscard_typeIndex, value);
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$consumption_query_type() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.consumption_query_typeIndex);
    }

    public void realmSet$consumption_query_type(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.consumption_query_typeIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.consumption_query_typeIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.consumption_query_typeIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.consumption_query_typeIndex, value);
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$status() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.statusIndex);
    }

    public void realmSet$status(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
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
            proxyState.getRow$realm().setString(columnInfo.statusIndex, value);
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$status_desc() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.status_descIndex);
    }

    public void realmSet$status_desc(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.status_descIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.status_descIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.status_descIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.status_descIndex, value);
        }
    }

    /**
     * Describes the schema this class expects: nine STRING properties. The three flags after the
     * type are primary key, indexed and required. Only card_no sets the first two, and none sets
     * required, so every column accepts null.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("ECard");
        builder.addProperty("student_no", RealmFieldType.STRING, false, false, false);
        builder.addProperty("student_name", RealmFieldType.STRING, false, false, false);
        // card_no is both the primary key and indexed; validateTable checks an existing file for
        // the same search index.
        builder.addProperty("card_no", RealmFieldType.STRING, true, true, false);
        builder.addProperty("id_card_no", RealmFieldType.STRING, false, false, false);
        builder.addProperty("card_balance", RealmFieldType.STRING, false, false, false);
        builder.addProperty("losscard_type", RealmFieldType.STRING, false, false, false);
        builder.addProperty("consumption_query_type", RealmFieldType.STRING, false, false, false);
        builder.addProperty("status", RealmFieldType.STRING, false, false, false);
        builder.addProperty("status_desc", RealmFieldType.STRING, false, false, false);
        return builder.build();
    }

    /**
     * Returns the single instance built at class load, not a fresh one on each call.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Checks an existing file against this model and returns the resolved column indices. It
     * throws RealmMigrationNeededException, carrying the file path, on the first mismatch. The
     * order is: table present, column count, primary key, then for each field its presence, STRING
     * type and nullability, plus the search index on card_no.
     */
    public static ECardColumnInfo validateTable(SharedRealm sharedRealm, boolean allowExtraColumns) {
        if (!sharedRealm.hasTable("class_ECard")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "The 'ECard' class is missing from the schema for this Realm.");
        }
        Table table = sharedRealm.getTable("class_ECard");
        // Fewer than 9 columns always fails. More than 9 passes only when allowExtraColumns is
        // true, and is then just logged. Example: 11 columns with allowExtraColumns true logs
        // "expected 9 but was 11" and continues; with false it throws.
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
        // Name-to-type map of every column, including any extras, used for the presence and type
        // checks of each field below.
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        for (long i = 0; i < columnCount; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // Built before the primary-key check, because that check compares the table's key column
        // with the resolved card_no index.
        final ECardColumnInfo columnInfo = new ECardColumnInfo(sharedRealm, table);

        // The table must have a primary key, and it must be the card_no column. A key on any other
        // column is reported by that column's name.
        if (!table.hasPrimaryKey()) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Primary key not defined for field 'card_no' in existing Realm file. @PrimaryKey was added.");
        } else {
            if (table.getPrimaryKey() != columnInfo.card_noIndex) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Primary Key annotation definition was changed, from field " + table.getColumnName(table.getPrimaryKey()) + " to field card_no");
            }
        }

        // Each field goes through three checks: present by name, typed STRING, and nullable. A
        // non-nullable column fails, because the model treats every field as optional.
        if (!columnTypes.containsKey("student_no")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'student_no' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("student_no") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'student_no' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.student_noIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'student_no' is required. Either set @Required to field 'student_no' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("student_name")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'student_name' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("student_name") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'student_name' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.student_nameIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'student_name' is required. Either set @Required to field 'student_name' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("card_no")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'card_no' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("card_no") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'card_no' in existing Realm file.");
        }
        // card_no must also be nullable, which matches the findFirstNull lookups elsewhere, and it
        // must carry a search index.
        if (!table.isColumnNullable(columnInfo.card_noIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "@PrimaryKey field 'card_no' does not support null values in the existing Realm file. Migrate using RealmObjectSchema.setNullable(), or mark the field as @Required.");
        }
        if (!table.hasSearchIndex(table.getColumnIndex("card_no"))) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Index not defined for field 'card_no' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
        }

        if (!columnTypes.containsKey("id_card_no")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'id_card_no' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("id_card_no") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'id_card_no' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.id_card_noIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'id_card_no' is required. Either set @Required to field 'id_card_no' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("card_balance")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'card_balance' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("card_balance") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'card_balance' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.card_balanceIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'card_balance' is required. Either set @Required to field 'card_balance' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("losscard_type")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'losscard_type' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("losscard_type") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'losscard_type' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.losscard_typeIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'losscard_type' is required. Either set @Required to field 'losscard_type' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("consumption_query_type")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'consumption_query_type' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("consumption_query_type") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'consumption_query_type' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.consumption_query_typeIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'consumption_query_type' is required. Either set @Required to field 'consumption_query_type' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("status")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'status' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("status") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'status' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.statusIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'status' is required. Either set @Required to field 'status' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("status_desc")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'status_desc' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("status_desc") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'status_desc' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.status_descIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'status_desc' is required. Either set @Required to field 'status_desc' or migrate using RealmObjectSchema.setNullable().");
        }

        // All checks passed; the caller keeps these indices for building proxies of this table.
        return columnInfo;
    }

    /**
     * Returns the shared unmodifiable list, in declaration order.
     */
    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * Builds or updates a managed ECard from a JSONObject. With update true, the row whose card_no
     * equals the JSON value is reused; otherwise, or when none matches, a new row is created with
     * that key. Each other field present in the JSON is then written: a JSON null clears it and an
     * absent key leaves it alone. As a Realm write, this must run inside a write transaction.
     */
    @SuppressWarnings("cast")
    public static com.obtaza.modellib.thrift.ecard.ECard createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // No fields are excluded when a new row is created here.
        final List<String> excludeFields = Collections.emptyList();
        com.obtaza.modellib.thrift.ecard.ECard obj = null;
        if (update) {
            Table table = realm.getTable(com.obtaza.modellib.thrift.ecard.ECard.class);
            long pkColumnIndex = table.getPrimaryKey();
            long rowIndex = Table.NO_MATCH;
            // JSONObject.isNull is also true when card_no is absent. So in update mode, a JSON
            // object without the key looks up the row whose key is null, and the has() check below
            // throws only if that lookup finds nothing.
            if (json.isNull("card_no")) {
                rowIndex = table.findFirstNull(pkColumnIndex);
            } else {
                rowIndex = table.findFirstString(pkColumnIndex, json.getString("card_no"));
            }
            // A match is wrapped in a proxy through the thread-local context. Passing
            // acceptDefaultValue false keeps construction from altering the existing row.
            if (rowIndex != Table.NO_MATCH) {
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.schema.getColumnInfo(com.obtaza.modellib.thrift.ecard.ECard.class), false, Collections.<String> emptyList());
                    obj = new io.realm.ECardRealmProxy();
                } finally {
                    // Cleared even if construction throws, so the next proxy built on this thread
                    // does not pick up this row.
                    objectContext.clear();
                }
            }
        }
        // Reached when update is false or no existing row matched. A present card_no, even a null
        // one, becomes the new row's key. Passing acceptDefaultValue true to createObjectInternal
        // lets values assigned during construction be stored.
        if (obj == null) {
            if (json.has("card_no")) {
                if (json.isNull("card_no")) {
                    obj = (io.realm.ECardRealmProxy) realm.createObjectInternal(com.obtaza.modellib.thrift.ecard.ECard.class, null, true, excludeFields);
                } else {
                    obj = (io.realm.ECardRealmProxy) realm.createObjectInternal(com.obtaza.modellib.thrift.ecard.ECard.class, json.getString("card_no"), true, excludeFields);
                }
            } else {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'card_no'.");
            }
        }

        // card_no is not among the fields below: it was fixed when the row was found or created,
        // and its setter throws afterwards. Example: {"card_no":"A1","status":null} sets status to
        // null and leaves every other field as the row already has it.
        if (json.has("student_no")) {
            if (json.isNull("student_no")) {
                ((ECardRealmProxyInterface) obj).realmSet$student_no(null);
            } else {
                ((ECardRealmProxyInterface) obj).realmSet$student_no((String) json.getString("student_no"));
            }
        }
        if (json.has("student_name")) {
            if (json.isNull("student_name")) {
                ((ECardRealmProxyInterface) obj).realmSet$student_name(null);
            } else {
                ((ECardRealmProxyInterface) obj).realmSet$student_name((String) json.getString("student_name"));
            }
        }
        if (json.has("id_card_no")) {
            if (json.isNull("id_card_no")) {
                ((ECardRealmProxyInterface) obj).realmSet$id_card_no(null);
            } else {
                ((ECardRealmProxyInterface) obj).realmSet$id_card_no((String) json.getString("id_card_no"));
            }
        }
        if (json.has("card_balance")) {
            if (json.isNull("card_balance")) {
                ((ECardRealmProxyInterface) obj).realmSet$card_balance(null);
            } else {
                ((ECardRealmProxyInterface) obj).realmSet$card_balance((String) json.getString("card_balance"));
            }
        }
        if (json.has("losscard_type")) {
            if (json.isNull("losscard_type")) {
                ((ECardRealmProxyInterface) obj).realmSet$losscard_type(null);
            } else {
                ((ECardRealmProxyInterface) obj).realmSet$losscard_type((String) json.getString("losscard_type"));
            }
        }
        if (json.has("consumption_query_type")) {
            if (json.isNull("consumption_query_type")) {
                ((ECardRealmProxyInterface) obj).realmSet$consumption_query_type(null);
            } else {
                ((ECardRealmProxyInterface) obj).realmSet$consumption_query_type((String) json.getString("consumption_query_type"));
            }
        }
        if (json.has("status")) {
            if (json.isNull("status")) {
                ((ECardRealmProxyInterface) obj).realmSet$status(null);
            } else {
                ((ECardRealmProxyInterface) obj).realmSet$status((String) json.getString("status"));
            }
        }
        if (json.has("status_desc")) {
            if (json.isNull("status_desc")) {
                ((ECardRealmProxyInterface) obj).realmSet$status_desc(null);
            } else {
                ((ECardRealmProxyInterface) obj).realmSet$status_desc((String) json.getString("status_desc"));
            }
        }
        return obj;
    }

    /**
     * Reads one JSON object from the stream into an unmanaged ECard, then inserts it with
     * copyToRealm. Unlike the JSONObject variant, it never looks for an existing row to update,
     * and it skips unrecognised names with skipValue. TargetApi(11) is needed because
     * android.util.JsonReader exists only from API level 11.
     */
    @SuppressWarnings("cast")
    @TargetApi(11)
    public static com.obtaza.modellib.thrift.ecard.ECard createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        // A plain instance rather than a proxy, so calling the card_no setter on it does not take
        // the throwing proxy path.
        com.obtaza.modellib.thrift.ecard.ECard obj = new com.obtaza.modellib.thrift.ecard.ECard();
        boolean foundPrimaryKey = false;
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("student_no")) {
                // A JSON null must still be consumed with skipValue. Otherwise the reader would
                // stay before the value, and nextName would fail on the next pass of the loop.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ECardRealmProxyInterface) obj).realmSet$student_no(null);
                } else {
                    ((ECardRealmProxyInterface) obj).realmSet$student_no((String) reader.nextString());
                }
            } else if (name.equals("student_name")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ECardRealmProxyInterface) obj).realmSet$student_name(null);
                } else {
                    ((ECardRealmProxyInterface) obj).realmSet$student_name((String) reader.nextString());
                }
            } else if (name.equals("card_no")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ECardRealmProxyInterface) obj).realmSet$card_no(null);
                } else {
                    ((ECardRealmProxyInterface) obj).realmSet$card_no((String) reader.nextString());
                }
                // Set for a null key too, so {"card_no":null} passes the check below and yields a
                // null primary key.
                foundPrimaryKey = true;
            } else if (name.equals("id_card_no")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ECardRealmProxyInterface) obj).realmSet$id_card_no(null);
                } else {
                    ((ECardRealmProxyInterface) obj).realmSet$id_card_no((String) reader.nextString());
                }
            } else if (name.equals("card_balance")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ECardRealmProxyInterface) obj).realmSet$card_balance(null);
                } else {
                    ((ECardRealmProxyInterface) obj).realmSet$card_balance((String) reader.nextString());
                }
            } else if (name.equals("losscard_type")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ECardRealmProxyInterface) obj).realmSet$losscard_type(null);
                } else {
                    ((ECardRealmProxyInterface) obj).realmSet$losscard_type((String) reader.nextString());
                }
            } else if (name.equals("consumption_query_type")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ECardRealmProxyInterface) obj).realmSet$consumption_query_type(null);
                } else {
                    ((ECardRealmProxyInterface) obj).realmSet$consumption_query_type((String) reader.nextString());
                }
            } else if (name.equals("status")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ECardRealmProxyInterface) obj).realmSet$status(null);
                } else {
                    ((ECardRealmProxyInterface) obj).realmSet$status((String) reader.nextString());
                }
            } else if (name.equals("status_desc")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ECardRealmProxyInterface) obj).realmSet$status_desc(null);
                } else {
                    ((ECardRealmProxyInterface) obj).realmSet$status_desc((String) reader.nextString());
                }
            } else {
                // An unknown name has its whole value skipped, nested objects and arrays included,
                // so the loop stays aligned on the next name.
                reader.skipValue();
            }
        }
        reader.endObject();
        // Checked only after the whole object is read, so the key may appear at any position.
        if (!foundPrimaryKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'card_no'.");
        }
        // The object built above stays unmanaged, so callers must use the managed instance
        // returned here.
        return realm.copyToRealm(obj);
    }

    /**
     * Returns the managed counterpart of object in this Realm. A proxy already in this Realm,
     * compared by file path, is returned as is, and one from another thread throws. Otherwise a
     * cache hit is reused. With update true, an existing row with the same card_no is overwritten
     * through update; when there is no such row, copy makes a new one.
     */
    public static com.obtaza.modellib.thrift.ecard.ECard copyOrUpdate(Realm realm, com.obtaza.modellib.thrift.ecard.ECard object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy cachedRealmObject = (RealmObjectProxy)object;
            if (cachedRealmObject.realmGet$proxyState().getRealm$realm() != null) {
                // Managed objects are tied to their thread; threadId compares the thread that owns
                // the object's Realm with this Realm's thread.
                if (cachedRealmObject.realmGet$proxyState().getRealm$realm().threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                // The same file path means the object already lives here, so nothing is copied. A
                // managed object from a different file falls through and is copied like an
                // unmanaged one.
                if (cachedRealmObject.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        // The cache maps source objects to the proxies already produced in this operation, so each
        // source is converted only once.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (com.obtaza.modellib.thrift.ecard.ECard) cachedRealmObject;
        }
        com.obtaza.modellib.thrift.ecard.ECard realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(com.obtaza.modellib.thrift.ecard.ECard.class);
            long pkColumnIndex = table.getPrimaryKey();
            String value = ((ECardRealmProxyInterface) object).realmGet$card_no();
            long rowIndex = Table.NO_MATCH;
            // A null key is valid because the column is nullable, so it is looked up with
            // findFirstNull.
            if (value == null) {
                rowIndex = table.findFirstNull(pkColumnIndex);
            } else {
                rowIndex = table.findFirstString(pkColumnIndex, value);
            }
            // With no existing row, the call falls back to copy, which inserts a fresh row with
            // this key.
            if (rowIndex == Table.NO_MATCH) {
                canUpdate = false;
            } else {
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.schema.getColumnInfo(com.obtaza.modellib.thrift.ecard.ECard.class), false, Collections.<String> emptyList());
                    realmObject = new io.realm.ECardRealmProxy();
                    // Cached before update runs, so a later encounter of the same source returns
                    // this proxy.
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    objectContext.clear();
                }
            }
        }
        // update rewrites the eight non-key fields of the found row; copy creates a new row.
        return (canUpdate) ? update(realm, realmObject, object, cache) : copy(realm, object, update, cache);
    }

    /**
     * Creates a new row keyed by newObject's card_no and copies the other eight fields across, or
     * returns the cached proxy if this source was already copied. acceptDefaultValue is false, so
     * construction sets no fields. All eight setters run afterwards as normal writes, and a null
     * source value stores null.
     */
    public static com.obtaza.modellib.thrift.ecard.ECard copy(Realm realm, com.obtaza.modellib.thrift.ecard.ECard newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (com.obtaza.modellib.thrift.ecard.ECard) cachedRealmObject;
        } else {
            // The key goes in at creation because realmSet$card_no on a finished proxy throws;
            // that is why it is missing from the setter calls below.
            com.obtaza.modellib.thrift.ecard.ECard realmObject = realm.createObjectInternal(com.obtaza.modellib.thrift.ecard.ECard.class, ((ECardRealmProxyInterface) newObject).realmGet$card_no(), false, Collections.<String>emptyList());
            // Cached right after creation, before the fields are set, so a repeat of the same
            // source in this operation resolves to this row.
            cache.put(newObject, (RealmObjectProxy) realmObject);
            ((ECardRealmProxyInterface) realmObject).realmSet$student_no(((ECardRealmProxyInterface) newObject).realmGet$student_no());
            ((ECardRealmProxyInterface) realmObject).realmSet$student_name(((ECardRealmProxyInterface) newObject).realmGet$student_name());
            ((ECardRealmProxyInterface) realmObject).realmSet$id_card_no(((ECardRealmProxyInterface) newObject).realmGet$id_card_no());
            ((ECardRealmProxyInterface) realmObject).realmSet$card_balance(((ECardRealmProxyInterface) newObject).realmGet$card_balance());
            ((ECardRealmProxyInterface) realmObject).realmSet$losscard_type(((ECardRealmProxyInterface) newObject).realmGet$losscard_type());
            ((ECardRealmProxyInterface) realmObject).realmSet$consumption_query_type(((ECardRealmProxyInterface) newObject).realmGet$consumption_query_type());
            ((ECardRealmProxyInterface) realmObject).realmSet$status(((ECardRealmProxyInterface) newObject).realmGet$status());
            ((ECardRealmProxyInterface) realmObject).realmSet$status_desc(((ECardRealmProxyInterface) newObject).realmGet$status_desc());
            return realmObject;
        }
    }

    /**
     * Inserts one object through direct native calls, without building a proxy, and returns its
     * row index. An object already managed by this Realm file returns its own row index and
     * nothing is written. A card_no that already exists, null included, throws a duplicate-key
     * exception.
     */
    public static long insert(Realm realm, com.obtaza.modellib.thrift.ecard.ECard object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(com.obtaza.modellib.thrift.ecard.ECard.class);
        long tableNativePtr = table.getNativePtr();
        ECardColumnInfo columnInfo = (ECardColumnInfo) realm.schema.getColumnInfo(com.obtaza.modellib.thrift.ecard.ECard.class);
        long pkColumnIndex = table.getPrimaryKey();
        String value = ((ECardRealmProxyInterface) object).realmGet$card_no();
        long rowIndex = Table.NO_MATCH;
        if (value == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, value);
        }
        // createRowWithPrimaryKey makes the row with card_no already set, which is why card_no is
        // not written again below.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, value);
        } else {
            Table.throwDuplicatePrimaryKeyException(value);
        }
        // Records the source against its new row index in the caller's cache.
        cache.put(object, rowIndex);
        // The row was just created, so a null field is simply not written and keeps the row's
        // initial value. The trailing false marks these as ordinary, not default-value, writes.
        String realmGet$student_no = ((ECardRealmProxyInterface)object).realmGet$student_no();
        if (realmGet$student_no != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.student_noIndex, rowIndex, realmGet$student_no, false);
        }
        String realmGet$student_name = ((ECardRealmProxyInterface)object).realmGet$student_name();
        if (realmGet$student_name != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.student_nameIndex, rowIndex, realmGet$student_name, false);
        }
        String realmGet$id_card_no = ((ECardRealmProxyInterface)object).realmGet$id_card_no();
        if (realmGet$id_card_no != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.id_card_noIndex, rowIndex, realmGet$id_card_no, false);
        }
        String realmGet$card_balance = ((ECardRealmProxyInterface)object).realmGet$card_balance();
        if (realmGet$card_balance != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.card_balanceIndex, rowIndex, realmGet$card_balance, false);
        }
        String realmGet$losscard_type = ((ECardRealmProxyInterface)object).realmGet$losscard_type();
        if (realmGet$losscard_type != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.losscard_typeIndex, rowIndex, realmGet$losscard_type, false);
        }
        String realmGet$consumption_query_type = ((ECardRealmProxyInterface)object).realmGet$consumption_query_type();
        if (realmGet$consumption_query_type != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.consumption_query_typeIndex, rowIndex, realmGet$consumption_query_type, false);
        }
        String realmGet$status = ((ECardRealmProxyInterface)object).realmGet$status();
        if (realmGet$status != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.statusIndex, rowIndex, realmGet$status, false);
        }
        String realmGet$status_desc = ((ECardRealmProxyInterface)object).realmGet$status_desc();
        if (realmGet$status_desc != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.status_descIndex, rowIndex, realmGet$status_desc, false);
        }
        return rowIndex;
    }

    /**
     * Batch form of insert. The table, native pointer, column info and key column are read once
     * before the loop. Sources already in the cache are skipped, so a repeated element is inserted
     * once. A duplicate card_no throws partway through, after the earlier elements have been
     * written.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(com.obtaza.modellib.thrift.ecard.ECard.class);
        long tableNativePtr = table.getNativePtr();
        ECardColumnInfo columnInfo = (ECardColumnInfo) realm.schema.getColumnInfo(com.obtaza.modellib.thrift.ecard.ECard.class);
        long pkColumnIndex = table.getPrimaryKey();
        com.obtaza.modellib.thrift.ecard.ECard object = null;
        while (objects.hasNext()) {
            object = (com.obtaza.modellib.thrift.ecard.ECard) objects.next();
            if(!cache.containsKey(object)) {
                // A managed object of this file needs no write; its existing row index is cached
                // and the loop moves on.
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                String value = ((ECardRealmProxyInterface) object).realmGet$card_no();
                long rowIndex = Table.NO_MATCH;
                if (value == null) {
                    rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
                } else {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, value);
                }
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, value);
                } else {
                    Table.throwDuplicatePrimaryKeyException(value);
                }
                cache.put(object, rowIndex);
                String realmGet$student_no = ((ECardRealmProxyInterface)object).realmGet$student_no();
                if (realmGet$student_no != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.student_noIndex, rowIndex, realmGet$student_no, false);
                }
                String realmGet$student_name = ((ECardRealmProxyInterface)object).realmGet$student_name();
                if (realmGet$student_name != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.student_nameIndex, rowIndex, realmGet$student_name, false);
                }
                String realmGet$id_card_no = ((ECardRealmProxyInterface)object).realmGet$id_card_no();
                if (realmGet$id_card_no != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.id_card_noIndex, rowIndex, realmGet$id_card_no, false);
                }
                String realmGet$card_balance = ((ECardRealmProxyInterface)object).realmGet$card_balance();
                if (realmGet$card_balance != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.card_balanceIndex, rowIndex, realmGet$card_balance, false);
                }
                String realmGet$losscard_type = ((ECardRealmProxyInterface)object).realmGet$losscard_type();
                if (realmGet$losscard_type != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.losscard_typeIndex, rowIndex, realmGet$losscard_type, false);
                }
                String realmGet$consumption_query_type = ((ECardRealmProxyInterface)object).realmGet$consumption_query_type();
                if (realmGet$consumption_query_type != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.consumption_query_typeIndex, rowIndex, realmGet$consumption_query_type, false);
                }
                String realmGet$status = ((ECardRealmProxyInterface)object).realmGet$status();
                if (realmGet$status != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.statusIndex, rowIndex, realmGet$status, false);
                }
                String realmGet$status_desc = ((ECardRealmProxyInterface)object).realmGet$status_desc();
                if (realmGet$status_desc != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.status_descIndex, rowIndex, realmGet$status_desc, false);
                }
            }
        }
    }

    /**
     * Like insert, but an existing row with the same card_no is overwritten instead of raising an
     * error. Because that row may hold old values, a null field is written as an explicit null
     * rather than skipped. Example: stored status "A" and object status null give status null,
     * whereas insert would have thrown on the duplicate key.
     */
    public static long insertOrUpdate(Realm realm, com.obtaza.modellib.thrift.ecard.ECard object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(com.obtaza.modellib.thrift.ecard.ECard.class);
        long tableNativePtr = table.getNativePtr();
        ECardColumnInfo columnInfo = (ECardColumnInfo) realm.schema.getColumnInfo(com.obtaza.modellib.thrift.ecard.ECard.class);
        long pkColumnIndex = table.getPrimaryKey();
        String value = ((ECardRealmProxyInterface) object).realmGet$card_no();
        long rowIndex = Table.NO_MATCH;
        if (value == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, value);
        }
        // Only a missing key creates a row; a match reuses the found index.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, value);
        }
        cache.put(object, rowIndex);
        String realmGet$student_no = ((ECardRealmProxyInterface)object).realmGet$student_no();
        if (realmGet$student_no != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.student_noIndex, rowIndex, realmGet$student_no, false);
        } else {
            // Clears a value left over from the existing row, which the insert path never needs
            // because its rows are always new.
            Table.nativeSetNull(tableNativePtr, columnInfo.student_noIndex, rowIndex, false);
        }
        String realmGet$student_name = ((ECardRealmProxyInterface)object).realmGet$student_name();
        if (realmGet$student_name != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.student_nameIndex, rowIndex, realmGet$student_name, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.student_nameIndex, rowIndex, false);
        }
        String realmGet$id_card_no = ((ECardRealmProxyInterface)object).realmGet$id_card_no();
        if (realmGet$id_card_no != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.id_card_noIndex, rowIndex, realmGet$id_card_no, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.id_card_noIndex, rowIndex, false);
        }
        String realmGet$card_balance = ((ECardRealmProxyInterface)object).realmGet$card_balance();
        if (realmGet$card_balance != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.card_balanceIndex, rowIndex, realmGet$card_balance, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.card_balanceIndex, rowIndex, false);
        }
        String realmGet$losscard_type = ((ECardRealmProxyInterface)object).realmGet$losscard_type();
        if (realmGet$losscard_type != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.losscard_typeIndex, rowIndex, realmGet$losscard_type, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.losscard_typeIndex, rowIndex, false);
        }
        String realmGet$consumption_query_type = ((ECardRealmProxyInterface)object).realmGet$consumption_query_type();
        if (realmGet$consumption_query_type != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.consumption_query_typeIndex, rowIndex, realmGet$consumption_query_type, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.consumption_query_typeIndex, rowIndex, false);
        }
        String realmGet$status = ((ECardRealmProxyInterface)object).realmGet$status();
        if (realmGet$status != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.statusIndex, rowIndex, realmGet$status, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.statusIndex, rowIndex, false);
        }
        String realmGet$status_desc = ((ECardRealmProxyInterface)object).realmGet$status_desc();
        if (realmGet$status_desc != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.status_descIndex, rowIndex, realmGet$status_desc, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.status_descIndex, rowIndex, false);
        }
        return rowIndex;
    }

    /**
     * Batch form of insertOrUpdate, with the same once-per-source caching as the batch insert. Two
     * distinct objects with the same card_no both land on one row, and the later one's values win.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(com.obtaza.modellib.thrift.ecard.ECard.class);
        long tableNativePtr = table.getNativePtr();
        ECardColumnInfo columnInfo = (ECardColumnInfo) realm.schema.getColumnInfo(com.obtaza.modellib.thrift.ecard.ECard.class);
        long pkColumnIndex = table.getPrimaryKey();
        com.obtaza.modellib.thrift.ecard.ECard object = null;
        while (objects.hasNext()) {
            object = (com.obtaza.modellib.thrift.ecard.ECard) objects.next();
            // Identity-based skip: the same instance appearing twice is written once, while an
            // equal but distinct instance is written again.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                String value = ((ECardRealmProxyInterface) object).realmGet$card_no();
                long rowIndex = Table.NO_MATCH;
                if (value == null) {
                    rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
                } else {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, value);
                }
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, value);
                }
                cache.put(object, rowIndex);
                String realmGet$student_no = ((ECardRealmProxyInterface)object).realmGet$student_no();
                if (realmGet$student_no != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.student_noIndex, rowIndex, realmGet$student_no, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.student_noIndex, rowIndex, false);
                }
                String realmGet$student_name = ((ECardRealmProxyInterface)object).realmGet$student_name();
                if (realmGet$student_name != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.student_nameIndex, rowIndex, realmGet$student_name, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.student_nameIndex, rowIndex, false);
                }
                String realmGet$id_card_no = ((ECardRealmProxyInterface)object).realmGet$id_card_no();
                if (realmGet$id_card_no != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.id_card_noIndex, rowIndex, realmGet$id_card_no, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.id_card_noIndex, rowIndex, false);
                }
                String realmGet$card_balance = ((ECardRealmProxyInterface)object).realmGet$card_balance();
                if (realmGet$card_balance != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.card_balanceIndex, rowIndex, realmGet$card_balance, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.card_balanceIndex, rowIndex, false);
                }
                String realmGet$losscard_type = ((ECardRealmProxyInterface)object).realmGet$losscard_type();
                if (realmGet$losscard_type != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.losscard_typeIndex, rowIndex, realmGet$losscard_type, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.losscard_typeIndex, rowIndex, false);
                }
                String realmGet$consumption_query_type = ((ECardRealmProxyInterface)object).realmGet$consumption_query_type();
                if (realmGet$consumption_query_type != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.consumption_query_typeIndex, rowIndex, realmGet$consumption_query_type, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.consumption_query_typeIndex, rowIndex, false);
                }
                String realmGet$status = ((ECardRealmProxyInterface)object).realmGet$status();
                if (realmGet$status != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.statusIndex, rowIndex, realmGet$status, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.statusIndex, rowIndex, false);
                }
                String realmGet$status_desc = ((ECardRealmProxyInterface)object).realmGet$status_desc();
                if (realmGet$status_desc != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.status_descIndex, rowIndex, realmGet$status_desc, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.status_descIndex, rowIndex, false);
                }
            }
        }
    }

    /**
     * Produces an unmanaged ECard holding the same nine values, card_no included. Returns null for
     * a null object or once currentDepth exceeds maxDepth. The cache records, for each source, the
     * shallowest depth it was copied at. A copy reached again at the same or a deeper level is
     * returned as is; one reached at a shallower level is refilled and its minDepth lowered.
     */
    public static com.obtaza.modellib.thrift.ecard.ECard createDetachedCopy(com.obtaza.modellib.thrift.ecard.ECard realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        com.obtaza.modellib.thrift.ecard.ECard unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new com.obtaza.modellib.thrift.ecard.ECard();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Example: a source cached at depth 2 and now visited at depth 1 has 1 < 2, so its
            // fields are copied again and minDepth becomes 1. Visited at depth 3, the cached copy
            // is returned unchanged.
            if (currentDepth >= cachedObject.minDepth) {
                return (com.obtaza.modellib.thrift.ecard.ECard)cachedObject.object;
            }
            unmanagedObject = (com.obtaza.modellib.thrift.ecard.ECard)cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        ((ECardRealmProxyInterface) unmanagedObject).realmSet$student_no(((ECardRealmProxyInterface) realmObject).realmGet$student_no());
        ((ECardRealmProxyInterface) unmanagedObject).realmSet$student_name(((ECardRealmProxyInterface) realmObject).realmGet$student_name());
        ((ECardRealmProxyInterface) unmanagedObject).realmSet$card_no(((ECardRealmProxyInterface) realmObject).realmGet$card_no());
        ((ECardRealmProxyInterface) unmanagedObject).realmSet$id_card_no(((ECardRealmProxyInterface) realmObject).realmGet$id_card_no());
        ((ECardRealmProxyInterface) unmanagedObject).realmSet$card_balance(((ECardRealmProxyInterface) realmObject).realmGet$card_balance());
        ((ECardRealmProxyInterface) unmanagedObject).realmSet$losscard_type(((ECardRealmProxyInterface) realmObject).realmGet$losscard_type());
        ((ECardRealmProxyInterface) unmanagedObject).realmSet$consumption_query_type(((ECardRealmProxyInterface) realmObject).realmGet$consumption_query_type());
        ((ECardRealmProxyInterface) unmanagedObject).realmSet$status(((ECardRealmProxyInterface) realmObject).realmGet$status());
        ((ECardRealmProxyInterface) unmanagedObject).realmSet$status_desc(((ECardRealmProxyInterface) realmObject).realmGet$status_desc());
        return unmanagedObject;
    }

    /**
     * Overwrites the eight non-key fields of a managed object with newObject's values, nulls
     * included, and returns that same managed object. card_no is skipped because the two already
     * share it and the proxy setter would throw. The cache argument is not read here.
     */
    static com.obtaza.modellib.thrift.ecard.ECard update(Realm realm, com.obtaza.modellib.thrift.ecard.ECard realmObject, com.obtaza.modellib.thrift.ecard.ECard newObject, Map<RealmModel, RealmObjectProxy> cache) {
        ((ECardRealmProxyInterface) realmObject).realmSet$student_no(((ECardRealmProxyInterface) newObject).realmGet$student_no());
        ((ECardRealmProxyInterface) realmObject).realmSet$student_name(((ECardRealmProxyInterface) newObject).realmGet$student_name());
        ((ECardRealmProxyInterface) realmObject).realmSet$id_card_no(((ECardRealmProxyInterface) newObject).realmGet$id_card_no());
        ((ECardRealmProxyInterface) realmObject).realmSet$card_balance(((ECardRealmProxyInterface) newObject).realmGet$card_balance());
        ((ECardRealmProxyInterface) realmObject).realmSet$losscard_type(((ECardRealmProxyInterface) newObject).realmGet$losscard_type());
        ((ECardRealmProxyInterface) realmObject).realmSet$consumption_query_type(((ECardRealmProxyInterface) newObject).realmGet$consumption_query_type());
        ((ECardRealmProxyInterface) realmObject).realmSet$status(((ECardRealmProxyInterface) newObject).realmGet$status());
        ((ECardRealmProxyInterface) realmObject).realmSet$status_desc(((ECardRealmProxyInterface) newObject).realmGet$status_desc());
        return realmObject;
    }

    /**
     * Example output: ECard = proxy[{student_no:S1},{student_name:null},...,{status_desc:null}].
     * An object that is no longer valid yields "Invalid object" without touching the row.
     */
    @Override
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("ECard = proxy[");
        stringBuilder.append("{student_no:");
        stringBuilder.append(realmGet$student_no() != null ? realmGet$student_no() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{student_name:");
        stringBuilder.append(realmGet$student_name() != null ? realmGet$student_name() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{card_no:");
        stringBuilder.append(realmGet$card_no() != null ? realmGet$card_no() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{id_card_no:");
        stringBuilder.append(realmGet$id_card_no() != null ? realmGet$id_card_no() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{card_balance:");
        stringBuilder.append(realmGet$card_balance() != null ? realmGet$card_balance() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{losscard_type:");
        stringBuilder.append(realmGet$losscard_type() != null ? realmGet$losscard_type() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{consumption_query_type:");
        stringBuilder.append(realmGet$consumption_query_type() != null ? realmGet$consumption_query_type() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{status:");
        stringBuilder.append(realmGet$status() != null ? realmGet$status() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{status_desc:");
        stringBuilder.append(realmGet$status_desc() != null ? realmGet$status_desc() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Exposes the state that the static helpers read to tell whether an object is already managed
     * by a given Realm.
     */
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Hashes the identity of the stored row, not its field values: path, table name and row index,
     * combined with the usual multiplier of 31. Example with row index 5: result = 31*(31*(31*17 +
     * h(path)) + h(table)) + 5, since 5 ^ (5 >>> 32) is 5.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit index into an int by XOR-ing its high half onto its low half.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal when they point at the same row of the same table in the same file,
     * even if they were created separately. An unmanaged ECard is never equal to a proxy, because
     * getClass differs.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ECardRealmProxy aECard = (ECardRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aECard.proxyState.getRealm$realm().getPath();
        // Null-tolerant comparison: two null paths count as equal.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aECard.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (proxyState.getRow$realm().getIndex() != aECard.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

    /**
     * Name of the backing table, the same one validateTable looks up.
     */
    public static String getTableName() {
        return "class_ECard";
    }
}
