/*
 * Has no layout of its own and only shows a dialog saying the login has expired. When the dialog
 * is dismissed, it sends the user to HomeActivity with the relogin extra and finishes itself. If
 * the dialog is cancelled, it finishes without that redirect. Showing and closing the dialog are
 * logged as view events under one key, and the "OK" and "Cancel" labels tell the two exit paths
 * apart.
 */
package com.elrevan.axschool.apps;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.elrevan.app.activity.BaseActivity;
import com.elrevan.axschool.apps.home.HomeActivity;
import com.elrevan.dialog.SimpleDialog;
import com.elrevan.event.EventCollectorPlus;
import com.elrevan.userbehaviourcollector.ViewEvent;

public class QueryReLoginActivity extends BaseActivity {

    /**
     * 此Activity并没有任何界面.
     * 只有一个login dialog. dismiss() 的时候重定向到HomeActivity
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SimpleDialog dialog = new SimpleDialog(this);
        dialog.setMessage("您的登录状态已失效, 请重新登录");
        // With cancelling turned off, the back key and touches outside the dialog do not close it,
        // so the usual exit is dismissal through the button.
        dialog.setCancelable(false);
        dialog.setPositiveButton("确定", null);

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                EventCollectorPlus.onViewEvent(getActivity(), "relolgin", ViewEvent.Show);
            }
        });

        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                EventCollectorPlus.onViewEvent(getActivity(), "relolgin", ViewEvent.Dismiss, "Cancel");
                finish();
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // 跳到HomeActivity进行登录
                Intent intent = new Intent(QueryReLoginActivity.this, HomeActivity.class);
                // CLEAR_TOP removes any activities above an existing HomeActivity in the task, so
                // the user lands on it and not on stale screens.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra(HomeActivity.EXTRA_RELOGIN, true);
                startActivity(intent);
                EventCollectorPlus.onViewEvent(getActivity(), "relolgin", ViewEvent.Dismiss, "OK");
                // Finishes after starting HomeActivity, because this activity has nothing else to
                // show.
                finish();
            }
        });

        dialog.show();
    }
}
