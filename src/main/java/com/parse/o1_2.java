/*
 * Continuation whose two constructors each fix a and fill the shared slots c, d, e and b. then
 * casts those slots back to the types that constructor took and passes them, with the finished
 * Task, to the matching handler. The int b is the second argument in one form and the last in the
 * other.
 */
package com.parse;

import android.content.ContentValues;

import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;

public final class o1_2 implements Continuation {
  // The meaning of c, d and e depends on a.
  public final Object c;
  public final int b;
  public final Object d;
  public final Object e;
  public final int a;

  public o1_2(Task target, int mode, ParseObject name, ParseOperationSet values) {
    // a is 0, so then reaches ParsePinningEventuallyQueue.f and casts c, d and e back to Task,
    // ParseObject and ParseOperationSet, with the mode b between them.
    a = 0;
    this.c = target;
    this.b = mode;
    this.d = name;
    this.e = values;
  }

  public o1_2(ParseSQLiteDatabase target, String name, ContentValues values, int mode) {
    // a is 1, so then reaches ParseSQLiteDatabase.s and casts c, d and e back to
    // ParseSQLiteDatabase, String and ContentValues, with b after them.
    a = 1;
    this.c = target;
    this.d = name;
    this.e = values;
    this.b = mode;
  }

  @Override
  public final Object then(Task task) {
    switch (a) {
      case 0:
        return ParsePinningEventuallyQueue.f((Task) c, b, (ParseObject) d, (ParseOperationSet) e, task);
      default:
        return ParseSQLiteDatabase.s((ParseSQLiteDatabase) c, (String) d, (ContentValues) e, b, task);
    }
  }
}
