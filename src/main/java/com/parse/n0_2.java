/*
 * Continuation that carries a String and a ParseSQLiteDatabase into OfflineStore.a when a is 0, or
 * into OfflineStore.Q for any other a. Both get the String, the database and then the finished
 * Task.
 */
package com.parse;

import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;

public final class n0_2 implements Continuation {
  public final String b;
  public final ParseSQLiteDatabase c;
  public final int a;

  public n0_2(String key, ParseSQLiteDatabase database, int kind) {
    this.a = kind;
    this.b = key;
    this.c = database;
  }

  @Override
  public final Object then(Task task) {
    switch (a) {
      case 0:
        return OfflineStore.a(b, c, task);
      default:
        return OfflineStore.Q(b, c, task);
    }
  }
}
