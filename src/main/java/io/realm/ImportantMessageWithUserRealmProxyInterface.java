/*
 * Get/set pairs tying a mobile string to a RealmList of ImportantMessage objects, grouping
 * messages under that mobile.
 */
package io.realm;

import com.obtaza.modellib.thrift.message.ImportantMessage;

public interface ImportantMessageWithUserRealmProxyInterface {
    public void realmSet$mobile(String value);
    public String realmGet$mobile();
    public void realmSet$importantMessages(RealmList<ImportantMessage> value);
    public RealmList<ImportantMessage> realmGet$importantMessages();
}
