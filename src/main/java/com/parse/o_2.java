/*
 * Continuation that stores three untyped operands and runs one of twelve static handlers, chosen
 * by a. Each branch casts b, c and d to the types its handler takes, then passes them in that
 * order followed by the finished Task. The caller must build the instance with operands that fit
 * its kind, because nothing checks them before then runs.
 */
package com.parse;

import com.parse.boltsinternal.Capture;
import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;

import java.io.File;

public final class o_2 implements Continuation {
  public final Object b;
  public final Object c;
  public final Object d;
  public final int a;

  public o_2(int kind, Object first, Object second, Object third) {
    this.a = kind;
    this.b = first;
    this.c = second;
    this.d = third;
  }

  @Override
  public final Object then(Task task) {
    // For example, kind 9 expects b, c and d to be a ParseSQLiteDatabase, a String and a String[],
    // and calls ParseSQLiteDatabase.r. Any other mix throws ClassCastException here.
    switch (a) {
      case 0:
        return NetworkObjectController.a((NetworkObjectController) b, (ParseObject.State) c, (ParseDecoder) d, task);
      case 1:
        return OfflineQueryLogic$6.a((OfflineQueryLogic.ConstraintMatcher) b, (ParseObject) c, (ParseSQLiteDatabase) d, task);
      case 2:
        return OfflineStore.T((Capture) b, (OfflineQueryLogic.ConstraintMatcher) c, (ParseSQLiteDatabase) d, task);
      case 3:
        return OfflineStore.h((String) b, (Capture) c, (ParseSQLiteDatabase) d, task);
      case 4:
        return OfflineStore.a0((Capture) b, (ParseSQLiteDatabase) c, (String[]) d, task);
      case 5:
        return ParseFileController.a((ParseFileController) b, (ParseFile.State) c, (File) d, task);
      case 6:
        return ParseObject.K((ParseObject) b, (ParseOperationSet) c, (String) d, task);
      case 7:
        return ParseObject.C((ParseObject) b, (ParseObject.State) c, (ParseOperationSet) d, task);
      case 8:
        return ParsePinningEventuallyQueue.m((ParsePinningEventuallyQueue) b, (EventuallyPin) c, (ParseOperationSet) d, task);
      case 9:
        return ParseSQLiteDatabase.r((ParseSQLiteDatabase) b, (String) c, (String[]) d, task);
      case 10:
        return ParseUser.W((ParseUser) b, (ParseOperationSet) c, (String) d, task);
      default:
        // Reached for 11 and for any value not listed above. Here d is a second Task, separate
        // from the finished one passed last.
        return ParseInstallation.R((ParseInstallation) b, (String) c, (Task) d, task);
    }
  }
}
