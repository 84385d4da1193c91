/*
 * Continuation bound to a ParsePinningEventuallyQueue. then passes the queue and the finished Task
 * to ParsePinningEventuallyQueue.r when a is 0, or to g for every other value.
 */
package com.parse;

import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;

public final class n1_2 implements Continuation {
  public final ParsePinningEventuallyQueue b;
  public final int a;

  public n1_2(ParsePinningEventuallyQueue queue, int kind) {
    this.a = kind;
    this.b = queue;
  }

  @Override
  public final Object then(Task task) {
    switch (a) {
      case 0:
        return ParsePinningEventuallyQueue.r(b, task);
      default:
        return ParsePinningEventuallyQueue.g(b, task);
    }
  }
}
