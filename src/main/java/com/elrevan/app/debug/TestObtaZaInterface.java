/*
 * Bare activity that runs only the default onCreate, setting no layout or behaviour.
 */
package com.elrevan.app.debug;

import android.app.Activity;
import android.os.Bundle;

public class TestObtaZaInterface extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
