package com.elrevan.sytalor.app.ccb.Listener;

/**
 * Told how a permission the bank's page needs stands: granted (the action may go on), denied (it is
 * asked for), and the answer to a request.
 */
public interface CheckPermissionListener {

    void onPermissionRequestResult(int permissionCode, String[] permissions, int[] grantResults);

    void onPermissionGranted(int permissionCode);

    void onPermissionDeny(int permissionCode);
}
