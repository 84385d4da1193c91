/*
 * Button handler for the scan-result dialogs: it dismisses the dialog and restarts the scan with
 * the activity's existing IntentIntegrator settings.
 */
package com.welbemex.qrscanner;

import android.content.DialogInterface;

public final class ScanDialogClickListener implements DialogInterface.OnClickListener {
    public final QRScannerActivity activity;

    public ScanDialogClickListener(QRScannerActivity qRScannerActivity) {
        this.activity = qRScannerActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i6) {
        dialogInterface.dismiss();
        this.activity.scanSettings.initiateScan();
    }
}
