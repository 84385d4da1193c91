/*
 * Shows a native dialog for the "/alert" and "/action" bridge paths and reports the tapped button
 * to the page's status callback. With a message and more than one comma-separated button title, it
 * hands off to a SimpleChoiceDialog fragment, which reaches the host later through
 * CallbackRegistry. Otherwise it builds an AlertDialog whose cancel, destructive, single or listed
 * buttons each send their own value. Those values differ by kind: the cancel title, "destructive",
 * "0" for a lone extra button, or the tapped index for a list.
 */
package webbridge;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import db.SimpleChoiceDialog;
import androidx.appcompat.app.AppCompatActivity;
import renvitro.RenviTro;
import renvitro.NativeRequest;
import renvitro.RenviTroCreator;
import timber.log.Timber;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public final class DialogHandler extends WebBridgeHandler {
    public DialogHandler(NativeRequest request, AppCompatActivity activity, AppSettings host) {
        super(request, activity, host);
    }

    @Override
    public final void execute() {
        AppCompatActivity activity = activityRef.get();
        AppSettings host = hostRef.get();
        if (activity == null || host == null) {
            Timber.e("chrome client activity reference is null");
            return;
        }

        // Any other path is logged and ignored, and no callback is sent.
        if (!action.equals("/alert") && !action.equals("/action")) {
            Timber.w("bad parameters for dialog webbridge: ".concat(action));
            return;
        }

        NativeRequest renviTro = mRenviTro;
        String cancelButtonTitle;
        // An empty or missing cancelButtonTitle falls back to the platform's localized cancel
        // string.
        if (!TextUtils.isEmpty(renviTro.getFirstParam("cancelButtonTitle"))) {
            cancelButtonTitle = renviTro.getFirstParam("cancelButtonTitle");
        } else {
            cancelButtonTitle = activity.getString(android.R.string.cancel);
        }
        String dialogTitle = renviTro.getFirstParam("title");
        String message = renviTro.getFirstParam("message");
        String otherButtonTitles = renviTro.getFirstParam("otherButtonTitles");

        String[] buttons;
        if (!TextUtils.isEmpty(otherButtonTitles)) {
            // "Yes,No" gives two buttons. A value made only of commas, such as ",,", splits to an
            // empty array because split drops trailing empty strings, so it counts as no buttons.
            buttons = otherButtonTitles.split(",");
        } else {
            buttons = null;
        }

        int buttonCount;
        if (buttons != null && buttons.length > 0) {
            buttonCount = buttons.length;
        } else {
            // -1 marks "no extra buttons", so neither the list branch nor the single-button branch
            // below runs.
            buttonCount = -1;
        }

        // Dialogs with choices
        if (buttonCount > 1 && !TextUtils.isEmpty(message)) {
            // The cancel title is appended last, so "Yes,No" becomes the items Yes, No, Cancel,
            // and index 2 means cancel.
            String[] items = new String[buttons.length + 1];
            for (int ii = 0; ii < buttons.length; ii++) {
                items[ii] = buttons[ii];
            }
            items[buttons.length] = cancelButtonTitle;

            // Save context to be called asynchronously
            String uuidKey = UUID.randomUUID().toString();
            // The host object can't go into the fragment's Bundle, so only this random key is
            // passed in the arguments and the fragment finds the host in the shared registry.
            CallbackRegistry.entries.put(uuidKey, host);

            SimpleChoiceDialog fragment = new SimpleChoiceDialog();
            Bundle args = new Bundle();

            if (!TextUtils.isEmpty(dialogTitle)) {
                args.putString("title", dialogTitle);
            }
            args.putString("message", message);
            args.putStringArray("e", items);
            args.putInt("statusCallback", statusCallbackId);
            args.putString("javaScriptWebBridgeRegistryId", uuidKey);

            fragment.setArguments(args);
            // From here the fragment manager owns the dialog, and execute shows nothing else.
            fragment.show(activity.getSupportFragmentManager(), "e");
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);

            // Message is required for both alert and alertview
            if (TextUtils.isEmpty(message)) {
                // With no message and several buttons, the title is set as the title so the list can
                // show; otherwise the title is shown as the message and no title is set.
                if (buttonCount > 1) {
                    builder.setTitle(dialogTitle);
                } else {
                    builder.setMessage(dialogTitle);
                }
            } else {
                // For message + title
                if (!TextUtils.isEmpty(dialogTitle)) {
                    builder.setTitle(dialogTitle);
                    builder.setMessage(message);
                } else {
                    builder.setMessage(message);
                }
            }

            DialogButtonListener cancelListener = new DialogButtonListener(this, cancelButtonTitle, host);
            builder.setNegativeButton(cancelButtonTitle, cancelListener);

            // Destructive button
            boolean hasDestructiveButton;
            // The destructive button takes the positive slot and reports the fixed value
            // "destructive", not its title.
            if (!TextUtils.isEmpty(renviTro.getFirstParam("destructiveButtonTitle"))) {
                String destructiveTitle = renviTro.getFirstParam("destructiveButtonTitle");
                DialogButtonListener destructiveListener = new DialogButtonListener(this, "destructive", host);
                builder.setPositiveButton(destructiveTitle, destructiveListener);
                hasDestructiveButton = true;
            } else {
                hasDestructiveButton = false;
            }

            if (buttonCount > 1) {
                Timber.i("setting list of items");
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        JSONObject result = new JSONObject();
                        try {
                            // List taps report the item's index as a number, for example 1 for
                            // "No" in "Yes,No", while the other buttons report strings.
                            result.put("button", which);
                            host.sendCallback(new JavaScriptCallbackPayload(DialogHandler.this.statusCallbackId, result, 4));
                            RenviTroCreator.dismissDialog(dialog); // this dismiss the message box
                        } catch (JSONException e) { /* no-op */
                        }
                    }
                };
                builder.setItems(buttons, listener);
            }
            // Only one button set as default (standard yes/no)
            else if (buttonCount == 1) {
                // A lone extra button takes the positive slot unless the destructive button
                // already holds it, in which case it moves to the neutral slot. In both cases it
                // reports "0".
                if (!hasDestructiveButton) {
                    String positiveTitle = buttons[0];
                    DialogButtonListener destructiveListener = new DialogButtonListener(this, "0", host);
                    builder.setPositiveButton(positiveTitle, destructiveListener);
                } else {
                    Timber.i("setting neutral button");
                    String neutralTitle = buttons[0];
                    DialogButtonListener neutralListener = new DialogButtonListener(this, "0", host);
                    builder.setNeutralButton(neutralTitle, neutralListener);
                }
            }
            RenviTroCreator.showDialogSafely(builder.create());
        }
    }
}
