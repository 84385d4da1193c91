/*
 * One dialog click listener that picks its action by `type`. Type 0 calls `onDeclined` on an
 * `AppLockUi` target, type 1 opens the wireless settings from an `AppCompatActivity` target, and
 * any other type invokes a `Function0` target.
 */
package applock;

import android.content.DialogInterface;
import android.content.Intent;
import androidx.appcompat.app.AppCompatActivity;
import kotlin.jvm.functions.Function0;

public final class PositiveClickListener implements DialogInterface.OnClickListener {

    public final int type;
    /**
     * Its runtime class must match `type`, or the cast in `onClick` throws `ClassCastException`.
     */
    public final Object target;

    public PositiveClickListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

        // The button pressed (`which`) is ignored; the same instance does the same thing on any
        // button it is attached to.
        switch(type) {
            case 0:
                ((AppLockUi)target).onDeclined.invoke();
                break;
            case 1:
                ((AppCompatActivity)target).startActivity(new Intent("android.settings.WIRELESS_SETTINGS"));
                break;
            default:
                ((Function0)target).invoke();
        }
    }
}
