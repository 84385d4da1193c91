/*
 * Continuation bound to an OfflineStore and a ParseSQLiteDatabase. When the Task finishes, then
 * passes the store, the database and the Task, in that order, to OfflineStore.t when a is 0, or to
 * OfflineStore.Y for any other a.
 */
package com.parse;

import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;

public final class l0_2 implements Continuation {
  public final int a;
  public final OfflineStore b;
  public final ParseSQLiteDatabase c;

  public l0_2(OfflineStore store, ParseSQLiteDatabase database, int kind) {
    this.a = kind;
    this.b = store;
    this.c = database;
  }

  @Override
  public final Object then(Task task) {
    switch (a) {
      case 0:
        return OfflineStore.t(b, c, task);
      default:
        return OfflineStore.Y(b, c, task);
    }
  }
}
