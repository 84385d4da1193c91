/*
 * Binds an OfflineStore to a ParseSQLiteDatabase and, after a task finishes, forwards both along
 * with that task to one of two static OfflineStore methods.
 */
package com.parse;

import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;

/**
 * Continuation whose target call is chosen by {@code kind}.
 */
public final class OfflineDbContinuation implements Continuation {
  public final OfflineStore store;
  public final ParseSQLiteDatabase database;
  public final int kind;

  public OfflineDbContinuation(OfflineStore store, ParseSQLiteDatabase db, int kind) {
    this.kind = kind;
    this.store = store;
    this.database = db;
  }


  @Override
  public Object then(Task task) throws Exception {
    // Kind 0 selects e0; all other values select C.
    switch (kind) {
    case 0:
      return OfflineStore.e0(store, database, task);
    default:
      return OfflineStore.C(store, database, task);
    }
  }
}
