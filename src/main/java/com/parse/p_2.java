/*
 * Continuation that stores three untyped operands and runs one of nine static handlers, chosen by
 * a. Each branch casts b, c and d to its handler's types and passes them ahead of the finished
 * Task.
 */
package com.parse;

import android.content.ContentValues;

import com.parse.boltsinternal.Capture;
import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;
import com.parse.boltsinternal.TaskCompletionSource;

import java.util.Map;

import org.json.JSONObject;

public final class p_2 implements Continuation {
  public final Object b;
  public final Object c;
  public final Object d;
  public final int a;

  public p_2(int kind, Object first, Object second, Object third) {
    this.a = kind;
    this.b = first;
    this.c = second;
    this.d = third;
  }

  @Override
  public final Object then(Task task) {
    // Kind 7, for example, needs a ParseSQLiteDatabase, a String and ContentValues for
    // ParseSQLiteDatabase.h. Kind 3 is the one whose operands are a ParseObject, a JSONObject and
    // a Map, for OfflineStore.p.
    switch (a) {
      case 0:
        return NetworkObjectController.b((NetworkObjectController) b, (ParseObject.State) c, (ParseDecoder) d, task);
      case 1:
        return OfflineQueryLogic$9.a((OfflineQueryLogic.ConstraintMatcher) b, (ParseObject) c, (ParseSQLiteDatabase) d, task);
      case 2:
        return OfflineStore.N((OfflineStore) b, (Capture) c, (ParseSQLiteDatabase) d, task);
      case 3:
        return OfflineStore.p((ParseObject) b, (JSONObject) c, (Map) d, task);
      case 4:
        return ParseFileController.b((ParseFileController) b, (ParseFile.State) c, (byte[]) d, task);
      case 5:
        return ParsePinningEventuallyQueue.e((ParsePinningEventuallyQueue) b, (String) c, (TaskCompletionSource) d, task);
      case 6:
        return ParsePinningEventuallyQueue.i((ParsePinningEventuallyQueue) b, (EventuallyPin) c, (String) d, task);
      case 7:
        return ParseSQLiteDatabase.h((ParseSQLiteDatabase) b, (String) c, (ContentValues) d, task);
      default:
        // Reached for 8 and any other unlisted value. Like kind 5, it hands the handler a
        // TaskCompletionSource alongside the finished Task.
        return ParseQuery.a((ParseQuery) b, (ParseQuery.State) c, (TaskCompletionSource) d, task);
    }
  }
}
