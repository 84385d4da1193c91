/*
 * Dialog click listener whose onClick ignores every click, giving a button no action of its own.
 */
package app.error;

import android.content.DialogInterface;

public final class NoOpDialogClickListener implements DialogInterface.OnClickListener {
    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
    }
}
