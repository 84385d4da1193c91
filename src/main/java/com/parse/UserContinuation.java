/*
 * Continues a save-user task by calling one of three static CachedCurrentUserController methods
 * with the controller, the user captured at construction and the completed task.
 */
package com.parse;

import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;

/**
 * Continuation whose target call is chosen by {@code kind}.
 */
public final class UserContinuation implements Continuation {
  public final ParseUser user;
  public final CachedCurrentUserController controller;
  public final int kind;

  public UserContinuation(CachedCurrentUserController controller,
      ParseUser user, int kind) {
    this.kind = kind;
    this.controller = controller;
    this.user = user;
  }

  @Override
  public Object then(Task saveUserTask) throws Exception {
    // Kind 0 runs b and kind 1 runs f; every other value runs d.
    switch (kind) {
    case 0:
      return CachedCurrentUserController.b(controller, user, saveUserTask);
    case 1:
      return CachedCurrentUserController.f(controller, user, saveUserTask);
    default:
      return CachedCurrentUserController.d(controller, user, saveUserTask);
    }
  }
}
