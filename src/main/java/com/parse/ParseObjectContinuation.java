/*
 * After a task completes, passes a single ParseObject and that task to one of four static calls,
 * one in OfflineStore and three in ParseObject.
 */
package com.parse;

import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;

/**
 * Continuation whose target call is chosen by {@code kind}.
 */
public final class ParseObjectContinuation implements Continuation {
  public final ParseObject object;
  public final int kind;

  public ParseObjectContinuation(ParseObject object, int kind) {
    this.kind = kind;
    this.object = object;
  }

  @Override
  public Object then(Task task) throws Exception {
    // Kinds 0 to 2 are explicit; every other value selects r.
    switch (kind) {
    case 0:
      return OfflineStore.k0(object, task);
    case 1:
      return ParseObject.x(object, task);
    case 2:
      return ParseObject.z(object, task);
    default:
      return ParseObject.r(object, task);
    }
  }
}
