/*
 * When a task completes, calls one of six static OfflineStore or ParseObject methods with an
 * OfflineStore and a ParseObject; the two constructors differ only in parameter order, so callers
 * may pass the two in either order.
 */
package com.parse;

import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;

/**
 * Continuation whose target call is chosen by {@code kind}.
 */
public final class OfflineObjectDbContinuation implements Continuation {
  public final ParseObject object;
  public final OfflineStore store;
  public final int kind;

  public OfflineObjectDbContinuation(OfflineStore store,
      ParseObject object, int kind) {
    this.kind = kind;
    this.store = store;
    this.object = object;
  }

  /**
   * This constructor fills the same fields, just with object first; the kind, not the argument
   * order, decides which call runs.
   */
  public OfflineObjectDbContinuation(ParseObject object,
      OfflineStore store, int kind) {
    this.kind = kind;
    this.object = object;
    this.store = store;
  }

  @Override
  public Object then(Task task) throws Exception {
    switch (kind) {
    case 0:
      return OfflineStore.U(store, object, task);
    case 1:
      return OfflineStore.X(store, object, task);
    case 2:
      return OfflineStore.b0(store, object, task);
    case 3:
      return ParseObject.t(store, object, task);
    case 4:
      return ParseObject.B(store, object, task);
    default:
      return ParseObject.p(store, object, task);
    }
  }
}
