/*
 * Handles clicks on the geolocation alert dialogs: the kind chosen at construction decides whether
 * a click also reports an error to the page before the dialog closes.
 */
package activity;

import android.content.DialogInterface;

import app.errors.ErrorCode;
import webbridge.AppSettings;
import webbridge.GeolocationHandler;
import webbridge.JavaScriptCallbackPayload;

/**
 * A button of the bridge's geolocation alerts. Kind 2, the location-services alert's continue button: the page's
 * watch gets error 254 (location services unavailable or permission not granted), as the other unavailable cases do.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {
    /**
     * Only kind 2 sends a callback; any other kind just dismisses.
     */
    public final int kind;
    public final GeolocationHandler handler;
    public final AppSettings host;

    public DialogClickListener(int kind, GeolocationHandler handler, AppSettings host) {
        this.kind = kind;
        this.handler = handler;
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (kind == 2) {
            // The callback goes to the watch's statusCallbackId with no result data, only the
            // error.
            host.sendCallback(new JavaScriptCallbackPayload(handler.statusCallbackId, null, ErrorCode.fromCode(ErrorCode.LOCATION_UNAVAILABLE)));
        }
        dialog.dismiss();
    }
}
