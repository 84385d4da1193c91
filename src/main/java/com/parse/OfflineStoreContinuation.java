/*
 * Defers a call that takes an OfflineStore, a class-name string and a database until a task
 * completes, sending kind 0 to OfflineQueryLogic and every other kind to OfflineStore.
 */
package com.parse;

import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;

/**
 * Continuation whose target call is chosen by {@code kind}.
 */
public final class OfflineStoreContinuation implements Continuation {
  public final String name;
  public final OfflineStore store;
  public final ParseSQLiteDatabase database;
  public final int kind;

  public OfflineStoreContinuation(OfflineStore store, String className,
      ParseSQLiteDatabase db, int kind) {
    this.kind = kind;
    this.store = store;
    // The constructor's className parameter is stored in the field called name.
    this.name = className;
    this.database = db;
  }

  @Override
  public Object then(Task task) throws Exception {
    switch (kind) {
    case 0:
      return OfflineQueryLogic.c(store, name, database, task);
    default:
      return OfflineStore.e(store, name, database, task);
    }
  }
}
