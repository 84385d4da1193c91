/*
 * Continuation carrying a ParseUser and a ParseOperationSet. then passes the user, the set and the
 * finished Task, in that order, to ParseUser.S when a is 0, or to ParseUser.U for any other value.
 */
package com.parse;

import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;

public final class u1_2 implements Continuation {
  public final ParseUser b;
  public final ParseOperationSet c;
  public final int a;

  public u1_2(ParseUser user, ParseOperationSet operations, int kind) {
    this.a = kind;
    this.b = user;
    this.c = operations;
  }

  @Override
  public final Object then(Task task) {
    switch (a) {
      case 0:
        return ParseUser.S(b, c, task);
      default:
        return ParseUser.U(b, c, task);
    }
  }
}
