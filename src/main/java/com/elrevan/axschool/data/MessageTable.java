/*
 * Stores messages per user in the notice table through a single application-wide instance. Server
 * messages enter through insertOrUpdateContent, which matches on message_id to either overwrite an
 * existing row or insert a new one marked isNew. Readers then query by user, validity and the
 * notice and new flags, and markAllAsOld clears the new flags once they have been seen. A null
 * user ID is bound as an empty string in every per-user query.
 */
package com.elrevan.axschool.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.List;

import net.jalvaria.dbhelper.DBHTable;
import net.jalvaria.dbhelper.FailedInTransactionException;
import net.jalvaria.dbhelper.TransactionRunnable;
import net.jalvaria.util.log.Log;

import thrift.auto_gen.axinpay_common.Message;

public class MessageTable extends DBHTable<MessageItem> {

	private static MessageTable instance;

	public static MessageTable getInstance(Context context) {
		if (instance == null)
			instance = new MessageTable(context.getApplicationContext());
		return instance;
	}

	private MessageTable(Context context) {
		super(context);
	}

	@Override
	public String getTableName() {
		return "notice";
	}

	@Override
	protected Class<MessageItem> getItemClass() {
		return MessageItem.class;
	}

	/**
	 * The cursor is returned open, so the caller must close it; invalid rows are left out.
	 */
	public Cursor getCursor(String userID) {
		// 加载所有的, 按 needNotice desc, timestamp desc 排序
		final String sql = "isValid=1 and userID=?";
        String uid = userID == null ? "" : userID;
		String[] sArgs = new String[] { uid };
		Cursor c = query(getTableName(), null, sql, sArgs, null, null,
				"needNotice desc, timestamp desc");
		return c;
	}

	public MessageItem getFirstItem(String userID) {
		return getItem(userID, true);
	}

	public MessageItem getLastItem(String userID) {
		return getItem(userID, false);
	}

	/**
	 * Rows are ordered newest timestamp first, so isFirst picks the newest row and otherwise the
	 * oldest. Unlike getCursor this ignores isValid, and it returns null when the user has no
	 * rows.
	 */
	private MessageItem getItem(String userID, boolean isFirst) {
		final String sql = "userID=?";
		String uid = userID == null ? "" : userID;
		String[] sArgs = new String[] { uid };
		Cursor c = query(getTableName(), null, sql, sArgs, null, null, "timestamp desc");
		MessageItem item = null;
		if (c.getCount() > 0) {
			if (isFirst) {
				c.moveToFirst();
			} else {
				c.moveToLast();
			}
			item = createItem(c);
		}
		c.close();
		return item;
	}

	/**
	 * All messages are written in one transaction. A failure is logged and not rethrown, so the
	 * method returns normally either way; an empty list does nothing.
	 */
	public void insertOrUpdateContent(final List<Message> messages, final String userID) {
		if (messages.size() > 0) {
			TransactionRunnable tr = new TransactionRunnable(){
				@Override
				public Object run() throws Throwable {
					for (Message msg : messages) {
						String id = msg.message_id;
						MessageItem messageItem = MessageTable.this.getItem(id);
						if (messageItem != null) {
							// The existing row keeps its _id and local flags such as hasRead and
							// isNew; only the message fields are overwritten, and the row is
							// assigned to this user.
							messageItem.setContent(msg);
							messageItem.setUserID(userID);
							MessageTable.this.update(messageItem);
							continue;
						}
						MessageTable.this.insert(msg, userID);
					}
					return null;
				}
			};
			try {
				doInTransaction(tr);
			} catch (FailedInTransactionException e) {
				Log.w("DataDB", "insert or update content throws exception", e);
			}
		}
	}

	/**
	 * Looks up by message_id alone, across all users, and returns null when no row matches.
	 */
	private MessageItem getItem(String messageID) {
		final String sql = "message_id=?";
		String[] sArgs = new String[] { messageID };
		Cursor c = query(getTableName(), null, sql, sArgs, null, null, null);
		MessageItem item = null;
		if (c.getCount() > 0) {
			c.moveToFirst();
			item = createItem(c);
		}
		c.close();
		return item;
	}

	/**
	 * 插入一条
	 */
	private void insert(Message msg, String userID) {
		// Only newly inserted messages are flagged as new, and hasNew counts them until
		// markAllAsOld runs.
		MessageItem messageItem = new MessageItem(msg, userID);
        messageItem.setIsNew(true);
		insert(messageItem);
	}

	/**
	 * 根据userID获取所有需要提醒的
	 * 
	 * @param userID
	 * @return
	 */
	public List<MessageItem> getNeedNoticeItems(String userID) {
        if (userID == null) {
            userID = "";
        }
		final String sql = "isValid=1 and needNotice=1 and userID=?";
		String[] sArgs = new String[] { userID };
		Cursor c = query(getTableName(), null, sql, sArgs, null, null, null);
		List<MessageItem> items = get(c);
		c.close();
		return items;
	}

	/**
	 * 获取所有需要提醒的
	 * 
	 * @return
	 */
	public List<MessageItem> getNeedNoticeItems() {
		// Unlike the per-user overload, this returns valid notice rows for every user.
		final String sql = "isValid=1 and needNotice=1";
		Cursor c = query(getTableName(), null, sql, null, null, null, null);
		List<MessageItem> items = get(c);
		c.close();
		return items;
	}

	public MessageItem getMessageItemByMessageID(String messageID) {
		final String sql = "message_id=?";
		String[] sArgs = new String[] { messageID };
		Cursor c = query(getTableName(), null, sql, sArgs, null, null, null);
		MessageItem item = null;
		if (c.getCount() > 0) {
			c.moveToFirst();
			item = createItem(c);
		}
		c.close();
		return item;
	}

    // 判断是否有新的提醒
    public boolean hasNew(String userID) {
        if (userID == null) {
            userID = "";
        }
        final String sql = "isValid=1 and isNew=1 and userID=?";
        // Only _id is fetched because the answer depends only on whether any row matches.
        Cursor c = query(getTableName(), new String[] { "_id" }, sql,
                new String[] { userID }, null, null, null);

        boolean hasNew = c.getCount() > 0;
        c.close();
        return hasNew;
    }

    public void markAllAsOld(String userID) {
        if (userID == null) {
            userID = "";
        }

        // Resets isNew on every flagged row of the user, after which hasNew returns false until
        // new messages are inserted.
        final String sql = "userID=? and isNew=1";
        ContentValues contentValues = new ContentValues();
        contentValues.put("isNew", false);

        update(getTableName(), contentValues, sql, new String[] { userID, });
    }
}
