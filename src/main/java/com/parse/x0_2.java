/*
 * Continuation that holds everything one OfflineStore.B call needs: a store, an OfflineQueryLogic,
 * a query state, a user, a database and a results list. It passes them, with the finished Task, to
 * that method.
 */
package com.parse;

import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;

import java.util.ArrayList;
import java.util.List;

public final class x0_2 implements Continuation {
  public final OfflineStore a;
  public final OfflineQueryLogic b;
  public final ParseQuery.State c;
  public final ParseUser d;
  /**
   * The constructor takes the database before the list. B gets the same order, with the list last
   * and then the Task, so results collected by B land in the list the caller supplied.
   */
  public final List f;
  public final ParseSQLiteDatabase e;

  public x0_2(OfflineStore store, OfflineQueryLogic matcher, ParseQuery.State queryState, ParseUser user, ParseSQLiteDatabase database, ArrayList results) {
    this.a = store;
    this.b = matcher;
    this.c = queryState;
    this.d = user;
    this.e = database;
    this.f = results;
  }

  @Override
  public final Object then(Task task) {
    return OfflineStore.B(a, b, c, d, e, f, task);
  }
}
