package com.elrevan.sytalor.app.login.view.activity;

import android.os.Bundle;
import android.widget.EditText;

import com.elrevan.axschool.apps.SignInUpActivity;
import com.elrevan.sytalor.R;

/**
 * The app's sign-in by mobile and SMS code (SignInUpActivity) with the mobile of the "mobile"
 * extra filled in, for switching to the account a student is bound to.
 */
public class LoginInputMobilActivityNew extends SignInUpActivity {

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        String mobile = getIntent().getStringExtra("mobile");
        if (mobile != null) {
            ((EditText) findViewById(R.id.mobile)).setText(mobile);
        }
    }
}
