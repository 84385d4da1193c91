/*
 * Defers one of two static CachedCurrentUserController calls until a task finishes, then passes
 * that call the stored controller, the flag and the finished task.
 */
package com.parse;

import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;

/**
 * Continuation whose target call is chosen by {@code kind}.
 */
public final class BooleanUserContinuation implements Continuation {
  public final CachedCurrentUserController controller;
  public final boolean flag;
  public final int kind;

  public BooleanUserContinuation(CachedCurrentUserController controller, boolean flag, int kind) {
    this.kind = kind;
    this.controller = controller;
    this.flag = flag;
  }

  @Override
  public Object then(Task saveTask) throws Exception {
    // Only kind 0 reaches j; every other value, negative ones included, falls through to i, so the
    // stored int acts as a two-way switch.
    switch (kind) {
    case 0:
      return CachedCurrentUserController.j(controller, flag, saveTask);
    default:
      return CachedCurrentUserController.i(controller, flag, saveTask);
    }
  }
}
