/*
 * Continuation bound to a ParseObject. then passes the object and the finished Task to
 * OfflineObjectStore.c when a is 0, or to ParseObject.n for any other value.
 */
package com.parse;

import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;

public final class t_2 implements Continuation {
  public final ParseObject b;
  public final int a;

  public t_2(ParseObject object, int kind) {
    this.a = kind;
    this.b = object;
  }

  @Override
  public final Object then(Task task) {
    switch (a) {
      case 0:
        return OfflineObjectStore.c(b, task);
      default:
        return ParseObject.n(b, task);
    }
  }
}
