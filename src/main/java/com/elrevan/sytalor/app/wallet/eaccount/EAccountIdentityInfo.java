/*
 * Serializable holder for an account's identity check. is_auth is a boolean, and the name, hint,
 * system and school codes and masked ID number are strings.
 */
package com.elrevan.sytalor.app.wallet.eaccount;

import java.io.Serializable;

public class EAccountIdentityInfo implements Serializable {

    public boolean is_auth;
    public String name;
    public String hint;
    public String identity_verify_system;
    public String school_code;
    /***
     * 脱敏身份证号
     */
    public String account_no;

}
