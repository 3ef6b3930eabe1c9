package com.obtaza.modellib.thrift.message;

import io.realm.RealmList;

/**
 * The important messages kept for one mobile.
 */
public class ImportantMessageWithUser {
    public String mobile;
    public RealmList<ImportantMessage> importantMessages;
}
