/*
 * Extends a school fee item with local columns (owner user ID, an isNew flag, a list of extension
 * entries and a row _id) for storage through the reflection-based DB helper. Unlike the message
 * and order items, the helper here is one static instance shared by every SchoolFee. Its
 * findFields override caches the @DBColumn and parent fields, and the copying constructor uses the
 * parent list to copy a fee item's fields.
 */
package com.elrevan.axschool.data;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import net.jalvaria.dbhelper.DBColumn;
import net.jalvaria.dbhelper.types.DBHHelper;
import net.jalvaria.dbhelper.types.DBHObject;

import thrift.auto_gen.axinpay_school.SchoolFeeItem;

public class SchoolFee extends SchoolFeeItem implements DBHObject {

    private static final String TAG = "SchoolFee";


    @DBColumn
    private String userID;

    @DBColumn
    private List<SchoolFeeExt> extList;

    @DBColumn
    private boolean isNew;

    @DBColumn
    private long _id;

    public boolean isNew() {
        return isNew;
    }

    public void setIsNew(boolean isNew) {
        this.isNew = isNew;
    }

    public SchoolFee() {
    }

    /**
     * Copies only the parent fee fields; userID, isNew and extList keep their defaults until they
     * are set.
     */
    public SchoolFee(SchoolFeeItem info) {
        if (sParentFields == null) {
            getFields();
        }
        DBHHelper.copyMembers(info, this, sParentFields);
    }

    private static final DBHHelper sDBHHelper = new DBHHelper(SchoolFee.class) {
        @Override
        protected Field[] findFields(DBHObject obj) {
            sDbColumnFields = super.findFields(obj);
            sParentFields = DBHHelper.getMyFields(SchoolFeeItem.class);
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

    public List<SchoolFeeExt> getExtList() {
        return this.extList;
    }

    /**
     * Stores a fresh copy, so later changes to the passed list do not reach this item, and a null
     * argument yields an empty list rather than null.
     */
    public void setExtList(List<SchoolFeeExt> items) {
        this.extList = new ArrayList<SchoolFeeExt>();
        if (items != null) {
            extList.addAll(items);
        }
    }

}
