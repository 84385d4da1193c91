/*
 * Needs no captured state: after a task completes, it passes only that task to one of eleven
 * static handlers chosen by kind, spread over the user controller, offline query logic, the SQLite
 * database wrapper, the task queue, Parse and ParseObject.
 */
package com.parse;

import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;

/**
 * Continuation whose target call is chosen by {@code kind}.
 */
public final class TaskOnlyContinuation implements Continuation {
  public final int kind;

  public TaskOnlyContinuation(int kind) {
    this.kind = kind;
  }

  @Override
  public Object then(Task newUserTask) throws Exception {
    // Kinds 0 to 9 are explicit; any other value runs ParseObject.L.
    switch (kind) {
    case 0:
      return CachedCurrentUserController.e(newUserTask);
    case 1:
      return CachedCurrentUserController.c(newUserTask);
    case 2:
      return OfflineQueryLogic$4.a(newUserTask);
    case 3:
      return ParseSQLiteDatabase.d(newUserTask);
    case 4:
      return ParseSQLiteDatabase.t(newUserTask);
    case 5:
      return ParseSQLiteDatabase.y(newUserTask);
    case 6:
      return ParseSQLiteDatabase.u(newUserTask);
    case 7:
      return ParseSQLiteDatabase.w(newUserTask);
    case 8:
      return TaskQueue.b(newUserTask);
    case 9:
      return Parse.b(newUserTask);
    default:
      return ParseObject.L(newUserTask);
    }
  }
}
