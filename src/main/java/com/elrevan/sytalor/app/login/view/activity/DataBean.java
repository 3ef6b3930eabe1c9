/*
 * Serializable holder for an account number, an account name and a school code.
 */
package com.elrevan.sytalor.app.login.view.activity;

import java.io.Serializable;

public class DataBean implements Serializable {

    String account_no;
    String account_name;
    String school_code;

}
