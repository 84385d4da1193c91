/*
 * Turns a one-argument callback on an ObscureScreenDialog into a no-argument Function0 by binding
 * the dialog up front; invoke passes that dialog in and returns Unit.
 */
package db;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

public final class DialogInvokeAction extends Lambda implements Function0 {
    public final Function1<ObscureScreenDialog, Unit> action;
    public final ObscureScreenDialog target;

    public DialogInvokeAction(Function1<ObscureScreenDialog, Unit> action, ObscureScreenDialog obscureScreenDialog) {
        // Arity 0, matching Function0.
        super(0);
        this.action = action;
        this.target = obscureScreenDialog;
    }

    @Override
    public final Object invoke() {
        this.action.invoke(this.target);
        return Unit.INSTANCE;
    }
}
