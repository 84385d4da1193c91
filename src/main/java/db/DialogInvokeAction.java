package db;

import ca.InvokeFunction;

import e9.ConfigString;
import e9.Function1;

import f9.Lambda;

import u8.Unit;

/**
 * Zero-argument function that, when invoked, applies the stored action to the stored dialog and
 * returns Unit.
 */
public final class DialogInvokeAction extends Lambda implements ConfigString {
    public final Function1<ObscureScreenDialog, Unit> action;
    public final ObscureScreenDialog target;

    public DialogInvokeAction(InvokeFunction action, ObscureScreenDialog obscureScreenDialog) {
        super(0);
        this.action = action;
        this.target = obscureScreenDialog;
    }

    @Override
    public final Object invoke() {
        // Runs the action on the dialog held since construction.
        this.action.invoke(this.target);
        return Unit.INSTANCE;
    }
}
