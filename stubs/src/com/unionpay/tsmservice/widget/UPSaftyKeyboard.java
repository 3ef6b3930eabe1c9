package com.unionpay.tsmservice.widget;

/**
 * Stand-in for the UnionPay TSM safety keyboard (not served): just the state and listeners that
 * UPSaftyKeyboardHandler drives; no keys are drawn.
 */
public class UPSaftyKeyboard {

    public interface OnShowListener {
        void onShow();
    }

    public interface OnHideListener {
        void onHide();
    }

    public interface OnEditorChangeListener {
        void onEditorChanged(int editor);
    }

    OnShowListener showListener;
    OnHideListener hideListener;
    OnEditorChangeListener editorChangeListener;

    /**
     * Index of the editor the keyboard types into, -1 while hidden.
     */
    int currentEditor = -1;

    static void afterHide(UPSaftyKeyboard keyboard) {
        keyboard.currentEditor = -1;
    }
}
