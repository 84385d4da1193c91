/*
 * Dismiss listener that only clears the controller's dialog field; it ignores which
 * DialogInterface was dismissed.
 */
package app.location;

import android.content.DialogInterface;

public final class DismissListener implements DialogInterface.OnDismissListener {
    public final LocateSiteController controller;

    public DismissListener(LocateSiteController locateSiteController) {
        this.controller = locateSiteController;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        this.controller.dialog = null;
    }
}
