package com.obverix.musdk.contact;

import org.json.JSONArray;

/**
 * One phone number of a contact, with the contact's name and the titles of its groups.
 */
public class ContactInfo {
    private String mPhoneNo;
    private String mName;
    private JSONArray mGroups;

    ContactInfo(String phoneNo, String name, JSONArray groups) {
        mPhoneNo = phoneNo;
        mName = name;
        mGroups = groups;
    }

    public String getPhoneNo() {
        return mPhoneNo;
    }

    public String getName() {
        return mName;
    }

    public JSONArray getGroups() {
        return mGroups;
    }
}
