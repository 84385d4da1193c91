/*
 * Defers one of two static ParseObject calls that take a string, a list and the finished task;
 * which one runs depends only on whether the constructor received the list or the string first.
 */
package com.parse;

import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;

import java.util.List;

/**
 * Continuation whose target call is chosen by the constructor's argument order.
 */
public final class StringListContinuation implements Continuation {
  public final String name;
  public final List list;
  public final int kind;

  public StringListContinuation(List list, String userId) {
    this.kind = 0;
    this.list = list;
    this.name = userId;
  }

  public StringListContinuation(String key, List action) {
    this.kind = 1;
    this.name = key;
    this.list = action;
  }

  @Override
  public Object then(Task task) throws Exception {
    switch (kind) {
    case 0:
      // Both branches pass name before list, whatever order the constructor took them in.
      return ParseObject.v(name, list, task);
    default:
      return ParseObject.H(name, list, task);
    }
  }
}
