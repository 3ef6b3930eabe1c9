/*
 * Get/set pairs for a stored question-and-answer entry: id, type, question, content and creation
 * time, all strings, so create_time is text, not a date.
 */
package io.realm;

public interface QuestionAnswerRealmProxyInterface {
    public void realmSet$id(String value);
    public String realmGet$id();
    public void realmSet$type(String value);
    public String realmGet$type();
    public void realmSet$question(String value);
    public String realmGet$question();
    public void realmSet$content(String value);
    public String realmGet$content();
    public void realmSet$create_time(String value);
    public String realmGet$create_time();
}
