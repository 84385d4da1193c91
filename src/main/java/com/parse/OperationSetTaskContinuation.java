/*
 * Carries only a ParseOperationSet, without the owning object, into one of two static ParseObject
 * calls made after a save task.
 */
package com.parse;

import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;

/**
 * Continuation whose target call is chosen by {@code kind}.
 */
public final class OperationSetTaskContinuation implements Continuation {
  public final ParseOperationSet operations;
  public final int kind;

  public OperationSetTaskContinuation(ParseOperationSet operations, int kind) {
    this.kind = kind;
    this.operations = operations;
  }

  @Override
  public Object then(Task saveTask) throws Exception {
    // Kind 0 routes to P; any other value routes to I.
    switch (kind) {
    case 0:
      return ParseObject.P(operations, saveTask);
    default:
      return ParseObject.I(operations, saveTask);
    }
  }
}
