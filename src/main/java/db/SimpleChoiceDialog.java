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

import androidx.appcompat.app.AlertController;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.q_2;

import cb.CoroutineHelpers;
import cb.Outcome;

import edu.thei.mobile.R;

import f.BaseDialogFragment;

import welbemex.kurogo.application.KurogoApplication;

import na.AppSettings;
import na.BridgeRegistry;
import na.CallbackMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class SimpleChoiceDialog extends BaseDialogFragment implements AdapterView.OnItemClickListener {

    /**
     * Id of the JavaScript bridge callback that gets the chosen item; stays null without
     * arguments.
     */
    public String registryId;
    public final class ChoiceAdapter extends ArrayAdapter<String> {

        public ChoiceAdapter(Context context, int textViewResourceId, String[] objects) {
            super(context, textViewResourceId, objects);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        BaseBundle extras = this.g_4;

        super.onCreateDialog(savedInstanceState);
        LayoutInflater mInflater = LayoutInflater.from(g());

        View sView = mInflater.inflate(R.layout.fragment_simple_dialog, null, false);
        ListView list = (ListView) sView.findViewById(R.id.dlg_choices);
        String title = null;
        String message = null;
        q_2 activity = e();
        // Falls back to the application's current activity when the fragment has no host.
        if (activity == null) activity = KurogoApplication.instance.currentActivity;

        // With no arguments the list has no adapter and the dialog shows no choices.
        if (extras != null) {
            ChoiceAdapter cAdapter = new ChoiceAdapter(g(), android.R.layout.simple_selectable_list_item, extras.getStringArray("e"));
            list.setAdapter(cAdapter);
        }

        if (extras != null) {
            title = extras.getString("title");
            message = extras.getString("message");
            registryId = extras.getString("javaScriptWebBridgeRegistryId");
        }

        list.setOnItemClickListener(this);

        // Without a title the dialog is built with the message only, and no title is set.
        if (title != null) {

            AlertDialog.Builder aBuilder = new AlertDialog.Builder(activity);
            AlertController.AlertParams params = aBuilder.a;
            params.e = title;
            params.g = message;
            params.n = true;
            params.t = sView;
            return aBuilder.a();
        } else {
            AlertDialog.Builder aBuilder = new AlertDialog.Builder(activity);
            AlertController.AlertParams params = aBuilder.a;

            params.g = message;
            params.n = true;
            params.t = sView;
            return aBuilder.a();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // The bridge callback is removed on every dismiss, so a choice made after this point has
        // no receiver.
        if (registryId != null)
            BridgeRegistry.callbacks.remove(registryId);

    }

    @Override
    public void s(Bundle savedInstance) {
        super.s(savedInstance);
        V();
        c0(R.style.AppTheme);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        JSONObject rData = new JSONObject();

        try {
            // Sends the zero-based position of the tapped row as "button".
            rData.put("button", position);
            AppSettings callbacks = null;

            if (registryId != null) {
                callbacks = (AppSettings) BridgeRegistry.callbacks.get(registryId);
            }

            // If the callback is not registered, nothing is sent but the dialog still closes.
            if (callbacks != null) {
                BaseBundle extras = this.g_4;

                if (extras != null) {
                    // The callback id comes from the "statusCallback" argument, which is 0 when
                    // absent.
                    callbacks.dispatch(new CallbackMessage(extras.getInt("statusCallback"), rData, 4));
                }
            }

            CoroutineHelpers.finish(SimpleChoiceDialog.this, Outcome.Cancel.INSTANCE);

        } catch (JSONException ex) {
        }
    }
}
