/*
 * Pairs a ThirdAccountType with a nickname string in public fields.
 */
package com.elrevan.sytalor.bean;

public class ThirdUserInfo {
    public ThirdAccountType account_type;
    public String nick_name;
}
