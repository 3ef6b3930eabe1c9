/*
 * Shows a full-width dialog that slides in from the top and asks the user to turn on
 * notifications, with a button that opens this app's system settings page. Pressing cancel stores
 * a flag in a preferences file named after the package, and canNotice reads that flag back.
 * Callers are therefore expected to check canNotice before showing the dialog again.
 */
package com.elrevan.sytalor.app.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.elrevan.sytalor.R;

public class OpenNotificationDialog extends Dialog {

    public OpenNotificationDialog(Context context) {
        super(context, R.style.full_screen_dialog);
        setContentView(R.layout.dialog_open_notification);
        // Pins the window to the top edge with no vertical margin and uses the top animation
        // style, the same window setup TopAlertDialog uses.
        WindowManager.LayoutParams attr = getWindow().getAttributes();
        attr.verticalMargin = 0;
        attr.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        attr.windowAnimations = R.style.DialogAnimTop;
        getWindow().setAttributes(attr);
        ButterKnife.bind(this);
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_lost_ok:
                Intent localIntent = new Intent();
                localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                // The package: URI built from this app's package name selects which app's details
                // page the settings screen opens.
                localIntent.setData(Uri.fromParts("package", getContext().getPackageName(), null));
                getContext().startActivity(localIntent);
                dismiss();
                break;
            case R.id.btn_cancel:
                // 取消后不再提示
                getContext().getSharedPreferences(getContext().getPackageName(), Context.MODE_PRIVATE).edit().putBoolean("notification_can_notice", false).apply();
                // Uses cancel rather than dismiss, so any cancel listener the caller set also runs
                // before the dialog closes.
                cancel();
                break;
        }
    }

    public static boolean canNotice(Context context) {
        // Defaults to true, so the prompt stays allowed until the cancel button has been pressed
        // once; the writer above and this reader share the same file and key.
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getBoolean("notification_can_notice", true);
    }


}
