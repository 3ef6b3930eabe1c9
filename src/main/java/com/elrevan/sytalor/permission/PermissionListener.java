/*
 * Callback pair for reporting which requested permissions were granted and which were denied.
 */
package com.elrevan.sytalor.permission;

public interface PermissionListener {
    void permissionGranted(String[] permissions);

    void permissionDenied(String[] permissions);
}
