/*
 * Get/set pairs for a stored e-card's holder and card details; all nine fields, the balance
 * included, are strings.
 */
package io.realm;

public interface ECardRealmProxyInterface {
    public void realmSet$student_name(String value);
    public String realmGet$student_name();
    public void realmSet$student_no(String value);
    public String realmGet$student_no();
    public void realmSet$id_card_no(String value);
    public String realmGet$id_card_no();
    /**
     * The balance is text, so comparing two balances directly compares characters: "9.00" sorts
     * after "10.00" unless both are parsed first.
     */
    public void realmSet$card_balance(String value);
    public String realmGet$card_balance();
    public void realmSet$card_no(String value);
    public String realmGet$card_no();
    public void realmSet$status(String value);
    public String realmGet$status();
    public void realmSet$status_desc(String value);
    public String realmGet$status_desc();
    public void realmSet$losscard_type(String value);
    public String realmGet$losscard_type();
    public void realmSet$consumption_query_type(String value);
    public String realmGet$consumption_query_type();
}
