/*
 * Extends the common message type with local database columns (owner user ID, new, read, valid and
 * notice flags, and a row _id) so messages can be stored through the reflection-based DB helper.
 * Field lists come from the helper's findFields override, which caches the @DBColumn fields and
 * the parent message's own fields in static arrays shared by all instances. The copying
 * constructor and setContent use the parent list to copy a received message's fields onto this
 * item.
 */
package com.elrevan.axschool.data;

import java.io.Serializable;
import java.lang.reflect.Field;

import net.jalvaria.dbhelper.DBColumn;
import net.jalvaria.dbhelper.types.DBHHelper;
import net.jalvaria.dbhelper.types.DBHObject;

import thrift.auto_gen.axinpay_common.Message;

public class MessageItem extends Message implements Serializable, DBHObject {

	private static final long serialVersionUID = 6122797963084569067L;

	@DBColumn
	private long _id;

	@DBColumn
	private String userID;

    @DBColumn
    private boolean isNew = false;

	@DBColumn
	private boolean hasRead = false;

	@DBColumn
	private boolean isValid = true;

	@DBColumn
	private boolean needNotice = false;

	/**
	 * The parent-field cache fills only when findFields runs, so getFields() is called first while
	 * it is empty. mDBHHelper is already set here because field initializers run before the
	 * constructor body.
	 */
	public MessageItem(Message content, String userID) {
		if (sParentFields == null)
			getFields();
		DBHHelper.copyMembers(content, this, sParentFields);
		setUserID(userID);
	}

	public void setContent(Message content) {
		if (sParentFields == null)
			getFields();
		DBHHelper.copyMembers(content, this, sParentFields);
	}

	public boolean isHasRead() {
		return hasRead;
	}

	public void setHasRead(boolean hasRead) {
		this.hasRead = hasRead;
	}

	public boolean isValid() {
		return isValid;
	}

	public void setValid(boolean isValid) {
		this.isValid = isValid;
	}

	public boolean isNeedNotice() {
		return needNotice;
	}

	public void setNeedNotice(boolean needNotice) {
		this.needNotice = needNotice;
	}

	public MessageItem() {}

	private DBHHelper mDBHHelper = new DBHHelper(this.getClass()) {
		@Override
		protected Field[] findFields(DBHObject obj) {
			sDbColumnFields = super.findFields(obj);
			sParentFields = DBHHelper.getMyFields(Message.class);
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
		mDBHHelper.setValue(this, field, value);
	}

	@Override
	public Object getValue(Field field) throws IllegalAccessException {
		return mDBHHelper.getValue(this, field);
	}

	@Override
	public Field[] getFields() {
		return mDBHHelper.getFields(this);
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

    public boolean isNew() {
        return isNew;
    }

    public void setIsNew(boolean isNew) {
        this.isNew = isNew;
    }
}
