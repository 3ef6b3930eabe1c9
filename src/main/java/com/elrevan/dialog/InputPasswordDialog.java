/*
 * Password prompt dialog built on SimpleDialog. Its positive button accepts any non-empty
 * single-line input and hands it to onConfirm.
 */
package com.elrevan.dialog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.elrevan.baselibrary.R;

import net.jalvaria.util.Util;

public class InputPasswordDialog extends SimpleDialog {

    public InputPasswordDialog(Context context) {
        super(context);

        setContentView(R.layout.input_password_dialog);
        final EditText editText = (EditText) findViewById(R.id.edit_text);
        setPositiveButton("确定", new OnButtonClickListener() {
            @Override
            public boolean onClick(View v) {
                String input = editText.getText().toString();
                boolean ret = false;
                // ".+" needs at least one character and matches no line terminators, so empty
                // input fails, and so does input containing a newline.
                if (input.matches(".+")) {
                    ret = true;
                    onConfirm(input);
                } else {
                    Util.showToastShort(getContext(), "请输入密码");
                }
                // True only after onConfirm has run.
                return ret;
            }
        });
    }

    /**
     * Empty by default; subclasses override it to receive the entered password.
     */
    public void onConfirm(String input) {

    }
}
