/*
 * Continuation bound to a ParsePinningEventuallyQueue. then passes the queue and the finished Task
 * to ParsePinningEventuallyQueue.o when a is 0, to c when a is 1, and to d for every other value.
 */
package com.parse;

import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;

public final class m1_2 implements Continuation {
  public final ParsePinningEventuallyQueue b;
  public final int a;

  public m1_2(ParsePinningEventuallyQueue queue, int kind) {
    this.a = kind;
    this.b = queue;
  }

  @Override
  public final Object then(Task task) {
    switch (a) {
      case 0:
        return ParsePinningEventuallyQueue.o(b, task);
      case 1:
        return ParsePinningEventuallyQueue.c(b, task);
      default:
        return ParsePinningEventuallyQueue.d(b, task);
    }
  }
}
