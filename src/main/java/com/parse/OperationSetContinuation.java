/*
 * Continues a save task by passing a ParseObject and its ParseOperationSet, along with the
 * finished task, to one of three static ParseObject methods.
 */
package com.parse;

import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;

/**
 * Continuation whose target call is chosen by {@code kind}.
 */
public final class OperationSetContinuation implements Continuation {
  public final ParseObject object;
  public final ParseOperationSet operations;
  public final int kind;

  public OperationSetContinuation(ParseObject object, ParseOperationSet operations, int kind) {
    this.kind = kind;
    this.object = object;
    this.operations = operations;
  }

  @Override
  public Object then(Task saveTask) throws Exception {
    // Kinds 0 and 1 pick M and D; any other value, such as 2, picks G.
    switch (kind) {
    case 0:
      return ParseObject.M(object, operations, saveTask);
    case 1:
      return ParseObject.D(object, operations, saveTask);
    default:
      return ParseObject.G(object, operations, saveTask);
    }
  }
}
