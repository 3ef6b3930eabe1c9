/*
 * Caches a user's TDTC fee list in the SQLite table "tdtc_school_fee" through one shared instance
 * built on the application context. set() replaces the stored rows in one transaction, turning
 * each TdtcFeeItemEntity into a TdtcSchoolFee flagged new and tagged with the user. get() and
 * delete() act on one user's rows, and the preference getters read per-user values from a file
 * named after the table.
 */
package com.elrevan.axschool.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;

import com.elrevan.axschool.apps.payment.TdtcFeeItemEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.jalvaria.dbhelper.DBHTable;
import net.jalvaria.dbhelper.FailedInTransactionException;
import net.jalvaria.dbhelper.TransactionRunnable;
import net.jalvaria.util.log.Log;

public class TdtcSchoolFeeTable extends DBHTable<TdtcSchoolFee> {

	private static TdtcSchoolFeeTable instance;

	public static TdtcSchoolFeeTable getInstance(Context context) {
		if (instance == null) {
			instance = new TdtcSchoolFeeTable(context.getApplicationContext());
		}
		return instance;
	}

	private TdtcSchoolFeeTable(Context context) {
		super(context);
	}

	@Override
	public String getTableName() {
		return "tdtc_school_fee";
	}

	@Override
	protected Class<TdtcSchoolFee> getItemClass() {
		return TdtcSchoolFee.class;
	}

	public void set(final List<TdtcFeeItemEntity> schoolFeeItems, final String userID) {
		// ItemSorter here only copies the incoming list; no extension rows are split out for this
		// table.
		class ItemSorter {
			ArrayList<TdtcFeeItemEntity> items = new ArrayList<>();

			public void sort(List<TdtcFeeItemEntity> schoolFeeItems, String userID) {
				items.addAll(schoolFeeItems);
			}
		}

		final ItemSorter sorter = new ItemSorter();
		sorter.sort(schoolFeeItems, userID);

		try {
			doInTransaction(new TransactionRunnable() {
				@Override
				public Object run() throws Throwable {
					// Clearing and inserting share one transaction, so each call replaces the
					// previous list.
					TdtcSchoolFeeTable.this.clear();

					for (TdtcFeeItemEntity item : sorter.items) {
						TdtcSchoolFee dbItem = new TdtcSchoolFee(item);
						dbItem.setIsNew(true);
						dbItem.setUserID(userID);
						insert(getTableName(), null, createContentValues(dbItem));
					}

					return null;
				}
			});
		} catch (FailedInTransactionException e) {
			// A failed transaction is logged and swallowed; the caller gets no signal.
			Log.w("DataDB", "insert pay fee items throws exception", e);
		}
	}

	public List<TdtcSchoolFee> get(String userID) {
		// A null userID is bound as "", matching only rows stored with an empty userID.
		if (userID == null)
			userID = "";
		String sql = "userID=?";
		String[] args = new String[] { userID };

		Cursor c = query(getTableName(), null, sql, args, null, null, null);

		List<TdtcSchoolFee> feeList = get(c);
		c.close();

		SchoolFeeExtTable feeExtTable = new SchoolFeeExtTable(getContext());

		List<SchoolFeeExt> extList = feeExtTable.get(userID);

		HashMap<String, List<SchoolFeeExt>> extMap = new HashMap<>();

		for (SchoolFeeExt ext : extList) {
			if (!extMap.containsKey(ext.getParentID())) {
				extMap.put(ext.getParentID(), new ArrayList<SchoolFeeExt>());
			}
			extMap.get(ext.getParentID()).add(ext);
		}

		return feeList;
	}

	public void delete(String userID) {
		String sql = "userID=?";
		String[] args = new String[] { userID == null ? "" : userID };

		// Removes only the given user's rows.
		delete(getTableName(), sql, args);
	}

	private SharedPreferences getSP() {
		return getContext().getSharedPreferences(getTableName(), Context.MODE_PRIVATE);
	}

	private void setName(String userID, String name) {
		SharedPreferences.Editor editor = getSP().edit();

		editor.putString(String.format("name_%s", userID), name);

		editor.commit();
	}

	public String getName(String userID) {
		// Reads key "name_<userID>"; returns null when nothing is stored under it.
		return getSP().getString(String.format("name_%s", userID), null);
	}

	private void setSchoolAccountNo(String userID, String schoolAccountNo) {
		SharedPreferences.Editor editor = getSP().edit();

		editor.putString(String.format("school_acc_no_%s", userID), schoolAccountNo);

		editor.commit();
	}

	public String getSchoolAccountNo(String userID) {
		// Reads key "school_acc_no_<userID>"; returns null when nothing is stored under it.
		return getSP().getString(String.format("school_acc_no_%s", userID), null);
	}
}
