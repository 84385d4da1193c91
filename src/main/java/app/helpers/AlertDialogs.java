/*
 * Builds and shows AlertDialogs: a plain titled alert, a location-services prompt, and a message
 * dialog with one OK button, plus ready-made button listeners and a toast helper. The listeners
 * and showToast reach the app through KurogoApplication.instance.currentActivity, so they act on
 * whichever activity is current when they run. Dialogs are shown through
 * RenviTroCreator.showDialogSafely.
 */
package app.helpers;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import edu.thei.mobile.R;

import androidx.appcompat.app.AppCompatActivity;
import renvitro.RenviTroCreator;
import welbemex.kurogo.application.KurogoApplication;

public final class AlertDialogs {
    /**
     * Dismisses the dialog, opens the system details screen for this app's package, and finishes
     * the current activity.
     */
    public static final DialogInterface.OnClickListener openAppSettingsListener = new DialogInterface.OnClickListener() {
        @Override // android.content.DialogInterface.OnClickListener
        public final void onClick(DialogInterface dialogInterface, int which) {
            RenviTroCreator.dismissDialog(dialogInterface);
            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", KurogoApplication.instance.getPackageName(), null));
            KurogoApplication.instance.currentActivity.startActivity(intent);
            KurogoApplication.instance.currentActivity.finish();
        }
    };
    /**
     * Follows the same pattern for the system location settings: dismiss the dialog, open the
     * settings, finish the current activity.
     */
    public static final DialogInterface.OnClickListener openLocationSettingsListener = new DialogInterface.OnClickListener() {
        @Override // android.content.DialogInterface.OnClickListener
        public final void onClick(DialogInterface dialogInterface, int which) {
            RenviTroCreator.dismissDialog(dialogInterface);
            KurogoApplication.instance.currentActivity.startActivity(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));
            KurogoApplication.instance.currentActivity.finish();
        }
    };
    public static final DialogInterface.OnClickListener dismissListener = new DialogInterface.OnClickListener() {
        @Override // android.content.DialogInterface.OnClickListener
        public final void onClick(DialogInterface dialogInterface, int which) {
            RenviTroCreator.dismissDialog(dialogInterface);
        }
    };

    /**
     * Only creates the dialog; the caller adds buttons and shows it.
     */
    public static AlertDialog buildAlert(AppCompatActivity activity, String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);
        builder.setMessage(message);
        return builder.create();
    }

    public static void showLocationServicesAlert(AppCompatActivity activity, DialogInterface.OnClickListener onClickListener) {
        AlertDialog alert = buildAlert(activity, activity.getString(R.string.location_services_title), activity.getString(R.string.location_services_rqrd_body));
        // -2 and -1 are DialogInterface.BUTTON_NEGATIVE and BUTTON_POSITIVE. Continue runs the
        // caller's listener, and Settings opens location settings and finishes the current
        // activity.
        alert.setButton(-2, activity.getString(R.string.btn_continue), onClickListener);
        alert.setButton(-1, activity.getString(R.string.common_settings), openLocationSettingsListener);
        // Touches outside the dialog do not close it; the buttons and, by default, the back key
        // still do.
        alert.setCanceledOnTouchOutside(false);
        RenviTroCreator.showDialogSafely(alert);
    }

    /**
     * Returns null without showing anything when title or activity is null or the activity is
     * finishing. Example: title "Error" with an empty message shows "Error" as the body; an empty
     * title with a message shows only the message.
     */
    public static AlertDialog showMessageDialog(AppCompatActivity activity, String title, String message, DialogInterface.OnClickListener onClickListener) {
        if (title != null && activity != null && !activity.isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            boolean noMessage = TextUtils.isEmpty(message);
            if (noMessage) {
                builder.setMessage(title);
            } else if (!TextUtils.isEmpty(title)) {
                builder.setTitle(title);
                builder.setMessage(message);
            } else {
                builder.setMessage(message);
            }
            // android.R.string.ok gives the platform's localized OK label; with a null listener
            // the button just closes the dialog.
            builder.setPositiveButton(activity.getString(android.R.string.ok), onClickListener);
            AlertDialog dialog = builder.create();
            RenviTroCreator.showDialogSafely(dialog);
            return dialog;
        }
        return null;
    }

    public static void showToast(String message) {
        // Toasts must be shown from the UI thread, so the work is posted to the current activity.
        KurogoApplication.instance.currentActivity.runOnUiThread(new ToastRunnable(message));
    }
}
