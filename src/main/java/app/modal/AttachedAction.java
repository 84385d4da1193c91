/*
 * A no-argument callback that, when invoked, logs that the dialog fragment is attached and then
 * passes the stored fragment to the onAttached function. ModalDependencies accepts one as its
 * onAttached hook.
 */
package app.modal;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import logging.Log2;

public final class AttachedAction extends Lambda implements Function0 {
  public final Function1<ContentDialogFragment, Unit> onAttached;
  public final ContentDialogFragment dialogFragment;

  public AttachedAction(Function1<ContentDialogFragment, Unit> flowUpdater, ContentDialogFragment dialogFragment) {
    super(0);
    this.onAttached = flowUpdater;
    this.dialogFragment = dialogFragment;
  }

  @Override
  public final Object invoke() {
    Log2.debug("ContentDialogFragment.show() - fragment is now attached");
    this.onAttached.invoke(this.dialogFragment);
    return Unit.INSTANCE;
  }
}
