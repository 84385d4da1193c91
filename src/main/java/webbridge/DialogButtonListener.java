/*
 * Click listener for a single dialog button: it sends {"button": buttonValue} to the owning
 * DialogHandler's status callback through the host, then dismisses the dialog.
 */
package webbridge;

import android.content.DialogInterface;

import renvitro.RenviTroCreator;

import org.json.JSONException;
import org.json.JSONObject;

public final class DialogButtonListener implements DialogInterface.OnClickListener {
    public final DialogHandler handler;
    public final String mBuilderKey;
    public final String buttonValue;
    public final AppSettings host;

    public DialogButtonListener(DialogHandler handler, String buttonValue, AppSettings host) {
        this.handler = handler;
        mBuilderKey = "button";
        this.buttonValue = buttonValue;
        this.host = host;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        try {
            JSONObject result = new JSONObject();
            result.put(mBuilderKey, buttonValue);
            // Mask 4 leaves bit 2 clear, so the params are kept. If building the JSON throws, the
            // dismiss call is skipped as well.
            host.sendCallback(new JavaScriptCallbackPayload(this.handler.statusCallbackId, result, 4));
            RenviTroCreator.dismissDialog(dialog);
        } catch (JSONException e) { /* no-op */
        }
    }
}
