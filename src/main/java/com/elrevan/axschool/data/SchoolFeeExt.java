/*
 * A row object for the DB helper that stores a school fee item together with three extra columns.
 * All field access goes through one static DBHHelper. Its field list joins this class's @DBColumn
 * fields with the fields it finds on SchoolFeeItemExt, so reads and writes cover the inherited
 * item data as well as userID, parentID, isNew and _id.
 */
package com.elrevan.axschool.data;

import java.lang.reflect.Field;

import net.jalvaria.dbhelper.DBColumn;
import net.jalvaria.dbhelper.types.DBHHelper;
import net.jalvaria.dbhelper.types.DBHObject;

import thrift.auto_gen.axinpay_school.SchoolFeeItemExt;

/**
 * A SchoolFeeItemExt plus its owner, its parent fee's id and a new flag, stored as one row of
 * SchoolFeeExtTable.
 */
public class SchoolFeeExt extends SchoolFeeItemExt implements DBHObject {

    @DBColumn
    private String userID;

    @DBColumn
    private String parentID;

    @DBColumn
    private boolean isNew;

    /**
     * The row id, which the DB helper reads and writes through get_id and set_id.
     */
    @DBColumn
    private long _id;

    public SchoolFeeExt() {
    }

    /**
     * Copies only the SchoolFeeItemExt fields.
     */
    public SchoolFeeExt(SchoolFeeItemExt info) {
        // sParentFields is assigned only inside the findFields override below, so getFields is
        // called first to have sDBHHelper look the fields up before copyMembers needs them.
        if (sParentFields == null) {
            getFields();
        }
        DBHHelper.copyMembers(info, this, sParentFields);
    }

    /**
     * One helper is shared by every instance. Its findFields override keeps the column fields and
     * SchoolFeeItemExt's fields in the two statics below and returns both, column fields first.
     */
    private static final DBHHelper sDBHHelper = new DBHHelper(SchoolFeeExt.class) {
        @Override
        protected Field[] findFields(DBHObject obj) {
            sDbColumnFields = super.findFields(obj);
            sParentFields = DBHHelper.getMyFields(SchoolFeeItemExt.class);
            return DBHHelper.join(sDbColumnFields, sParentFields);
        }
    };

    private static Field[] sDbColumnFields;
    private static Field[] sParentFields;

    @Override
    public long get_id() {
        return _id;
    }

    @Override
    public void set_id(long _id) {
        this._id = _id;
    }

    @Override
    public void setValue(Field field, Object value) throws IllegalAccessException {
        sDBHHelper.setValue(this, field, value);
    }

    @Override
    public Object getValue(Field field) throws IllegalAccessException {
        return sDBHHelper.getValue(this, field);
    }

    @Override
    public Field[] getFields() {
        return sDBHHelper.getFields(this);
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getParentID() {
        return parentID;
    }

    public void setParentID(String parentID) {
        this.parentID = parentID;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setIsNew(boolean isNew) {
        this.isNew = isNew;
    }
}
