/*
 * Placeholder background task; doInBackground does nothing and returns null.
 */
package com.elrevan.app.debug;

import net.jalvaria.util.AsyncTask;

public class TestMostInterfaceTask extends AsyncTask {

    @Override
    protected Object doInBackground(Object[] objects) {
        return null;
    }
}
