/*
 * Continuation bound to one ParseSQLiteDatabase that runs one of seven handlers, chosen by a.
 * Kinds 0 to 3 go to OfflineStore methods, while 4, 5 and every other value go to
 * ParseSQLiteDatabase methods. Each gets the database and the finished Task.
 */
package com.parse;

import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;

public final class t0_2 implements Continuation {
  public final ParseSQLiteDatabase b;
  /**
   * Only 0 to 5 are matched exactly; any other value, negative included, ends in
   * ParseSQLiteDatabase.p.
   */
  public final int a;

  public t0_2(ParseSQLiteDatabase database, int kind) {
    this.a = kind;
    this.b = database;
  }

  @Override
  public final Object then(Task task) {
    switch (a) {
      case 0:
        return OfflineStore.s(b, task);
      case 1:
        return OfflineStore.J(b, task);
      case 2:
        return OfflineStore.l0(b, task);
      case 3:
        return OfflineStore.l(b, task);
      case 4:
        return ParseSQLiteDatabase.a(b, task);
      case 5:
        return ParseSQLiteDatabase.g(b, task);
      default:
        return ParseSQLiteDatabase.p(b, task);
    }
  }
}
