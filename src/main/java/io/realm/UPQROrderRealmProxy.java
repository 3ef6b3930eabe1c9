/*
 * Maps the UPQROrder model onto the Realm table "class_UPQROrder", so that reads and writes on a
 * managed order go straight to its stored row rather than to Java fields. The nested column-info
 * class resolves each column's index once, and every accessor reads it together with the realm and
 * row held in the proxy state. That state is taken from a thread-local object context, which
 * callers set just before building a proxy and clear right after. Static helpers check an existing
 * table against the expected schema, build or update rows from JSON objects and streams, copy or
 * bulk-insert unmanaged orders, and detach managed rows into plain objects. The linked
 * UPQRPayeeInfo is handled by delegating to its own proxy with a shared cache, and the string
 * field tn is the primary key used to find existing rows.
 */
package io.realm;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.JsonReader;
import android.util.JsonToken;

import com.obtaza.modellib.thrift.unqr.UPQROrder;
import com.obtaza.modellib.thrift.unqr.UPQRPayeeInfo;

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
 * A managed order: it overrides the persisted accessors of UPQROrder so that each one reads or
 * writes the current row. An instance can only be built while a thread-local object context is
 * set, because the constructor needs proxyState to be in place already.
 */
public class UPQROrderRealmProxy extends com.obtaza.modellib.thrift.unqr.UPQROrder
    implements RealmObjectProxy, UPQROrderRealmProxyInterface {

    /**
     * Holds the column index of each of the seven persisted fields for one table, so the accessors
     * and insert helpers never look a column up by name at runtime.
     */
    static final class UPQROrderColumnInfo extends ColumnInfo {
        /**
         * Each index is filled by name in the table-based constructor and only read afterwards;
         * the copy methods below move all seven values together.
         */
        long amtIndex;
        long valid_timeIndex;
        long tnIndex;
        long order_timeIndex;
        long payee_commentsIndex;
        long order_typeIndex;
        long payee_infoIndex;

        /**
         * super(7) sizes the base class for exactly seven columns, and each addColumnDetails call
         * resolves a column name to its index in this table and records the expected field type.
         */
        UPQROrderColumnInfo(SharedRealm realm, Table table) {
            super(7);
            this.amtIndex = addColumnDetails(table, "amt", RealmFieldType.STRING);
            this.valid_timeIndex = addColumnDetails(table, "valid_time", RealmFieldType.INTEGER);
            this.tnIndex = addColumnDetails(table, "tn", RealmFieldType.STRING);
            this.order_timeIndex = addColumnDetails(table, "order_time", RealmFieldType.STRING);
            this.payee_commentsIndex = addColumnDetails(table, "payee_comments", RealmFieldType.STRING);
            this.order_typeIndex = addColumnDetails(table, "order_type", RealmFieldType.STRING);
            this.payee_infoIndex = addColumnDetails(table, "payee_info", RealmFieldType.OBJECT);
        }

        /**
         * The base constructor copies the shared state and copy(src, this) then adds this class's
         * seven indexes, so the new object holds the same column indexes as src.
         */
        UPQROrderColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new UPQROrderColumnInfo(this, mutable);
        }

        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            // Both casts assume the arguments are instances of this class; any other ColumnInfo
            // subclass makes them fail with ClassCastException.
            final UPQROrderColumnInfo src = (UPQROrderColumnInfo) rawSrc;
            final UPQROrderColumnInfo dst = (UPQROrderColumnInfo) rawDst;
            // All seven assignments are needed; if a new field is added to the schema, its index
            // must be copied here too, or copies will read column 0 for it.
            dst.amtIndex = src.amtIndex;
            dst.valid_timeIndex = src.valid_timeIndex;
            dst.tnIndex = src.tnIndex;
            dst.order_timeIndex = src.order_timeIndex;
            dst.payee_commentsIndex = src.payee_commentsIndex;
            dst.order_typeIndex = src.order_typeIndex;
            dst.payee_infoIndex = src.payee_infoIndex;
        }
    }

    /**
     * Built once when the class loads and handed out by getExpectedObjectSchemaInfo; it does not
     * depend on FIELD_NAMES, so the order of the static initializers does not matter.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();
    /**
     * Taken from the object context during injection; every getter and setter reads its column
     * index from here.
     */
    private UPQROrderColumnInfo columnInfo;
    /**
     * Null until realm$injectObjectContext runs; afterwards it carries the realm, the row, and the
     * construction flags that the setters consult.
     */
    private ProxyState<com.obtaza.modellib.thrift.unqr.UPQROrder> proxyState;
    /**
     * Lists the persisted fields in the same order as the schema built in
     * createExpectedObjectSchemaInfo.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("amt");
        fieldNames.add("valid_time");
        fieldNames.add("tn");
        fieldNames.add("order_time");
        fieldNames.add("payee_comments");
        fieldNames.add("order_type");
        fieldNames.add("payee_info");
        // Wrapped as unmodifiable because getFieldNames hands out this very list to callers.
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Package-private and callable only while an object context is set; proxyState is dereferenced
     * here, so it must already have been filled by realm$injectObjectContext. Once construction is
     * marked finished, the setters stop taking their construction-time branch.
     */
    UPQROrderRealmProxy() {
        proxyState.setConstructionFinished();
    }

    /**
     * Copies the thread-local object context into this proxy. It runs at most once per instance
     * because of the null check below, so the later clearing of the context does not affect an
     * object that is already built.
     */
    @Override
    public void realm$injectObjectContext() {
        // A second call would otherwise replace the state with whatever context the thread holds
        // at that moment, which after objectContext.clear() is no longer this row.
        if (this.proxyState != null) {
            return;
        }
        // Callers such as createOrUpdateUsingJsonObject and copyOrUpdate fill this per-thread
        // context just before calling new and clear it in a finally block.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (UPQROrderColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<com.obtaza.modellib.thrift.unqr.UPQROrder>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        // When this flag is false, values that setters receive during construction are dropped
        // instead of being written to the row; see the construction branch in each setter.
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        // Names listed here are skipped by the payee_info setter while the object is under
        // construction, so that a link provided later from JSON is not preceded by a default.
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @SuppressWarnings("cast")
    public String realmGet$amt() {
        proxyState.getRealm$realm().checkIfValid();
        // The column is nullable, as validateTable requires, so a stored null comes back as a Java
        // null.
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.amtIndex);
    }

    /**
     * Like the other string setters, this one has two modes: during construction it writes through
     * the table with the final flag set to true, and only when the context accepts defaults;
     * afterwards it validates the realm and writes through the row.
     */
    public void realmSet$amt(String value) {
        if (proxyState.isUnderConstruction()) {
            // With defaults not accepted, for example when copy() creates the row, the value is
            // dropped and the caller sets the field explicitly once construction has finished.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // The row is written through its table with the default flag, because at this point
            // the row has just been created and the write is part of that construction.
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.amtIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.amtIndex, row.getIndex(), value, true);
            }
            return;
        }
        // After construction the write must pass the realm validity check, which the construction
        // branch skips.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.amtIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.amtIndex, value);
    }

    @SuppressWarnings("cast")
    public int realmGet$valid_time() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.valid_timeIndex);
    }

    /**
     * There is no null branch because valid_time is an int and validateTable rejects a nullable
     * column for it; the int value is widened to long for storage.
     */
    public void realmSet$valid_time(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            // Same default-value write as in the string setters, but without the null case.
            row.getTable().setLong(columnInfo.valid_timeIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.valid_timeIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$tn() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.tnIndex);
    }

    /**
     * The key can only be given at row creation: the construction branch ignores the value and
     * every later call throws.
     */
    public void realmSet$tn(String value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the primary key is always ignored.
            return;
        }

        // The realm check comes first so that a closed or wrong-thread realm reports that problem
        // instead of the key-change error.
        proxyState.getRealm$realm().checkIfValid();
        // This is the primary key and it has already set.
        throw new RealmException("Primary key field 'tn' cannot be changed after object was created.");
    }

    @SuppressWarnings("cast")
    public String realmGet$order_time() {
        // Same read pattern as realmGet$amt; a null stored value is returned as null.
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.order_timeIndex);
    }

    /**
     * Same two-mode write as realmSet$amt, applied to the order_time column.
     */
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
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.order_timeIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$payee_comments() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.payee_commentsIndex);
    }

    /**
     * Same two-mode write as realmSet$amt, applied to the payee_comments column.
     */
    public void realmSet$payee_comments(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.payee_commentsIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.payee_commentsIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.payee_commentsIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.payee_commentsIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$order_type() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.order_typeIndex);
    }

    /**
     * Same two-mode write as realmSet$amt, applied to the order_type column.
     */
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
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.order_typeIndex, value);
    }

    /**
     * Returns null for an empty link; otherwise it asks the realm for a UPQRPayeeInfo object bound
     * to the linked row, with defaults off and no excluded fields.
     */
    public com.obtaza.modellib.thrift.unqr.UPQRPayeeInfo realmGet$payee_info() {
        proxyState.getRealm$realm().checkIfValid();
        // The link must be tested first, because getLink is only meaningful when a target row
        // exists.
        if (proxyState.getRow$realm().isNullLink(columnInfo.payee_infoIndex)) {
            return null;
        }
        return (com.obtaza.modellib.thrift.unqr.UPQRPayeeInfo) proxyState.getRealm$realm().get(com.obtaza.modellib.thrift.unqr.UPQRPayeeInfo.class, proxyState.getRow$realm().getLink(columnInfo.payee_infoIndex), false, Collections.<String>emptyList());
    }

    /**
     * Unlike the string setters, this one accepts unmanaged values only during construction, where
     * they are first copied into the realm; after construction the value must already be managed
     * by this same realm instance.
     */
    public void realmSet$payee_info(com.obtaza.modellib.thrift.unqr.UPQRPayeeInfo value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // createOrUpdateUsingJsonObject adds payee_info to the exclusions when the JSON
            // carries it, so the link is written once from JSON rather than also from a
            // construction-time value.
            if (proxyState.getExcludeFields$realm().contains("payee_info")) {
                return;
            }
            // An unmanaged UPQRPayeeInfo has no row to point at, so it is copied in first and the
            // link then targets the new managed copy.
            if (value != null && !RealmObject.isManaged(value)) {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                value = ((Realm) realm).copyToRealm(value);
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.nullifyLink(columnInfo.payee_infoIndex);
            } else {
                // A managed value may still be invalid, for example if its row was deleted, and a
                // link to it cannot be written.
                if (!RealmObject.isValid(value)) {
                    throw new IllegalArgumentException("'value' is not a valid managed object.");
                }
                // The comparison is by reference on the realm instance, so two instances opened on
                // the same file still count as different here.
                if (((RealmObjectProxy) value).realmGet$proxyState().getRealm$realm() != proxyState.getRealm$realm()) {
                    throw new IllegalArgumentException("'value' belongs to a different Realm.");
                }
                // The link stores the target's row index and is written through the table with the
                // default flag, like the other construction-time writes.
                row.getTable().setLink(columnInfo.payee_infoIndex, row.getIndex(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getIndex(), true);
            }
            return;
        }
        // From here on it is a normal write: the realm is checked first and a null value clears
        // the link.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.payee_infoIndex);
            return;
        }
        // Outside construction there is no automatic copy, so an unmanaged value is rejected
        // instead of being stored.
        if (!RealmObject.isManaged(value) || !RealmObject.isValid(value)) {
            throw new IllegalArgumentException("'value' is not a valid managed object.");
        }
        if (((RealmObjectProxy) value).realmGet$proxyState().getRealm$realm() != proxyState.getRealm$realm()) {
            throw new IllegalArgumentException("'value' belongs to a different Realm.");
        }
        // Only the target's row index is stored; the link follows that row, not the Java object
        // passed in.
        proxyState.getRow$realm().setLink(columnInfo.payee_infoIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getIndex());
    }

    /**
     * Builds the schema that this class expects. The three flags of addProperty mark primary key,
     * indexed and required, so tn is the only primary-key and indexed property and valid_time is
     * the only required one, matching the checks in validateTable.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("UPQROrder");
        builder.addProperty("amt", RealmFieldType.STRING, false, false, false);
        builder.addProperty("valid_time", RealmFieldType.INTEGER, false, false, true);
        builder.addProperty("tn", RealmFieldType.STRING, true, true, false);
        builder.addProperty("order_time", RealmFieldType.STRING, false, false, false);
        builder.addProperty("payee_comments", RealmFieldType.STRING, false, false, false);
        builder.addProperty("order_type", RealmFieldType.STRING, false, false, false);
        // The linked property names the target class by its model name, "UPQRPayeeInfo", without
        // the table prefix.
        builder.addLinkedProperty("payee_info", RealmFieldType.OBJECT, "UPQRPayeeInfo");
        return builder.build();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Checks an already opened table against the layout this proxy expects and returns the
     * resolved column indexes. Any mismatch throws RealmMigrationNeededException carrying the
     * realm path; the checks run in a fixed order, so only the first problem found is reported.
     */
    public static UPQROrderColumnInfo validateTable(SharedRealm sharedRealm, boolean allowExtraColumns) {
        // Table names carry the "class_" prefix that getTableName also returns.
        if (!sharedRealm.hasTable("class_UPQROrder")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "The 'UPQROrder' class is missing from the schema for this Realm.");
        }
        Table table = sharedRealm.getTable("class_UPQROrder");
        final long columnCount = table.getColumnCount();
        // Fewer than seven columns always fails. More than seven only logs when allowExtraColumns
        // is true; for example, nine columns with extras allowed goes on to the per-field checks.
        if (columnCount != 7) {
            if (columnCount < 7) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field count is less than expected - expected 7 but was " + columnCount);
            }
            if (allowExtraColumns) {
                RealmLog.debug("Field count is more than expected - expected 7 but was %1$d", columnCount);
            } else {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field count is more than expected - expected 7 but was " + columnCount);
            }
        }
        // Collects the name and type of every column, extras included, so each expected field can
        // be looked up by name below.
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        for (long i = 0; i < columnCount; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // The column indexes are resolved before the checks because the primary-key, nullability
        // and link checks all need them.
        final UPQROrderColumnInfo columnInfo = new UPQROrderColumnInfo(sharedRealm, table);

        // The table must have a primary key, and it must sit on the same column index that tn
        // resolved to.
        if (!table.hasPrimaryKey()) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Primary key not defined for field 'tn' in existing Realm file. @PrimaryKey was added.");
        } else {
            if (table.getPrimaryKey() != columnInfo.tnIndex) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Primary Key annotation definition was changed, from field " + table.getColumnName(table.getPrimaryKey()) + " to field tn");
            }
        }

        if (!columnTypes.containsKey("amt")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'amt' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("amt") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'amt' in existing Realm file.");
        }
        // String fields other than the key are declared not required, so their columns must accept
        // null; a non-nullable column here fails.
        if (!table.isColumnNullable(columnInfo.amtIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'amt' is required. Either set @Required to field 'amt' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("valid_time")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'valid_time' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("valid_time") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'int' for field 'valid_time' in existing Realm file.");
        }
        // The reverse rule applies to the int field: a nullable column would allow nulls that an
        // int cannot hold.
        if (table.isColumnNullable(columnInfo.valid_timeIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'valid_time' does support null values in the existing Realm file. Use corresponding boxed type for field 'valid_time' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("tn")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'tn' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("tn") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'tn' in existing Realm file.");
        }
        // The primary key tn is a nullable String here, which is why the lookups elsewhere use
        // findFirstNull when the key is null.
        if (!table.isColumnNullable(columnInfo.tnIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "@PrimaryKey field 'tn' does not support null values in the existing Realm file. Migrate using RealmObjectSchema.setNullable(), or mark the field as @Required.");
        }
        // tn must also have a search index, in line with the indexed flag set in
        // createExpectedObjectSchemaInfo.
        if (!table.hasSearchIndex(table.getColumnIndex("tn"))) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Index not defined for field 'tn' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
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

        if (!columnTypes.containsKey("payee_comments")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'payee_comments' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("payee_comments") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'payee_comments' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.payee_commentsIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'payee_comments' is required. Either set @Required to field 'payee_comments' or migrate using RealmObjectSchema.setNullable().");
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

        if (!columnTypes.containsKey("payee_info")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'payee_info' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        // The link column must be of OBJECT type, and its target must be checked as well as its
        // type.
        if (columnTypes.get("payee_info") != RealmFieldType.OBJECT) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'UPQRPayeeInfo' for field 'payee_info'");
        }
        // The target table must exist, and the link's actual target must have the same schema as
        // "class_UPQRPayeeInfo".
        if (!sharedRealm.hasTable("class_UPQRPayeeInfo")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing class 'class_UPQRPayeeInfo' for field 'payee_info'");
        }
        Table table_5 = sharedRealm.getTable("class_UPQRPayeeInfo");
        if (!table.getLinkTarget(columnInfo.payee_infoIndex).hasSameSchema(table_5)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid RealmObject for field 'payee_info': '" + table.getLinkTarget(columnInfo.payee_infoIndex).getName() + "' expected - was '" + table_5.getName() + "'");
        }

        // The returned indexes are the values that the accessors later read through the object
        // context.
        return columnInfo;
    }

    /**
     * Returns the shared unmodifiable list, so callers cannot change it.
     */
    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * Applies one JSON object to the realm. With update true, an existing row with the same tn is
     * reused; otherwise a new row is created with that key. Only keys present in the JSON are
     * written, so fields that are absent keep their stored values on an update.
     */
    @SuppressWarnings("cast")
    public static com.obtaza.modellib.thrift.unqr.UPQROrder createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // Its capacity is one because payee_info is the only field that can be excluded.
        final List<String> excludeFields = new ArrayList<String>(1);
        com.obtaza.modellib.thrift.unqr.UPQROrder obj = null;
        if (update) {
            Table table = realm.getTable(com.obtaza.modellib.thrift.unqr.UPQROrder.class);
            long pkColumnIndex = table.getPrimaryKey();
            long rowIndex = Table.NO_MATCH;
            // org.json's isNull is also true when the key is absent, so with update on and no "tn"
            // key at all, the lookup searches for a row whose key is null.
            if (json.isNull("tn")) {
                rowIndex = table.findFirstNull(pkColumnIndex);
            } else {
                rowIndex = table.findFirstString(pkColumnIndex, json.getString("tn"));
            }
            if (rowIndex != Table.NO_MATCH) {
                // The context is filled just long enough to build a proxy on the found row, with
                // defaults off so construction writes nothing.
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.schema.getColumnInfo(com.obtaza.modellib.thrift.unqr.UPQROrder.class), false, Collections.<String> emptyList());
                    obj = new io.realm.UPQROrderRealmProxy();
                } finally {
                    // Clearing in finally keeps a failed constructor from leaving this row in the
                    // thread's context for the next proxy.
                    objectContext.clear();
                }
            }
        }
        // Reached when update is false or no matching row exists; here a tn key is mandatory, and
        // a present-but-null tn creates a row whose key is null.
        if (obj == null) {
            // Excluding payee_info stops construction from writing a link that the JSON value
            // below would immediately replace.
            if (json.has("payee_info")) {
                excludeFields.add("payee_info");
            }
            if (json.has("tn")) {
                if (json.isNull("tn")) {
                    // The third argument accepts construction-time defaults here, unlike copy(),
                    // which passes false.
                    obj = (io.realm.UPQROrderRealmProxy) realm.createObjectInternal(com.obtaza.modellib.thrift.unqr.UPQROrder.class, null, true, excludeFields);
                } else {
                    obj = (io.realm.UPQROrderRealmProxy) realm.createObjectInternal(com.obtaza.modellib.thrift.unqr.UPQROrder.class, json.getString("tn"), true, excludeFields);
                }
            } else {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'tn'.");
            }
        }
        // tn is never applied from here on because the row already carries it and realmSet$tn
        // would throw.
        if (json.has("amt")) {
            if (json.isNull("amt")) {
                ((UPQROrderRealmProxyInterface) obj).realmSet$amt(null);
            } else {
                ((UPQROrderRealmProxyInterface) obj).realmSet$amt((String) json.getString("amt"));
            }
        }
        // An explicit null for the int field throws, while a missing valid_time key leaves the
        // column unchanged.
        if (json.has("valid_time")) {
            if (json.isNull("valid_time")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'valid_time' to null.");
            } else {
                ((UPQROrderRealmProxyInterface) obj).realmSet$valid_time((int) json.getInt("valid_time"));
            }
        }
        // Same present-or-null handling as amt, applied to order_time.
        if (json.has("order_time")) {
            if (json.isNull("order_time")) {
                ((UPQROrderRealmProxyInterface) obj).realmSet$order_time(null);
            } else {
                ((UPQROrderRealmProxyInterface) obj).realmSet$order_time((String) json.getString("order_time"));
            }
        }
        // Same present-or-null handling as amt, applied to payee_comments.
        if (json.has("payee_comments")) {
            if (json.isNull("payee_comments")) {
                ((UPQROrderRealmProxyInterface) obj).realmSet$payee_comments(null);
            } else {
                ((UPQROrderRealmProxyInterface) obj).realmSet$payee_comments((String) json.getString("payee_comments"));
            }
        }
        // Same present-or-null handling as amt, applied to order_type.
        if (json.has("order_type")) {
            if (json.isNull("order_type")) {
                ((UPQROrderRealmProxyInterface) obj).realmSet$order_type(null);
            } else {
                ((UPQROrderRealmProxyInterface) obj).realmSet$order_type((String) json.getString("order_type"));
            }
        }
        // A nested object is created or updated through its own proxy with the same update flag,
        // and the result is linked; an explicit null clears the link.
        if (json.has("payee_info")) {
            if (json.isNull("payee_info")) {
                ((UPQROrderRealmProxyInterface) obj).realmSet$payee_info(null);
            } else {
                com.obtaza.modellib.thrift.unqr.UPQRPayeeInfo payee_infoObj = UPQRPayeeInfoRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("payee_info"), update);
                ((UPQROrderRealmProxyInterface) obj).realmSet$payee_info(payee_infoObj);
            }
        }
        // The returned object is a managed proxy, either an existing row or one created above.
        return obj;
    }

    /**
     * Reads one JSON object from a stream into a plain in-memory UPQROrder, then copies it into
     * the realm as a whole. Because the object is unmanaged while it is being read, realmSet$tn
     * simply stores the key rather than throwing.
     */
    @SuppressWarnings("cast")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static com.obtaza.modellib.thrift.unqr.UPQROrder createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        boolean jsonHasPrimaryKey = false;
        // The plain model object holds the values until the end, so a failure while reading writes
        // nothing to the realm.
        com.obtaza.modellib.thrift.unqr.UPQROrder obj = new com.obtaza.modellib.thrift.unqr.UPQROrder();
        reader.beginObject();
        while (reader.hasNext()) {
            // Names are matched exactly; any other name has its value skipped at the end of the
            // chain.
            String name = reader.nextName();
            if (name.equals("amt")) {
                if (reader.peek() == JsonToken.NULL) {
                    // skipValue consumes the null token, so the reader stays positioned at the
                    // next name.
                    reader.skipValue();
                    ((UPQROrderRealmProxyInterface) obj).realmSet$amt(null);
                } else {
                    ((UPQROrderRealmProxyInterface) obj).realmSet$amt((String) reader.nextString());
                }
            } else if (name.equals("valid_time")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    // The null is consumed before throwing, but the exception ends the read
                    // anyway.
                    throw new IllegalArgumentException("Trying to set non-nullable field 'valid_time' to null.");
                } else {
                    ((UPQROrderRealmProxyInterface) obj).realmSet$valid_time((int) reader.nextInt());
                }
            } else if (name.equals("tn")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((UPQROrderRealmProxyInterface) obj).realmSet$tn(null);
                } else {
                    ((UPQROrderRealmProxyInterface) obj).realmSet$tn((String) reader.nextString());
                }
                // A JSON null for tn still counts as having the key; only a missing tn name fails
                // below.
                jsonHasPrimaryKey = true;
            } else if (name.equals("order_time")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((UPQROrderRealmProxyInterface) obj).realmSet$order_time(null);
                } else {
                    ((UPQROrderRealmProxyInterface) obj).realmSet$order_time((String) reader.nextString());
                }
            } else if (name.equals("payee_comments")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((UPQROrderRealmProxyInterface) obj).realmSet$payee_comments(null);
                } else {
                    ((UPQROrderRealmProxyInterface) obj).realmSet$payee_comments((String) reader.nextString());
                }
            } else if (name.equals("order_type")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((UPQROrderRealmProxyInterface) obj).realmSet$order_type(null);
                } else {
                    ((UPQROrderRealmProxyInterface) obj).realmSet$order_type((String) reader.nextString());
                }
            } else if (name.equals("payee_info")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((UPQROrderRealmProxyInterface) obj).realmSet$payee_info(null);
                } else {
                    // The nested reader call consumes the whole nested object, so this loop
                    // resumes at the next name of the outer object.
                    com.obtaza.modellib.thrift.unqr.UPQRPayeeInfo payee_infoObj = UPQRPayeeInfoRealmProxy.createUsingJsonStream(realm, reader);
                    ((UPQROrderRealmProxyInterface) obj).realmSet$payee_info(payee_infoObj);
                }
            } else {
                // Unknown names are ignored, and their values, including nested objects or arrays,
                // are skipped whole.
                reader.skipValue();
            }
        }
        reader.endObject();
        // The key check waits until the object is fully read, because tn may come after the other
        // fields.
        if (!jsonHasPrimaryKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'tn'.");
        }
        // The realm is written only at this point.
        return realm.copyToRealm(obj);
    }

    /**
     * Returns a managed order for the given object. An object already managed by a realm on the
     * same file is returned unchanged; otherwise it is either updated into an existing row matched
     * by tn (when update is true) or copied into a new row.
     */
    public static com.obtaza.modellib.thrift.unqr.UPQROrder copyOrUpdate(Realm realm, com.obtaza.modellib.thrift.unqr.UPQROrder object, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy realmObjectProxy = (RealmObjectProxy) object;
            if (realmObjectProxy.realmGet$proxyState().getRealm$realm() != null) {
                final BaseRealm otherRealm = realmObjectProxy.realmGet$proxyState().getRealm$realm();
                // Objects from a realm on another thread are rejected before anything is written.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                // Objects from the same file are already stored there; an object from another file
                // on the same thread goes on to be copied.
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache maps each source object to the managed object already produced within the same
        // call tree, so an object reached twice, for example through links, is stored only once.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (com.obtaza.modellib.thrift.unqr.UPQROrder) cachedRealmObject;
        }
        com.obtaza.modellib.thrift.unqr.UPQROrder realmObject = null;
        // canUpdate falls back to false when no row has the key, which sends the object to copy()
        // instead.
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(com.obtaza.modellib.thrift.unqr.UPQROrder.class);
            long pkColumnIndex = table.getPrimaryKey();
            String value = ((UPQROrderRealmProxyInterface) object).realmGet$tn();
            long rowIndex = Table.NO_MATCH;
            // A null key is looked up as a null value in the key column, matching validateTable's
            // rule that tn is nullable.
            if (value == null) {
                rowIndex = table.findFirstNull(pkColumnIndex);
            } else {
                rowIndex = table.findFirstString(pkColumnIndex, value);
            }
            if (rowIndex == Table.NO_MATCH) {
                canUpdate = false;
            } else {
                try {
                    // Same context pattern as in createOrUpdateUsingJsonObject: it is filled for
                    // the found row with defaults off and cleared in finally.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.schema.getColumnInfo(com.obtaza.modellib.thrift.unqr.UPQROrder.class), false, Collections.<String> emptyList());
                    realmObject = new io.realm.UPQROrderRealmProxy();
                    // The source is cached before its fields are updated, so a link chain that
                    // leads back to it reuses this proxy instead of copying again.
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    objectContext.clear();
                }
            }
        }
        // For example, update true with tn "A" already stored calls update(); update true with no
        // such row, or update false, calls copy().
        return (canUpdate) ? update(realm, realmObject, object, cache) : copy(realm, object, update, cache);
    }

    /**
     * Creates a new row keyed by the object's tn and copies every other field into it. The update
     * flag is only passed on to the linked object.
     */
    public static com.obtaza.modellib.thrift.unqr.UPQROrder copy(Realm realm, com.obtaza.modellib.thrift.unqr.UPQROrder newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            // A source already handled in this call tree returns its earlier result instead of
            // creating a second row.
            return (com.obtaza.modellib.thrift.unqr.UPQROrder) cachedRealmObject;
        }
        // Defaults are turned off (false), so construction writes nothing and the fields below
        // define the row contents; a tn that already exists is left to createObjectInternal to
        // handle.
        com.obtaza.modellib.thrift.unqr.UPQROrder realmObject = realm.createObjectInternal(com.obtaza.modellib.thrift.unqr.UPQROrder.class, ((UPQROrderRealmProxyInterface) newObject).realmGet$tn(), false, Collections.<String>emptyList());
        // Cached right after the row exists, before the link is followed, so recursion that
        // reaches this source again finds the new row.
        cache.put(newObject, (RealmObjectProxy) realmObject);
        ((UPQROrderRealmProxyInterface) realmObject).realmSet$amt(((UPQROrderRealmProxyInterface) newObject).realmGet$amt());
        ((UPQROrderRealmProxyInterface) realmObject).realmSet$valid_time(((UPQROrderRealmProxyInterface) newObject).realmGet$valid_time());
        ((UPQROrderRealmProxyInterface) realmObject).realmSet$order_time(((UPQROrderRealmProxyInterface) newObject).realmGet$order_time());
        ((UPQROrderRealmProxyInterface) realmObject).realmSet$payee_comments(((UPQROrderRealmProxyInterface) newObject).realmGet$payee_comments());
        ((UPQROrderRealmProxyInterface) realmObject).realmSet$order_type(((UPQROrderRealmProxyInterface) newObject).realmGet$order_type());

        // A null link is cleared; a cached target is reused; otherwise the target is copied or
        // updated through its own proxy with the same update flag.
        com.obtaza.modellib.thrift.unqr.UPQRPayeeInfo payee_infoObj = ((UPQROrderRealmProxyInterface) newObject).realmGet$payee_info();
        if (payee_infoObj == null) {
            ((UPQROrderRealmProxyInterface) realmObject).realmSet$payee_info(null);
        } else {
            com.obtaza.modellib.thrift.unqr.UPQRPayeeInfo cachepayee_info = (com.obtaza.modellib.thrift.unqr.UPQRPayeeInfo) cache.get(payee_infoObj);
            if (cachepayee_info != null) {
                ((UPQROrderRealmProxyInterface) realmObject).realmSet$payee_info(cachepayee_info);
            } else {
                ((UPQROrderRealmProxyInterface) realmObject).realmSet$payee_info(UPQRPayeeInfoRealmProxy.copyOrUpdate(realm, payee_infoObj, update, cache));
            }
        }
        // tn is not among the copied fields because it was fixed when the row was created.
        return realmObject;
    }

    /**
     * Writes one object straight into the table through native calls, without building proxies,
     * and returns its row index. A key that already exists is an error here, unlike in
     * insertOrUpdate.
     */
    public static long insert(Realm realm, com.obtaza.modellib.thrift.unqr.UPQROrder object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy realmObjectProxy = (RealmObjectProxy) object;
            // An object already managed by a realm on this file is not written again; its current
            // row index is returned as is.
            if (realmObjectProxy.realmGet$proxyState().getRealm$realm() != null && realmObjectProxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return realmObjectProxy.realmGet$proxyState().getRow$realm().getIndex();
            }
        }
        Table table = realm.getTable(com.obtaza.modellib.thrift.unqr.UPQROrder.class);
        long tableNativePtr = table.getNativePtr();
        UPQROrderColumnInfo columnInfo = (UPQROrderColumnInfo) realm.schema.getColumnInfo(com.obtaza.modellib.thrift.unqr.UPQROrder.class);
        long pkColumnIndex = table.getPrimaryKey();
        String primaryKeyValue = ((UPQROrderRealmProxyInterface) object).realmGet$tn();
        long rowIndex = Table.NO_MATCH;
        if (primaryKeyValue == null) {
            // The key lookup uses the native table pointer directly; a null key searches for a row
            // whose key is null.
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
        }
        // For example, inserting two objects that both have tn "A" creates the row for the first
        // and throws the duplicate-key exception for the second.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, primaryKeyValue);
        } else {
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        // The row is recorded before the link is followed, so a later reference to the same object
        // maps to this row.
        cache.put(object, rowIndex);
        String realmGet$amt = ((UPQROrderRealmProxyInterface)object).realmGet$amt();
        // Null strings are skipped rather than written, leaving the new row's column untouched.
        if (realmGet$amt != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.amtIndex, rowIndex, realmGet$amt, false);
        }
        // valid_time is written unconditionally because an int has no null case.
        Table.nativeSetLong(tableNativePtr, columnInfo.valid_timeIndex, rowIndex, ((UPQROrderRealmProxyInterface)object).realmGet$valid_time(), false);
        String realmGet$order_time = ((UPQROrderRealmProxyInterface)object).realmGet$order_time();
        if (realmGet$order_time != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.order_timeIndex, rowIndex, realmGet$order_time, false);
        }
        String realmGet$payee_comments = ((UPQROrderRealmProxyInterface)object).realmGet$payee_comments();
        if (realmGet$payee_comments != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.payee_commentsIndex, rowIndex, realmGet$payee_comments, false);
        }
        String realmGet$order_type = ((UPQROrderRealmProxyInterface)object).realmGet$order_type();
        if (realmGet$order_type != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.order_typeIndex, rowIndex, realmGet$order_type, false);
        }

        // A null link is left unset on the new row; otherwise the target's row comes from the
        // cache or from a recursive insert through its own proxy.
        com.obtaza.modellib.thrift.unqr.UPQRPayeeInfo payee_infoObj = ((UPQROrderRealmProxyInterface)object).realmGet$payee_info();
        if (payee_infoObj != null) {
            Long cachepayee_info = cache.get(payee_infoObj);
            if (cachepayee_info == null) {
                cachepayee_info = UPQRPayeeInfoRealmProxy.insert(realm, payee_infoObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.payee_infoIndex, rowIndex, cachepayee_info, false);
        }
        return rowIndex;
    }

    /**
     * Batch form of insert: the table, native pointer, column indexes and key column are fetched
     * once and reused for every object from the iterator.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(com.obtaza.modellib.thrift.unqr.UPQROrder.class);
        long tableNativePtr = table.getNativePtr();
        UPQROrderColumnInfo columnInfo = (UPQROrderColumnInfo) realm.schema.getColumnInfo(com.obtaza.modellib.thrift.unqr.UPQROrder.class);
        long pkColumnIndex = table.getPrimaryKey();
        com.obtaza.modellib.thrift.unqr.UPQROrder object = null;
        while (objects.hasNext()) {
            object = (com.obtaza.modellib.thrift.unqr.UPQROrder) objects.next();
            // Objects already in the cache, including repeats within the same iterator, are
            // skipped entirely.
            if (!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy) {
                    RealmObjectProxy realmObjectProxy = (RealmObjectProxy) object;
                    // Managed objects from this file are only recorded with their row index; no
                    // data is written for them.
                    if (realmObjectProxy.realmGet$proxyState().getRealm$realm() != null && realmObjectProxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                        cache.put(object, realmObjectProxy.realmGet$proxyState().getRow$realm().getIndex());
                        continue;
                    }
                }
                String primaryKeyValue = ((UPQROrderRealmProxyInterface) object).realmGet$tn();
                long rowIndex = Table.NO_MATCH;
                if (primaryKeyValue == null) {
                    rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
                } else {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
                }
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, primaryKeyValue);
                } else {
                    // As in the single insert, any key that already exists, including one inserted
                    // earlier in this same batch, throws.
                    Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
                }
                // From here the per-object writes match the single insert, including skipping null
                // strings and leaving a null link unset.
                cache.put(object, rowIndex);
                String realmGet$amt = ((UPQROrderRealmProxyInterface)object).realmGet$amt();
                if (realmGet$amt != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.amtIndex, rowIndex, realmGet$amt, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.valid_timeIndex, rowIndex, ((UPQROrderRealmProxyInterface)object).realmGet$valid_time(), false);
                String realmGet$order_time = ((UPQROrderRealmProxyInterface)object).realmGet$order_time();
                if (realmGet$order_time != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.order_timeIndex, rowIndex, realmGet$order_time, false);
                }
                String realmGet$payee_comments = ((UPQROrderRealmProxyInterface)object).realmGet$payee_comments();
                if (realmGet$payee_comments != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.payee_commentsIndex, rowIndex, realmGet$payee_comments, false);
                }
                String realmGet$order_type = ((UPQROrderRealmProxyInterface)object).realmGet$order_type();
                if (realmGet$order_type != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.order_typeIndex, rowIndex, realmGet$order_type, false);
                }

                com.obtaza.modellib.thrift.unqr.UPQRPayeeInfo payee_infoObj = ((UPQROrderRealmProxyInterface)object).realmGet$payee_info();
                // The linked row comes from the cache or from a recursive insert; the link is then
                // set through the table object.
                if (payee_infoObj != null) {
                    Long cachepayee_info = cache.get(payee_infoObj);
                    if (cachepayee_info == null) {
                        cachepayee_info = UPQRPayeeInfoRealmProxy.insert(realm, payee_infoObj, cache);
                    }
                    table.setLink(columnInfo.payee_infoIndex, rowIndex, cachepayee_info, false);
                }
            }
        }
    }

    /**
     * Like insert, but an existing row with the same tn is reused and overwritten. Nulls are
     * written explicitly, so stale values are cleared: for example, if the row holds amt "5" and
     * the object has amt null, the row ends with amt null.
     */
    public static long insertOrUpdate(Realm realm, com.obtaza.modellib.thrift.unqr.UPQROrder object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy realmObjectProxy = (RealmObjectProxy) object;
            // As in insert, an object already managed by this file is returned by row index
            // without being written.
            if (realmObjectProxy.realmGet$proxyState().getRealm$realm() != null && realmObjectProxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return realmObjectProxy.realmGet$proxyState().getRow$realm().getIndex();
            }
        }
        Table table = realm.getTable(com.obtaza.modellib.thrift.unqr.UPQROrder.class);
        long tableNativePtr = table.getNativePtr();
        UPQROrderColumnInfo columnInfo = (UPQROrderColumnInfo) realm.schema.getColumnInfo(com.obtaza.modellib.thrift.unqr.UPQROrder.class);
        long pkColumnIndex = table.getPrimaryKey();
        String primaryKeyValue = ((UPQROrderRealmProxyInterface) object).realmGet$tn();
        long rowIndex = Table.NO_MATCH;
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
        }
        // Only a missing key creates a row; a found row is kept and overwritten below instead of
        // causing an error.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, primaryKeyValue);
        }
        cache.put(object, rowIndex);
        String realmGet$amt = ((UPQROrderRealmProxyInterface)object).realmGet$amt();
        if (realmGet$amt != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.amtIndex, rowIndex, realmGet$amt, false);
        } else {
            // Writing null rather than skipping is what makes an update able to clear a field.
            Table.nativeSetNull(tableNativePtr, columnInfo.amtIndex, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.valid_timeIndex, rowIndex, ((UPQROrderRealmProxyInterface)object).realmGet$valid_time(), false);
        String realmGet$order_time = ((UPQROrderRealmProxyInterface)object).realmGet$order_time();
        if (realmGet$order_time != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.order_timeIndex, rowIndex, realmGet$order_time, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.order_timeIndex, rowIndex, false);
        }
        String realmGet$payee_comments = ((UPQROrderRealmProxyInterface)object).realmGet$payee_comments();
        if (realmGet$payee_comments != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.payee_commentsIndex, rowIndex, realmGet$payee_comments, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.payee_commentsIndex, rowIndex, false);
        }
        String realmGet$order_type = ((UPQROrderRealmProxyInterface)object).realmGet$order_type();
        if (realmGet$order_type != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.order_typeIndex, rowIndex, realmGet$order_type, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.order_typeIndex, rowIndex, false);
        }

        com.obtaza.modellib.thrift.unqr.UPQRPayeeInfo payee_infoObj = ((UPQROrderRealmProxyInterface)object).realmGet$payee_info();
        if (payee_infoObj != null) {
            Long cachepayee_info = cache.get(payee_infoObj);
            if (cachepayee_info == null) {
                // A linked object not yet in the cache is itself inserted or updated, so its row
                // is matched by its own key in the same way.
                cachepayee_info = UPQRPayeeInfoRealmProxy.insertOrUpdate(realm, payee_infoObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.payee_infoIndex, rowIndex, cachepayee_info, false);
        } else {
            // A null link on the object removes any link the existing row had.
            Table.nativeNullifyLink(tableNativePtr, columnInfo.payee_infoIndex, rowIndex);
        }
        return rowIndex;
    }

    /**
     * Batch form of insertOrUpdate, with the same lookups fetched once and the same skip rules for
     * cached objects and objects already managed by this file as the batch insert.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(com.obtaza.modellib.thrift.unqr.UPQROrder.class);
        long tableNativePtr = table.getNativePtr();
        UPQROrderColumnInfo columnInfo = (UPQROrderColumnInfo) realm.schema.getColumnInfo(com.obtaza.modellib.thrift.unqr.UPQROrder.class);
        long pkColumnIndex = table.getPrimaryKey();
        com.obtaza.modellib.thrift.unqr.UPQROrder object = null;
        while (objects.hasNext()) {
            object = (com.obtaza.modellib.thrift.unqr.UPQROrder) objects.next();
            // A repeated object in the iterator is written only the first time it appears.
            if (!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy) {
                    RealmObjectProxy realmObjectProxy = (RealmObjectProxy) object;
                    if (realmObjectProxy.realmGet$proxyState().getRealm$realm() != null && realmObjectProxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                        cache.put(object, realmObjectProxy.realmGet$proxyState().getRow$realm().getIndex());
                        continue;
                    }
                }
                String primaryKeyValue = ((UPQROrderRealmProxyInterface) object).realmGet$tn();
                long rowIndex = Table.NO_MATCH;
                if (primaryKeyValue == null) {
                    rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
                } else {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
                }
                if (rowIndex == Table.NO_MATCH) {
                    // A new row is created only when the key is missing; otherwise the found row
                    // is overwritten with every field below.
                    rowIndex = OsObject.createRowWithPrimaryKey(table, primaryKeyValue);
                }
                cache.put(object, rowIndex);
                String realmGet$amt = ((UPQROrderRealmProxyInterface)object).realmGet$amt();
                if (realmGet$amt != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.amtIndex, rowIndex, realmGet$amt, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.amtIndex, rowIndex, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.valid_timeIndex, rowIndex, ((UPQROrderRealmProxyInterface)object).realmGet$valid_time(), false);
                String realmGet$order_time = ((UPQROrderRealmProxyInterface)object).realmGet$order_time();
                if (realmGet$order_time != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.order_timeIndex, rowIndex, realmGet$order_time, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.order_timeIndex, rowIndex, false);
                }
                String realmGet$payee_comments = ((UPQROrderRealmProxyInterface)object).realmGet$payee_comments();
                if (realmGet$payee_comments != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.payee_commentsIndex, rowIndex, realmGet$payee_comments, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.payee_commentsIndex, rowIndex, false);
                }
                String realmGet$order_type = ((UPQROrderRealmProxyInterface)object).realmGet$order_type();
                if (realmGet$order_type != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.order_typeIndex, rowIndex, realmGet$order_type, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.order_typeIndex, rowIndex, false);
                }

                // A null link is nullified here too, so a batch update also clears links the row
                // had before.
                com.obtaza.modellib.thrift.unqr.UPQRPayeeInfo payee_infoObj = ((UPQROrderRealmProxyInterface)object).realmGet$payee_info();
                if (payee_infoObj != null) {
                    Long cachepayee_info = cache.get(payee_infoObj);
                    if (cachepayee_info == null) {
                        cachepayee_info = UPQRPayeeInfoRealmProxy.insertOrUpdate(realm, payee_infoObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.payee_infoIndex, rowIndex, cachepayee_info, false);
                } else {
                    Table.nativeNullifyLink(tableNativePtr, columnInfo.payee_infoIndex, rowIndex);
                }
            }
        }
    }

    /**
     * Returns an unmanaged copy of a managed order, following links down to maxDepth. The cache
     * records each copy with the shallowest depth it was filled at, so shared or cyclic references
     * map to a single copy.
     */
    public static com.obtaza.modellib.thrift.unqr.UPQROrder createDetachedCopy(com.obtaza.modellib.thrift.unqr.UPQROrder realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        // Beyond maxDepth the result is null: with maxDepth 0 the order itself is copied, but
        // payee_info is requested at depth 1 and comes back null.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        com.obtaza.modellib.thrift.unqr.UPQROrder unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new com.obtaza.modellib.thrift.unqr.UPQROrder();
            // The copy is cached before its fields are filled, so a cycle leading back to this
            // object returns this same copy instead of recursing forever.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // A copy already filled at the same or a shallower depth is reused as is. If it was
            // filled deeper, it is filled again from this shallower depth: for example, first
            // reached at depth 2 with maxDepth 2 (link cut off) and then at depth 0, it is
            // refilled and its link copied at depth 1.
            if (currentDepth >= cachedObject.minDepth) {
                return (com.obtaza.modellib.thrift.unqr.UPQROrder) cachedObject.object;
            }
            unmanagedObject = (com.obtaza.modellib.thrift.unqr.UPQROrder) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        ((UPQROrderRealmProxyInterface) unmanagedObject).realmSet$amt(((UPQROrderRealmProxyInterface) realmObject).realmGet$amt());
        ((UPQROrderRealmProxyInterface) unmanagedObject).realmSet$valid_time(((UPQROrderRealmProxyInterface) realmObject).realmGet$valid_time());
        ((UPQROrderRealmProxyInterface) unmanagedObject).realmSet$tn(((UPQROrderRealmProxyInterface) realmObject).realmGet$tn());
        ((UPQROrderRealmProxyInterface) unmanagedObject).realmSet$order_time(((UPQROrderRealmProxyInterface) realmObject).realmGet$order_time());
        ((UPQROrderRealmProxyInterface) unmanagedObject).realmSet$payee_comments(((UPQROrderRealmProxyInterface) realmObject).realmGet$payee_comments());
        ((UPQROrderRealmProxyInterface) unmanagedObject).realmSet$order_type(((UPQROrderRealmProxyInterface) realmObject).realmGet$order_type());

        // Deep copy of payee_info
        ((UPQROrderRealmProxyInterface) unmanagedObject).realmSet$payee_info(UPQRPayeeInfoRealmProxy.createDetachedCopy(((UPQROrderRealmProxyInterface) realmObject).realmGet$payee_info(), currentDepth + 1, maxDepth, cache));

        // Unlike the managed copy paths, tn is copied here, because an unmanaged object accepts
        // any key value.
        return unmanagedObject;
    }

    /**
     * Overwrites every non-key field of an existing managed row with the values of newObject. A
     * linked object is always copied or updated with update true, so it is also matched by its own
     * key.
     */
    static com.obtaza.modellib.thrift.unqr.UPQROrder update(Realm realm, com.obtaza.modellib.thrift.unqr.UPQROrder realmObject, com.obtaza.modellib.thrift.unqr.UPQROrder newObject, Map<RealmModel, RealmObjectProxy> cache) {
        ((UPQROrderRealmProxyInterface) realmObject).realmSet$amt(((UPQROrderRealmProxyInterface) newObject).realmGet$amt());
        ((UPQROrderRealmProxyInterface) realmObject).realmSet$valid_time(((UPQROrderRealmProxyInterface) newObject).realmGet$valid_time());
        ((UPQROrderRealmProxyInterface) realmObject).realmSet$order_time(((UPQROrderRealmProxyInterface) newObject).realmGet$order_time());
        ((UPQROrderRealmProxyInterface) realmObject).realmSet$payee_comments(((UPQROrderRealmProxyInterface) newObject).realmGet$payee_comments());
        ((UPQROrderRealmProxyInterface) realmObject).realmSet$order_type(((UPQROrderRealmProxyInterface) newObject).realmGet$order_type());
        // A null link clears the stored link; a target already produced in this call tree is
        // reused from the cache.
        com.obtaza.modellib.thrift.unqr.UPQRPayeeInfo payee_infoObj = ((UPQROrderRealmProxyInterface) newObject).realmGet$payee_info();
        if (payee_infoObj == null) {
            ((UPQROrderRealmProxyInterface) realmObject).realmSet$payee_info(null);
        } else {
            com.obtaza.modellib.thrift.unqr.UPQRPayeeInfo cachepayee_info = (com.obtaza.modellib.thrift.unqr.UPQRPayeeInfo) cache.get(payee_infoObj);
            if (cachepayee_info != null) {
                ((UPQROrderRealmProxyInterface) realmObject).realmSet$payee_info(cachepayee_info);
            } else {
                ((UPQROrderRealmProxyInterface) realmObject).realmSet$payee_info(UPQRPayeeInfoRealmProxy.copyOrUpdate(realm, payee_infoObj, true, cache));
            }
        }
        // Returns the same managed object it was given, now holding the new values.
        return realmObject;
    }

    /**
     * Lists each field as {name:value} inside "UPQROrder = proxy[...]", with nulls spelled out as
     * "null".
     */
    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        // An invalid object, for example one whose row was deleted, is not read at all, because
        // every getter would fail its realm check.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("UPQROrder = proxy[");
        stringBuilder.append("{amt:");
        stringBuilder.append(realmGet$amt() != null ? realmGet$amt() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{valid_time:");
        stringBuilder.append(realmGet$valid_time());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{tn:");
        stringBuilder.append(realmGet$tn() != null ? realmGet$tn() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{order_time:");
        stringBuilder.append(realmGet$order_time() != null ? realmGet$order_time() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{payee_comments:");
        stringBuilder.append(realmGet$payee_comments() != null ? realmGet$payee_comments() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{order_type:");
        stringBuilder.append(realmGet$order_type() != null ? realmGet$order_type() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{payee_info:");
        // The linked object is shown only by its class name, so printing never follows the link
        // and cannot loop over cyclic references.
        stringBuilder.append(realmGet$payee_info() != null ? "UPQRPayeeInfo" : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * The hash is based on the row's identity (realm path, table name and row index), not on field
     * values, so it stays consistent with equals.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        // The usual 17/31 combining: each part is folded into the running result in turn.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // The 64-bit row index is folded into 32 bits by XORing its two halves; for row index 5
        // the high half is 0, so it contributes 5.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal when they point at the same row of the same table in a realm on the
     * same file, even if they are different Java objects.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass is compared exactly, so a plain unmanaged UPQROrder is never equal to a proxy.
        if (o == null || getClass() != o.getClass()) return false;

        UPQROrderRealmProxy aUPQROrder = (UPQROrderRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aUPQROrder.proxyState.getRealm$realm().getPath();
        // The null-aware comparison treats two null paths as equal and a null and a non-null path
        // as different.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aUPQROrder.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // The row index is compared last, once the file and the table are already known to match.
        if (proxyState.getRow$realm().getIndex() != aUPQROrder.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

    /**
     * Must match the name validateTable passes to hasTable and getTable, which is "UPQROrder" with
     * the "class_" prefix.
     */
    public static String getTableName() {
        return "class_UPQROrder";
    }
}
