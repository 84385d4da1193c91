/*
 * Holds an OfflineStore, a ParseObject and a database and, once a task completes, passes them with
 * the task to one of three static OfflineStore methods in one fixed order.
 */
package com.parse;

import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;

/**
 * Continuation whose target call is chosen by {@code kind}; the three-argument constructor uses kind 1.
 */
public final class OfflineStoreObjectContinuation implements Continuation {
  public final OfflineStore store;
  public final ParseSQLiteDatabase database;
  public final ParseObject object;
  public final int kind;

  public OfflineStoreObjectContinuation(OfflineStore store, 
      ParseObject object, ParseSQLiteDatabase db) {
    // Instances built through this constructor run the L branch.
    this.kind = 1;
    this.store = store;
    this.database = db;
    this.object = object;
  }

  public OfflineStoreObjectContinuation(OfflineStore store,
      ParseObject object, ParseSQLiteDatabase db, int kind) {
    this.kind = kind;
    this.store = store;
    this.object = object;
    this.database = db;
  }

  @Override
  public Object then(Task task) throws Exception {
    // Kind 0 runs g, kind 1 runs L, and any other value runs V.
    switch (kind) {
    case 0:
      return OfflineStore.g(store, object, database, task);
    case 1:
      return OfflineStore.L(store, object, database, task);
    default:
      return OfflineStore.V(store, object, database, task);
    }
  }
}
