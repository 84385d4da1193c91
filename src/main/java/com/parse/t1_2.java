/*
 * Continuation whose three constructors each fix a at 0, 1 or 2. They spread their arguments over
 * the shared slots b, c, d, e and f, and then casts the slots back for the matching handler, which
 * gets the finished Task last. The slot that holds a given argument depends on the constructor, so
 * a handler's argument order need not match its constructor's.
 */
package com.parse;

import android.content.ContentValues;

import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;

import java.util.Map;

public final class t1_2 implements Continuation {
  // The meaning of b, d and f depends on a.
  public final Object b;
  public final String c;
  public final Object f;
  public final String e;
  public final Object d;
  public final int a;

  public t1_2(ParseSQLiteDatabase database, String table, ContentValues values, String where, String[] args) {
    // a is 0: f holds the ContentValues and d the String[]. then passes them to
    // ParseSQLiteDatabase.i as b, c, f, e, d.
    a = 0;
    this.b = database;
    this.c = table;
    this.f = values;
    this.e = where;
    this.d = args;
  }

  public t1_2(ParseSQLiteDatabase database, String table, String[] args, String where, String[] values) {
    // a is 1: both d and f hold String[] values. Swapping them would still compile but would
    // reverse the two arrays handed to ParseSQLiteDatabase.e.
    a = 1;
    this.b = database;
    this.c = table;
    this.d = args;
    this.e = where;
    this.f = values;
  }

  public t1_2(ParseUser database, ParseUser values, String table, String where, Map args) {
    // a is 2: despite the parameter names, b and f hold ParseUser values and d holds a Map. All of
    // them go to ParseUser.X.
    a = 2;
    this.b = database;
    this.f = values;
    this.c = table;
    this.e = where;
    this.d = args;
  }

  @Override
  public final Object then(Task task) {
    switch (a) {
      case 0:
        return ParseSQLiteDatabase.i((ParseSQLiteDatabase) b, c, (ContentValues) f, e, (String[]) d, task);
      case 1:
        return ParseSQLiteDatabase.e((ParseSQLiteDatabase) b, c, (String[]) d, e, (String[]) f, task);
      default:
        return ParseUser.X((ParseUser) b, (ParseUser) f, c, e, (Map) d, task);
    }
  }
}
