/*
 * Continuation that stores two untyped operands and runs one of sixteen static handlers, chosen by
 * a. Each branch casts b and c to the types its handler takes and passes them before the finished
 * Task. The kind and the operands must agree when the instance is built, since the casts are
 * checked only when then runs.
 */
package com.parse;

import android.database.sqlite.SQLiteOpenHelper;

import com.parse.boltsinternal.Capture;
import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;
import com.parse.boltsinternal.TaskCompletionSource;

import java.util.List;

public final class s_2 implements Continuation {
  /**
   * b and c have no fixed type; the case for a decides what they must be.
   */
  public final Object b;
  public final Object c;
  public final int a;

  public s_2(int kind, Object first, Object second) {
    this.a = kind;
    this.b = first;
    this.c = second;
  }

  @Override
  public final Object then(Task task) {
    // Kind 10, for instance, casts b and c to ParseSQLiteDatabase and SQLiteOpenHelper for
    // ParseSQLiteDatabase.o. Kind 12 expects a ParseACL and a ParseUser for ParseObject.u.
    switch (a) {
      case 0:
        return NetworkUserController.b((NetworkUserController) b, (ParseRESTUserCommand) c, task);
      case 1:
        return OfflineObjectStore.e((OfflineObjectStore) b, (ParseObject) c, task);
      case 2:
        return OfflineQueryLogic.SubQueryMatcher.a((OfflineQueryLogic.SubQueryMatcher) b, (ParseObject) c, task);
      case 3:
        return OfflineStore.y((OfflineStore) b, (String) c, task);
      case 4:
        return OfflineStore.r((OfflineStore) b, (List) c, task);
      case 5:
        return OfflineStore.g0((Capture) b, (ParseSQLiteDatabase) c, task);
      case 6:
        return OfflineStore.j0((TaskCompletionSource) b, (ParseObject) c, task);
      case 7:
        return OfflineStore.d((OfflineStore.SQLiteDatabaseCallable) b, (ParseSQLiteDatabase) c, task);
      case 8:
        return ParsePinningEventuallyQueue.q((ParsePinningEventuallyQueue) b, (TaskCompletionSource) c, task);
      case 9:
        return ParsePinningEventuallyQueue.b((ParsePinningEventuallyQueue) b, (EventuallyPin) c, task);
      case 10:
        return ParseSQLiteDatabase.o((ParseSQLiteDatabase) b, (SQLiteOpenHelper) c, task);
      case 11:
        return ParseUser.Q((ParseUser) b, (ParseOperationSet) c, task);
      case 12:
        return ParseObject.u((ParseACL) b, (ParseUser) c, task);
      case 13:
        return ParseQuery.b((ParseQuery) b, (TaskCompletionSource) c, task);
      case 14:
        return ParseUser.Y((ParseUser) b, (String) c, task);
      default:
        // Covers 15 and any other unlisted value. It expects a ParseUser and a second Task, so the
        // handler gets two Tasks: c and the finished one.
        return ParseUser.Z((ParseUser) b, (Task) c, task);
    }
  }
}
