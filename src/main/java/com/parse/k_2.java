/*
 * Adapts one Continuation type to ten static handlers, picked by the integer fixed at
 * construction. then passes only the finished Task to the chosen handler and returns its result
 * unchanged; the instance holds no other state.
 */
package com.parse;

import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;

public final class k_2 implements Continuation {
  /**
   * Values 0 to 8 each pick one handler; any other value, including a negative one, falls to
   * ParseUser.a0.
   */
  public final int a;

  public k_2(int kind) {
    this.a = kind;
  }

  @Override
  public final Object then(Task task) {
    // a selects the continuation body to run
    switch (a) {
      case 0:
        return EventuallyPin.Q(task);
      case 1:
        return OfflineQueryLogic$2.a(task);
      case 2:
        return ParseSQLiteDatabase.x(task);
      case 3:
        return ParseSQLiteDatabase.v(task);
      case 4:
        return ParseSQLiteDatabase.c(task);
      case 5:
        return ParseSQLiteDatabase.n(task);
      case 6:
        return ParseSQLiteDatabase.j(task);
      case 7:
        return ParseSQLiteDatabase.f(task);
      case 8:
        return ParseSQLiteDatabase.z(task);
      default:
        return ParseUser.a0(task);
    }
  }
}
