/*
 * Function reference bound to a TabSelectorViewModel receiver: invoke hands its ListItem argument
 * to the receiver's onClickSelectedMenuItem and returns Unit, adapting that method to a Function1
 * callback.
 */
package app.tabs;

import kotlin.jvm.internal.FunctionReferenceImpl;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import app.ui.list.ListItem;

public final class ResetTabFunction extends FunctionReferenceImpl implements Function1 {
	@Override
	public final Object invoke(Object p0) {
		ListItem listItem = (ListItem) p0;
		// A null argument passes the cast and is rejected here; an argument of another type fails
		// at the cast.
		Intrinsics.checkNotNullParameter(listItem, "p0");
		TabSelectorViewModel tabSelectorViewModel = (TabSelectorViewModel) this.receiver;
		// getClass() dereferences the receiver, so a null receiver throws NullPointerException
		// before the call.
		tabSelectorViewModel.getClass();
		tabSelectorViewModel.onClickSelectedMenuItem(listItem);
		return Unit.INSTANCE;
	}

	public ResetTabFunction(int arity, Object receiver, Class owner, String name, String signature, int flags) {
		super(arity, receiver, owner, name, signature, flags);
	}
}
