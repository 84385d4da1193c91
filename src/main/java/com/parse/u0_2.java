/*
 * Continuation bound to one ParseSQLiteDatabase that runs one of seven handlers, chosen by a.
 * Kinds 0 to 2 go to OfflineStore methods, while 3 to 5 and every other value go to
 * ParseSQLiteDatabase methods. Each gets the database followed by the finished Task.
 */
package com.parse;

import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;

public final class u0_2 implements Continuation {
  public final ParseSQLiteDatabase b;
  public final int a;

  public u0_2(ParseSQLiteDatabase database, int kind) {
    this.a = kind;
    this.b = database;
  }

  @Override
  public final Object then(Task task) {
    switch (a) {
      case 0:
        return OfflineStore.M(b, task);
      case 1:
        return OfflineStore.v(b, task);
      case 2:
        return OfflineStore.b(b, task);
      case 3:
        return ParseSQLiteDatabase.q(b, task);
      case 4:
        return ParseSQLiteDatabase.l(b, task);
      case 5:
        return ParseSQLiteDatabase.m(b, task);
      default:
        return ParseSQLiteDatabase.k(b, task);
    }
  }
}
