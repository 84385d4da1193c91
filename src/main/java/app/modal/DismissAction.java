/*
 * A no-argument callback that dismisses the captured dialog fragment on each invocation and
 * returns Unit. It matches the Function0<Unit> type that ModalDependencies uses for onDismiss.
 */
package app.modal;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class DismissAction extends Lambda<Unit> implements Function0<Unit> {
  public final ContentDialogFragment dialogFragment;

  public DismissAction(ContentDialogFragment dialogFragment) {
    super(0);
    this.dialogFragment = dialogFragment;
  }

  @Override
  public final Unit invoke() {
    this.dialogFragment.dismiss();
    return Unit.INSTANCE;
  }
}
