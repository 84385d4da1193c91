/*
 * Builds a yes/no opt-in alert whose wording depends on whether the device can use biometrics or
 * at least has a secure lock screen. When neither holds, or no context is attached, it falls back
 * to the generic opt-in text. Both buttons go to the same onClick, which tells them apart by the
 * button constant. Yes forwards two values from the fragment arguments to EncryptServiceV23 and
 * closes the dialog, while no only closes it. The fragment is retained across configuration
 * changes, so whatever its creator set on it survives a rotation.
 */
package db;

import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.biometric.BiometricManager;
import androidx.core.content.ContextCompat;


import d0.MessageFormatter;
import biometric.BiometricHolder;

import edu.thei.mobile.R;

import androidx.appcompat.app.AppCompatDialogFragment;

import welbemex.kurogo.application.KurogoApplication;
import welbemex.kurogo.login.EncryptServiceV23;

import app.site.Site;

import logging.Log2;

import kotlin.jvm.internal.Intrinsics;

/**
 * A Dialog that asks the user to opt in to biometrics; on yes it starts
 * EncryptServiceV23 with the values from the arguments bundle.
 */
public class BiometricOptInDialog extends AppCompatDialogFragment implements
        DialogInterface.OnClickListener {

    public static final int NO_FLAGS = 0;

    public static String buildHostKey(String dHost) {
        return new StringBuilder(dHost).append(Uri.parse(Site.homeUrl).getHost()).toString();
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);
        Log2.log("create dialog");

        String title;
        int body;

        Context encrypti = getContext();

        if (encrypti != null) {

            BiometricHolder _sBiometricSupport = new BiometricHolder(encrypti);
            Intrinsics.checkNotNull(encrypti);

            // A canAuthenticate result of 0 means biometrics are ready and goes straight to the
            // challenge wording. Any other result still gets the challenge wording when the
            // keyguard reports a secure lock screen (PIN, pattern or password).
            if (((BiometricManager) _sBiometricSupport.biometricManager.getValue()).canAuthenticate() != 0) {
                KeyguardManager keyguardManager =
                        ContextCompat.getSystemService(_sBiometricSupport.context, KeyguardManager.class);
                if (keyguardManager == null || !keyguardManager.isDeviceSecure()) {
                    title = getString(R.string.opt_title);
                    body = R.string.opt_body;
                } else {
                    String customETitle = KurogoApplication.instance.getResources().getString(R.string.app_name);
                    // The challenge title is a format string filled in with the app's name.
                    title = requireContext().getString(R.string.biometric_challenge_authentication_title_format, customETitle);
                    body = R.string.biometric_challenge_optin_prompt;
                }
            } else {
                String customETitle = KurogoApplication.instance.getResources().getString(R.string.app_name);
                title = requireContext().getString(R.string.biometric_challenge_authentication_title_format, customETitle);
                body = R.string.biometric_challenge_optin_prompt;
            }
        } else {
            title = getString(R.string.opt_title);
            body = R.string.opt_body;
        }


        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(title);
        builder.setMessage(body);
        builder.setCancelable(true);
        builder.setNegativeButton(R.string.no, this);
        builder.setPositiveButton(R.string.yes, this);
        // Cancelling by back press or an outside tap goes to the fragment's own cancel handling,
        // not to onClick, so no service is started.
        builder.setOnCancelListener(this);

        return builder.create();
    }

    @Override public void onClick(DialogInterface dialog, int button) {

        if (button == DialogInterface.BUTTON_NEGATIVE) {

            BiometricOptInDialog.this.dismiss();

        } else if (button == DialogInterface.BUTTON_POSITIVE) {

            // Arguments must have been set with the keys "d" and "loginTokenAPI"; the "d" value
            // travels under the extra name "EncryptServiceV23".
            BaseBundle extra = getArguments();
            Context context = getContext();

            Intent intent = new Intent(getContext(), EncryptServiceV23.class);
            intent.putExtra("EncryptServiceV23", extra.getString("d"));
            intent.putExtra("loginTokenAPI", extra.getString("loginTokenAPI"));
            Log2.log("starting service EncryptServiceV23");
            context.startService(intent);

            BiometricOptInDialog.this.dismiss();

        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        Log2.log("dismiss listener");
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
