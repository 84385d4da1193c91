package db;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;


import edu.thei.mobile.R;

import androidx.appcompat.app.AppCompatDialogFragment;

import timber.log.Timber;

import app.pagerefresh.KurogoAuthenticator;

import app.helpers.AlertDialogs;

//
// Display a dynamically constructed login dialog.
//
public class HttpAuthDialog extends AppCompatDialogFragment {

    public static final int NO_FLAGS = 0;

    public KurogoAuthenticator.AuthAttempt authState;

    /** The OK button's handler; onStart hands it the button's taps, so that it decides when the dialog closes. */
    private DialogInterface.OnClickListener positive;

    /**
     * Builds the dialog from the "host" and optional "realm" arguments; with no host the title is
     * just the credentials string.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        super.onCreateDialog(savedInstanceState);
        Timber.d("create http auth dialog");

        BaseBundle arg = getArguments();

        final String host = arg.getString("host");
        String realm = null;

        // Realm stays null when the key is absent, which then gives a title-only dialog.
        if (arg.containsKey("realm")) {
            realm = arg.getString("realm");
        }

        String title;

        if (TextUtils.isEmpty(host)) {
            title = getString(R.string.credentials);

        } else {
            title = getString(R.string.append_credentials) + " " + host;

        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        // With a realm, the realm goes into one slot and the host title into the other; without
        // one, only the title slot is set.
        if (!TextUtils.isEmpty(realm)) {
            builder.setTitle(realm);
            builder.setMessage(title);
        } else {
            builder.setMessage(title);
        }

        @SuppressLint("InflateParams") final View view =
                LayoutInflater.from(getContext()).inflate(R.layout.basic_auth_form, null);
        builder.setView(view);
        // Captured before the listeners run, so the OK handler uses the activity present at
        // creation time.
        final AppCompatActivity activity = (AppCompatActivity) getActivity();

        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Timber.d("cancel basic");
                // Null credentials are passed so the pending auth attempt ends as cancelled
                // instead of waiting.
                KurogoAuthenticator.loginFromDialog(null, null, null, authState);
                HttpAuthDialog.this.dismiss();
            }
        });

        builder.setPositiveButton(android.R.string.ok, positive = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                // Both fields are trimmed, so input made only of spaces counts as empty.
                String username = ((EditText) view.findViewById(R.id.basic_auth_username_text)).getText().toString().trim();
                String password = ((EditText) view.findViewById(R.id.basic_auth_password_text)).getText().toString().trim();

                // Returning here skips the login call and the finish, so no auth attempt is made
                // with blank fields.
                if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
                    AlertDialogs.showToast(getString(R.string.credentials));
                    return;
                }

                KurogoAuthenticator.loginFromDialog(activity, username, password, authState);
                // The OK path also finishes with Cancel; the login result travels through
                // loginFromDialog, not through this outcome.
                HttpAuthDialog.this.dismiss();
            }
        });

        return builder.create();
    }

    /**
     * An AlertDialog closes itself after its button's handler; the OK button's taps go to the handler alone, so that
     * the empty-field check keeps the dialog open and only the login closes it.
     */
    @Override
    public void onStart() {
        super.onStart();
        final AlertDialog alert = (AlertDialog) getDialog();
        alert.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(
                button -> positive.onClick(alert, DialogInterface.BUTTON_POSITIVE));
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        // Kept across configuration changes, with the fields its creator set (such as the pending
        // auth attempt or the bridge registry id).
        setRetainInstance(true);
        setStyle(STYLE_NORMAL, getTheme());
    }
}
