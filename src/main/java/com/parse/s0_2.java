/*
 * Continuation holding an OfflineStore, a List and a ParseSQLiteDatabase. then passes them in that
 * order, with the finished Task, to OfflineStore.E when a is 0, or to OfflineStore.u for any other
 * a.
 */
package com.parse;

import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;

import java.util.List;

public final class s0_2 implements Continuation {
  public final List c;
  public final OfflineStore b;
  public final ParseSQLiteDatabase d;
  public final int a;

  public s0_2(OfflineStore store, List list, ParseSQLiteDatabase database, int kind) {
    this.a = kind;
    this.b = store;
    this.c = list;
    this.d = database;
  }

  @Override
  public final Object then(Task task) {
    switch (a) {
      case 0:
        return OfflineStore.E(b, c, d, task);
      default:
        return OfflineStore.u(b, c, d, task);
    }
  }
}
