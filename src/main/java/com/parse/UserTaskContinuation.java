/*
 * After a task completes, hands the stored ParseUser and that task either to
 * CachedCurrentUserController.g for kind 0, or to ParseUser.V for any other kind.
 */
package com.parse;

import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;

/**
 * Continuation whose target call is chosen by {@code kind}.
 */
public final class UserTaskContinuation implements Continuation {
  public final ParseUser user;
  public final int kind;

  public UserTaskContinuation(ParseUser loadedUser, int kind) {
    this.kind = kind;
    this.user = loadedUser;
  }

  @Override
  public Object then(Task task) throws Exception {
    switch (kind) {
    case 0:
      return CachedCurrentUserController.g(user, task);
    default:
      return ParseUser.V(user, task);
    }
  }
}
