/*
 * Continuation that passes its int a, its list and the finished Task to
 * ParseRESTObjectBatchCommand.f. Here a does not choose a branch; it is forwarded as the first
 * argument.
 */
package com.parse;

import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;

import java.util.ArrayList;
import java.util.List;

public final class q1_2 implements Continuation {
  public final List b;
  public final int a;

  public q1_2(ArrayList list, int kind) {
    this.a = kind;
    this.b = list;
  }

  @Override
  public final Object then(Task task) {
    return ParseRESTObjectBatchCommand.f(a, b, task);
  }
}
