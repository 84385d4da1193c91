/*
 * A no-argument callback that clears the captured ContentStack each time it is invoked and returns
 * Unit, so repeated calls simply clear again.
 */
package app.modal;

import content.stack.ContentStack;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class ClearAction extends Lambda implements Function0 {
  public final ContentStack store;

  public ClearAction(ContentStack contentStack) {
    super(0);
    this.store = contentStack;
  }

  @Override
  public final Object invoke() {
    this.store.clear();
    return Unit.INSTANCE;
  }
}
