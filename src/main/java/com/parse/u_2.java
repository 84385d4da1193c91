/*
 * Continuation that pairs a stored Task with the Task it follows. then passes the stored one first
 * and the finished one second to one of five handlers. Any a above 3, or a negative a, reaches
 * ParseObject.s.
 */
package com.parse;

import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;

public final class u_2 implements Continuation {
  public final Task b;
  public final int a;

  public u_2(Task task, int kind) {
    this.a = kind;
    this.b = task;
  }

  /**
   * previous is the Task this continuation was chained to. It is kept apart from b, which was
   * fixed at construction.
   */
  @Override
  public final Object then(Task previous) {
    switch (a) {
      case 0:
        return OfflineObjectStore.f(b, previous);
      case 1:
        return ParsePinningEventuallyQueue.n(b, previous);
      case 2:
        return TaskQueue.c(b, previous);
      case 3:
        return ParseObject.A(b, previous);
      default:
        return ParseObject.s(b, previous);
    }
  }
}
