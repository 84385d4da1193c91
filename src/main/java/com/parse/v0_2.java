/*
 * Continuation with five constructors that fill the shared slots b, c, d and e. then casts them
 * back to the types its handler takes. Four constructors fix a at 5, 1, 0 and 4. The fifth takes
 * the kind as an argument and is the only way to get 2 or 3. In every constructor c is the fourth
 * argument and b holds the ParseObject or ParseFile, or a String for kind 4, but d and e change
 * meaning by kind.
 */
package com.parse;

import com.parse.boltsinternal.Capture;
import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;
import com.parse.boltsinternal.TaskCompletionSource;

import org.json.JSONObject;

public final class v0_2 implements Continuation {
  // The meaning of b, c, d and e depends on a.
  public final Object d;
  public final Object b;
  public final Object e;
  public final Object c;
  public final int a;

  public v0_2(ParseFile third, String second, ProgressCallback first, Task database) {
    // Kind 5 reaches the default branch of then, where c is a Task, d a ProgressCallback and e a
    // String.
    a = 5;
    this.b = third;
    this.e = second;
    this.d = first;
    this.c = database;
  }

  public v0_2(OfflineStore first, Capture second, ParseObject third, ParseSQLiteDatabase database) {
    a = 1;
    this.d = first;
    this.e = second;
    this.b = third;
    this.c = database;
  }

  public v0_2(ParseObject third, JSONObject first, String second, ParseSQLiteDatabase database) {
    a = 0;
    this.b = third;
    this.d = first;
    this.e = second;
    this.c = database;
  }

  public v0_2(ParseSQLiteDatabase database, String second, String third, String[] first) {
    a = 4;
    this.c = database;
    this.e = second;
    this.b = third;
    this.d = first;
  }

  public v0_2(Object first, ParseObject third, Object second, Object database, int kind) {
    // The caller must pick a kind whose casts in then fit the operands: 2 expects d, b, e and c to
    // be OfflineStore, ParseObject, ParseQuery.State and ParseSQLiteDatabase. 3 expects
    // ParsePinningEventuallyQueue, ParseObject, ParseRESTCommand and TaskCompletionSource.
    this.a = kind;
    this.d = first;
    this.b = third;
    this.e = second;
    this.c = database;
  }

  @Override
  public final Object then(Task task) {
    switch (a) {
      case 0:
        return OfflineStore.K((ParseObject) b, (JSONObject) d, (String) e, (ParseSQLiteDatabase) c, task);
      case 1:
        return OfflineStore.P((OfflineStore) d, (Capture) e, (ParseObject) b, (ParseSQLiteDatabase) c, task);
      case 2:
        return OfflineStore.d0((OfflineStore) d, (ParseObject) b, (ParseQuery.State) e, (ParseSQLiteDatabase) c, task);
      case 3:
        // Unlike most branches, the finished Task is not passed last here: it comes before the
        // TaskCompletionSource held in c.
        return ParsePinningEventuallyQueue.l((ParseObject) b, (ParsePinningEventuallyQueue) d, (ParseRESTCommand) e, task, (TaskCompletionSource) c);
      case 4:
        return ParseSQLiteDatabase.b((ParseSQLiteDatabase) c, (String) e, (String) b, (String[]) d, task);
      default:
        // Here the finished Task sits between the stored Task c and the String e.
        return ParseFile.i((ParseFile) b, (ProgressCallback) d, (Task) c, task, (String) e);
    }
  }
}
