/*
 * Dialog button handler that dismisses the dialog and then requests a runtime permission through
 * PermissionRequester, which reports the outcome to the stored callback. The kind chooses the
 * permission: 0 asks for the camera, and any other value asks for fine location.
 */
package app.content.web;

import android.content.DialogInterface;

import androidx.appcompat.app.AppCompatActivity;

import kotlin.jvm.internal.Intrinsics;

import permission.PermissionRequester;
import permission.PermissionRequester.PermissionCallback;

public final class PermissionDialogClickListener implements DialogInterface.OnClickListener {
    public final AppCompatActivity activity;
    public final PermissionCallback callback;
    public final int kind;

    public PermissionDialogClickListener(AppCompatActivity activity, PermissionCallback permissionCallback, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.callback = permissionCallback;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int i) {
        int i2 = this.kind;
        AppCompatActivity activity2 = this.activity;
        PermissionCallback permissionCallback = this.callback;
        // For example, kind 1, or any other value except 0, takes the default branch and requests
        // ACCESS_FINE_LOCATION.
        switch (i2) {
            case 0:
                Intrinsics.checkNotNullParameter(activity2, "$activity");
                Intrinsics.checkNotNullParameter(permissionCallback, "$cameraCallback");
                dialog.dismiss();
                PermissionRequester.requestPermission(activity2, "android.permission.CAMERA", permissionCallback);
                return;
            default:
                // Only the location branch does not null-check the activity; it is still passed to
                // the permission request.
                Intrinsics.checkNotNullParameter(permissionCallback, "$permissionCallback");
                dialog.dismiss();
                PermissionRequester.requestPermission(activity2, "android.permission.ACCESS_FINE_LOCATION", permissionCallback);
                return;
        }
    }
}
