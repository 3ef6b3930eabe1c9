/*
 * Get/set pairs for a stored feedback entry: id, question, answer and date as strings, plus a
 * RealmList of Appendix entries.
 */
package io.realm;

import com.obtaza.modellib.thrift.app.Appendix;

public interface FeedbackRealmProxyInterface {
    public void realmSet$id(String value);
    public String realmGet$id();
    public void realmSet$question(String value);
    public String realmGet$question();
    public void realmSet$answer(String value);
    public String realmGet$answer();
    public void realmSet$date(String value);
    public String realmGet$date();
    public void realmSet$appendices(RealmList<Appendix> value);
    public RealmList<Appendix> realmGet$appendices();
}
