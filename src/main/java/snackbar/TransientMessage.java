/*
 * Holds one Snackbar in a public field, and close() takes it off screen through
 * Snackbar.dismiss().
 */
package snackbar;

import com.google.android.material.snackbar.Snackbar;

/**
 * A transient message on screen; close() takes it away.
 */
public final class TransientMessage {
    public final Snackbar snackbar;

    public TransientMessage(Snackbar snackbar) {
        this.snackbar = snackbar;
    }

    public final void close() {
        this.snackbar.dismiss();
    }
}
