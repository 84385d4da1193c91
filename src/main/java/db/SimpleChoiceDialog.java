/*
 * Shows a list of string choices taken from the fragment arguments, optionally under a title and
 * message. A tapped position is reported through a web-bridge callback entry, which is looked up
 * in CallbackRegistry by the registry id from the arguments. The entry is removed from the
 * registry whenever the dialog is dismissed, whether by a tap or by cancelling.
 */
package db;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;


import edu.thei.mobile.R;

import androidx.appcompat.app.AppCompatDialogFragment;

import welbemex.kurogo.application.KurogoApplication;

import webbridge.AppSettings;
import webbridge.CallbackRegistry;
import webbridge.JavaScriptCallbackPayload;

import org.json.JSONException;
import org.json.JSONObject;

public class SimpleChoiceDialog extends AppCompatDialogFragment implements AdapterView.OnItemClickListener {

    /**
     * Read from the arguments in onCreateDialog and kept on the retained instance; null means no
     * callback is sent and nothing is removed on dismiss.
     */
    public String registryId;
    public final class ChoiceAdapter extends ArrayAdapter<String> {

        public ChoiceAdapter(Context context, int textViewResourceId, String[] objects) {
            super(context, textViewResourceId, objects);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        BaseBundle extras = getArguments();

        super.onCreateDialog(savedInstanceState);
        LayoutInflater mInflater = LayoutInflater.from(getContext());

        View sView = mInflater.inflate(R.layout.fragment_simple_dialog, null, false);
        ListView list = (ListView) sView.findViewById(R.id.dlg_choices);
        String title = null;
        String message = null;
        FragmentActivity activity = getActivity();
        // Falls back to the application's current activity when the fragment is detached, so the
        // builder still has a context.
        if (activity == null) activity = KurogoApplication.instance.currentActivity;

        if (extras != null) {
            // The choices come from the string array under "e"; without arguments the list gets no
            // adapter and shows nothing.
            ChoiceAdapter cAdapter = new ChoiceAdapter(getContext(), android.R.layout.simple_selectable_list_item, extras.getStringArray("e"));
            list.setAdapter(cAdapter);
        }

        if (extras != null) {
            title = extras.getString("title");
            message = extras.getString("message");
            registryId = extras.getString("javaScriptWebBridgeRegistryId");
        }

        list.setOnItemClickListener(this);

        if (title != null) {

            AlertDialog.Builder aBuilder = new AlertDialog.Builder(activity);
            aBuilder.setTitle(title);
            aBuilder.setMessage(message);
            aBuilder.setCancelable(true);
            aBuilder.setView(sView);
            return aBuilder.create();
        } else {
            AlertDialog.Builder aBuilder = new AlertDialog.Builder(activity);

            aBuilder.setMessage(message);
            aBuilder.setCancelable(true);
            aBuilder.setView(sView);
            return aBuilder.create();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // Removing the entry here covers both a chosen item and a cancel; after a cancel no
        // callback has been sent.
        if (registryId != null)
            CallbackRegistry.entries.remove(registryId);

    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setRetainInstance(true);
        setStyle(STYLE_NORMAL, R.style.AppTheme);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        JSONObject rData = new JSONObject();

        try {
            // The payload carries the zero-based row index, so tapping the third choice sends
            // {"button":2}.
            rData.put("button", position);
            AppSettings callbacks = null;

            if (registryId != null) {
                callbacks = (AppSettings) CallbackRegistry.entries.get(registryId);
            }

            if (callbacks != null) {
                BaseBundle extras = getArguments();

                if (extras != null) {
                    // Sent before dismissing, because onDismiss removes the registry entry; a
                    // missing "statusCallback" argument reads as 0.
                    callbacks.sendCallback(new JavaScriptCallbackPayload(extras.getInt("statusCallback"), rData, 4));
                }
            }

            SimpleChoiceDialog.this.dismiss();

        } catch (JSONException ex) {
        }
    }
}
