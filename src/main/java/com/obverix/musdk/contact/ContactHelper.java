/*
 * Reads the phone rows of the contacts provider through the activity's ContentResolver and runs
 * the system picker. Every lookup goes through query, which reads the number, display name and
 * contact id of each phone row. When asked, query also fills in the row's group titles through
 * getGroups. Name lookups filter by exact display name inside the provider. Number lookups read
 * every phone row and compare numbers in Java after stripping spaces and dashes.
 * startSelectContact must come first; the host then passes its onActivityResult arguments to
 * handleResult.
 */
package com.obverix.musdk.contact;

import android.app.Activity;
import android.app.Fragment;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the phone's contacts (READ_CONTACTS) and runs the system contact picker.
 */
public class ContactHelper {

    /**
     * The ordinals go to ContactCallback.onFailed, so reordering the constants changes the codes
     * callers see: USER_CANCEL is 0, PERMISSION_DENY is 1 and UNKNOWN is 2.
     */
    public enum ErrorCode {
        USER_CANCEL, PERMISSION_DENY, UNKNOWN
    }

    /**
     * handleResult checks this code to tell the picker's result apart from other results the host
     * receives.
     */
    private static final int REQUEST_SELECT_CONTACT = 0x7C01;

    private Activity mActivity;

    /**
     * The activity provides the resolver for every query, and it starts the picker when no
     * fragment is given.
     */
    public ContactHelper(Activity activity) {
        mActivity = activity;
    }

    /**
     * Opens the picker of phone numbers; the result comes back to the activity (or to the
     * fragment, when one is given) and is read by handleResult.
     */
    public void startSelectContact(Fragment fragment) {
        Intent intent = new Intent(Intent.ACTION_PICK, Phone.CONTENT_URI);
        // With a fragment, the result arrives in the fragment's onActivityResult, so handleResult
        // must be called from there.
        if (fragment != null) {
            fragment.startActivityForResult(intent, REQUEST_SELECT_CONTACT);
        } else {
            mActivity.startActivityForResult(intent, REQUEST_SELECT_CONTACT);
        }
    }

