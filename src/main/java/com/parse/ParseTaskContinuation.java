/*
 * Holds one untyped target and, when a task completes, casts it for one of nine static handlers in
 * the query cache controller, the offline store and its encoder, ParseObject or ParseUser. Kinds 0
 * to 7 are explicit, and any other value requires target to be a ParseUser.
 */
package com.parse;

import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;
import com.parse.boltsinternal.TaskCompletionSource;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * Continuation whose target call is chosen by {@code kind}.
 */
public final class ParseTaskContinuation implements Continuation {
  public final Object target;
  public final int kind;

  public ParseTaskContinuation(Object target, int kind) {
    this.kind = kind;
    this.target = target;
  }

  @Override
  public Object then(Task task) throws Exception {
    // Each branch casts target only when then runs, so a kind paired with the wrong target type
    // fails here with ClassCastException.
    switch (kind) {
    case 0:
      return CacheQueryController.c((CacheQueryController.CommandDelegate) target, task);
    case 1:
      return OfflineObjectStore.a((OfflineObjectStore) target, task);
    case 2:
      return OfflineStore.m((List) target, task);
    case 3:
      return OfflineStore.c((OfflineStore.SQLiteDatabaseCallable) target, task);
    case 4:
      return OfflineStore.i0((String) target, task);
    case 5:
      return OfflineStore.OfflineEncoder.a((JSONObject) target, task);
    case 6:
      return ParseObject.m((AtomicBoolean) target, task);
    case 7:
      return ParseObject.o((TaskCompletionSource) target, task);
    default:
      return ParseUser.R((ParseUser) target, task);
    }
  }
}
