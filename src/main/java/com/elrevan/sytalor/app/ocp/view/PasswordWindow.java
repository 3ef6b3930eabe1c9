/*
 * Wraps a PopupWindow around three views. The app's number pad feeds digits and deletes into a
 * PasswordInputEdtView, and that field's input-over callback closes the popup and passes the
 * entered text to the IGetpassword. A close button only dismisses. The callback field is read when
 * input ends, so getPassword may be called after construction or after showing.
 */
package com.elrevan.sytalor.app.ocp.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.elrevan.sytalor.R;
import com.elrevan.sytalor.app.view.KeyBoardPwdView;
import com.elrevan.sytalor.app.view.PasswordInputEdtView;

/**
 * Popup asking for the six-digit payment password on the app's own number pad. Once six digits
 * are in, it closes and hands them to the IGetpassword given to getPassword.
 */
public class PasswordWindow extends PopupWindow implements KeyBoardPwdView.OnNumberClickListener {

    public interface IGetpassword {
        void getpass(String pass);
    }

    private final PasswordInputEdtView mInput;
    private IGetpassword mGetpassword;

    public PasswordWindow(Activity activity) {
        super(LayoutInflater.from(activity).inflate(R.layout.password_window, null));
        View view = getContentView();
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0xffffffff));
        mInput = (PasswordInputEdtView) view.findViewById(R.id.pw_input);
        // Input type 0 is InputType.TYPE_NULL, so the field asks for no soft keyboard and digits
        // come only from the pad.
        mInput.setInputType(0);
        ((KeyBoardPwdView) view.findViewById(R.id.pw_keyboard)).setOnNumberClickListener(this);
        mInput.setOnInputOverListener(new PasswordInputEdtView.onInputOverListener() {
            @Override
            public void onInputOver(String input) {
                // Dismiss runs before the callback, so the listener sees the popup already closed.
                dismiss();
                if (mGetpassword != null) {
                    mGetpassword.getpass(input);
                }
            }
        });
        view.findViewById(R.id.pw_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void getPassword(IGetpassword getpassword) {
        mGetpassword = getpassword;
    }

    @Override
    public void onNumberReturn(String number) {
        // Each pad digit goes to the field's onTextChanged as a change at start 0 that replaces
        // nothing and adds a count of 1.
        mInput.onTextChanged(number, 0, 0, 1);
    }

    @Override
    public void onNumberDelete() {
        // Delete is simulated as a DEL key press with a null KeyEvent, so the field's onKeyDown
        // has to cope with a null event.
        mInput.onKeyDown(KeyEvent.KEYCODE_DEL, null);
    }
}
