/*
 * Captures an OfflineStore, a list and a database so that, after the preceding task, one of two
 * static OfflineStore methods receives them in store, list, database, task order.
 */
package com.parse;

import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;

import java.util.List;

/**
 * Continuation whose target call is chosen by {@code kind}.
 */
public final class OfflineListContinuation implements Continuation {
  public final List list;
  public final OfflineStore store;
  public final ParseSQLiteDatabase database;
  public final int kind;

  public OfflineListContinuation(OfflineStore store, List list,
      ParseSQLiteDatabase db, int kind) {
    this.kind = kind;
    this.store = store;
    this.list = list;
    this.database = db;
  }

  @Override
  public Object then(Task task) throws Exception {
    // Only 0 selects z; any other kind selects x.
    switch (kind) {
    case 0:
      return OfflineStore.z(store, list, database, task);
    default:
      return OfflineStore.x(store, list, database, task);
    }
  }
}
