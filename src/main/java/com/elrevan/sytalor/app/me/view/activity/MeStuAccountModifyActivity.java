package com.elrevan.sytalor.app.me.view.activity;

import com.elrevan.sytalor.bean.CustomerResponse;

/**
 * Holds the shape of MeService.getCustomer's reply, which the screens that change the student
 * account read the customer from.
 */
public class MeStuAccountModifyActivity {

    public static class GetCustomer extends CustomerResponse {
    }
}
