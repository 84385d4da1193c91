/*
 * Keeps an OfflineStore, a ParseObject and a database for one of three static OfflineStore calls
 * that run after a task completes, all taking the same argument order.
 */
package com.parse;

import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;

/**
 * Continuation whose target call is chosen by {@code kind}; the three-argument constructor uses kind 1.
 */
public final class OfflineObjectContinuation implements Continuation {
  public final ParseObject object;
  public final OfflineStore store;
  public final ParseSQLiteDatabase database;
  public final int kind;

  public OfflineObjectContinuation(OfflineStore store, 
      ParseObject object, ParseSQLiteDatabase db) {
    // Fixing kind at 1 makes this constructor the shorthand for the F branch.
    this.kind = 1;
    this.store = store;
    this.database = db;
    this.object = object;
  }

  public OfflineObjectContinuation(OfflineStore store,
      ParseObject object, ParseSQLiteDatabase db, int kind) {
    this.kind = kind;
    this.store = store;
    this.object = object;
    this.database = db;
  }

  @Override
  public Object then(Task task) throws Exception {
    // Values 0 and 1 are explicit; 2 or any other number selects S.
    switch (kind) {
    case 0:
      return OfflineStore.R(store, object, database, task);
    case 1:
      return OfflineStore.F(store, object, database, task);
    default:
      return OfflineStore.S(store, object, database, task);
    }
  }
}
