/*
 * Opens the system contact editor prefilled from bridge parameters and tells the page when a
 * contact was saved. execute builds an ACTION_INSERT Intent for the contacts content type, fills
 * in name, email, phone and job title, and starts it through the host with request code 8.
 * onActivityResult sends {"added": true} to the status callback only when the editor returns
 * RESULT_OK and the activity is still alive.
 */
package webbridge;

import android.app.Activity;
import android.content.Intent;
import android.provider.ContactsContract;

import androidx.appcompat.app.AppCompatActivity;
import renvitro.RenviTro;
import renvitro.NativeRequest;
import timber.log.Timber;

import org.json.JSONException;
import org.json.JSONObject;

public final class ContactInsertHandler extends WebBridgeHandler {
    public ContactInsertHandler(NativeRequest request, AppCompatActivity activity, AppSettings host) {
        super(request, activity, host);
    }

    @Override
    public final void execute() {
        AppSettings host = hostRef.get();
        if (host == null) {
            Timber.e("chrome client activity reference is null");
            return;
        }

        Intent intent = new Intent(Intent.ACTION_INSERT);
        intent.setType(ContactsContract.Contacts.CONTENT_TYPE);

        Timber.i("set contact detail parameters");

        NativeRequest renviTro = mRenviTro;

        // "name" takes precedence. Otherwise firstname and lastname are joined with one space, so
        // "Jane" and "Doe" give "Jane Doe", and either one alone is used as it is. With neither,
        // the NAME extra is put with a null value.
        if (renviTro.hasParameter("name")) {
            intent.putExtra(ContactsContract.Intents.Insert.NAME, renviTro.getFirstParam("name"));
        } else {
            String first = renviTro.getFirstParam("firstname");
            String last = renviTro.getFirstParam("lastname");

            if (first != null) {
                if (last != null) {
                    intent.putExtra(ContactsContract.Intents.Insert.NAME, first + " " + last);
                } else {
                    intent.putExtra(ContactsContract.Intents.Insert.NAME, first);
                }
            } else {
                intent.putExtra(ContactsContract.Intents.Insert.NAME, last);
            }
        }

        if (renviTro.hasParameter("email")) {
            Timber.i("set contact email");
            intent.putExtra(ContactsContract.Intents.Insert.EMAIL, renviTro.getFirstParam("email"));
        }

        if (renviTro.hasParameter("phone")) {
            intent.putExtra(ContactsContract.Intents.Insert.PHONE, renviTro.getFirstParam("phone"));
        }

        if (renviTro.hasParameter("title")) {
            intent.putExtra(ContactsContract.Intents.Insert.JOB_TITLE, renviTro.getFirstParam("title"));
        }

        // Asks the contacts editor to finish once the contact is saved, so the user comes back to
        // this app instead of staying in the contacts app.
        intent.putExtra("finishActivityOnSaveCompleted", true);

        host.startActivity(intent, this, 8);

        Timber.i("show contact chooser");
    }

    @Override
    public final void onActivityResult(Intent data, int resultCode) {
        Timber.i("return from activity");

        // A cancelled editor, or an activity that is already gone, sends nothing back to the page.
        if (resultCode == Activity.RESULT_OK && activityRef.get() != null) {
            JSONObject result = new JSONObject();
            try {
                result.put("added", true);
                hostRef.get().sendCallback(new JavaScriptCallbackPayload(statusCallbackId, result));
            } catch (JSONException e) { /* no-op */
            }
        }
    }
}
