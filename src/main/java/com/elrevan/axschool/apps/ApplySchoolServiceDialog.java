/*
 * Dialog built on SimpleDialog that adds nothing of its own: the constructor and onCreate only
 * pass through to the superclass.
 */
package com.elrevan.axschool.apps;

import android.content.Context;
import android.os.Bundle;

import com.elrevan.dialog.SimpleDialog;

public class ApplySchoolServiceDialog extends SimpleDialog {
    public ApplySchoolServiceDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