    public void handleResult(int requestCode, int resultCode, Intent data, ContactCallback callback) {
        // Results of other requests are ignored without calling the callback.
        if (requestCode != REQUEST_SELECT_CONTACT) {
            return;
        }
        // A cancelled picker, or a result without a URI, reports USER_CANCEL.
        if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            callback.onFailed(ErrorCode.USER_CANCEL.ordinal(), "user cancel");
            return;
        }
        try {
            // The picked URI names one phone row, so query runs with no selection and no groups.
            List<ContactInfo> picked = query(data.getData(), null, null, false);
            if (picked.isEmpty()) {
                callback.onFailed(ErrorCode.UNKNOWN.ordinal(), "contact not found");
            } else {
                // If the URI yields several rows, only the first is reported.
                callback.onSuccess(picked.get(0).getPhoneNo(), picked.get(0).getName());
            }
        } catch (SecurityException e) {
            // A SecurityException, as thrown without READ_CONTACTS, becomes PERMISSION_DENY with
            // its message. Other exceptions reach the caller.
            callback.onFailed(ErrorCode.PERMISSION_DENY.ordinal(), e.getMessage());
        }
    }

    /**
     * @return the name of the contact with this number, or null
     */
    public String getContactsName(String phoneNo) {
        // The match goes through queryByNo, so spaces and dashes do not matter. With several
        // matches, the first row's name is returned.
        List<ContactInfo> found = queryByNo(phoneNo, false);
        return found.isEmpty() ? null : found.get(0).getName();
    }

    public int getContactCount() {
        // This counts contacts, not numbers: a contact with three numbers counts once. A null
        // cursor gives 0.
        Cursor c = resolver().query(ContactsContract.Contacts.CONTENT_URI, new String[]{ContactsContract.Contacts._ID},
                null, null, null);
        if (c == null) {
            return 0;
        }
        try {
            return c.getCount();
        } finally {
            c.close();
        }
    }

    public List<String> getAllNamesByPhone(String phoneNo) throws JSONException {
        // Duplicate names are dropped while the first-seen order is kept. For example, two rows of
        // one contact give one name.
        List<String> names = new ArrayList<String>();
        for (ContactInfo info : queryByNo(phoneNo, false)) {
            if (!names.contains(info.getName())) {
                names.add(info.getName());
            }
        }
        return names;
    }

    /**
     * Unlike getAllNamesByPhone, this keeps duplicates, so a number stored twice under the name
     * appears twice.
     */
    public List<String> getAllPhoneNoByName(String name) throws JSONException {
        List<String> nos = new ArrayList<String>();
        for (ContactInfo info : queryByName(name, false)) {
            nos.add(info.getPhoneNo());
        }
        return nos;
    }

    public List<ContactInfo> getGroupInfoByName(String name) {
        // This is the same lookup, but with each row's group titles filled in, which costs extra
        // provider queries per row.
        return queryByName(name, true);
    }

    public List<ContactInfo> getGroupInfoByNo(String phoneNo) {
        return queryByNo(phoneNo, true);
    }

    public List<ContactInfo> getAllContacts() {
        // Returns every phone row with its groups; one contact with two numbers gives two entries.
        return query(Phone.CONTENT_URI, null, null, true);
    }

    private List<ContactInfo> queryByName(String name, boolean withGroups) {
        // Uses an exact-equality selection on display name in the provider, not a partial match.
        return query(Phone.CONTENT_URI, Phone.DISPLAY_NAME + "=?", new String[]{name}, withGroups);
    }

    /**
     * Numbers are compared without spaces and dashes.
     */
    private List<ContactInfo> queryByNo(String phoneNo, boolean withGroups) {
        // A null number becomes the empty string. For example, "12-34 5" becomes "12345" and
        // matches a stored "123 45".
        String plain = phoneNo == null ? "" : phoneNo.replaceAll("[\\s-]", "");
        List<ContactInfo> found = new ArrayList<ContactInfo>();
        for (ContactInfo info : query(Phone.CONTENT_URI, null, null, withGroups)) {
            // A row with a null number is compared against null, and equals(null) is false, so it
            // never matches.
            if (plain.equals(info.getPhoneNo() == null ? null : info.getPhoneNo().replaceAll("[\\s-]", ""))) {
                found.add(info);
            }
        }
        return found;
    }

    private List<ContactInfo> query(Uri uri, String selection, String[] args, boolean withGroups) {
        List<ContactInfo> list = new ArrayList<ContactInfo>();
        // The projection order fixes the indexes read below: 0 is the number, 1 the name and 2 the
        // contact id.
        Cursor c = resolver().query(uri, new String[]{Phone.NUMBER, Phone.DISPLAY_NAME, Phone.CONTACT_ID},
                selection, args, null);
        // A null cursor gives an empty list rather than an error.
        if (c == null) {
            return list;
        }
        try {
            while (c.moveToNext()) {
                // getGroups runs for each row inside the loop, so withGroups adds at least one
                // more query per row.
                list.add(new ContactInfo(c.getString(0), c.getString(1), withGroups ? getGroups(c.getLong(2)) : null));
            }
        } finally {
            // The finally block closes the cursor even if reading a row or fetching groups throws.
            c.close();
        }
        return list;
    }

    private JSONArray getGroups(long contactId) {
        JSONArray groups = new JSONArray();
        // Selects this contact's group-membership rows in the Data table; GROUP_ROW_ID points each
        // one at a row of Groups.
        Cursor c = resolver().query(ContactsContract.Data.CONTENT_URI, new String[]{GroupMembership.GROUP_ROW_ID},
                ContactsContract.Data.CONTACT_ID + "=? AND " + ContactsContract.Data.MIMETYPE + "=?",
                new String[]{String.valueOf(contactId), GroupMembership.CONTENT_ITEM_TYPE}, null);
        if (c == null) {
            return groups;
        }
        try {
            while (c.moveToNext()) {
                // One more query per membership turns the group id into its title; a group that is
                // not found adds nothing.
                Cursor g = resolver().query(ContactsContract.Groups.CONTENT_URI, new String[]{ContactsContract.Groups.TITLE},
                        ContactsContract.Groups._ID + "=?", new String[]{String.valueOf(c.getLong(0))}, null);
                if (g != null) {
                    if (g.moveToFirst()) {
                        groups.put(g.getString(0));
                    }
                    g.close();
                }
            }
        } finally {
            c.close();
        }
        return groups;
    }

    /**
     * All queries depend on the activity given at construction, so it must not be null.
     */
    private ContentResolver resolver() {
        return mActivity.getContentResolver();
    }
}
