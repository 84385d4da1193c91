/*
 * Carries four untyped values and, when a task completes, casts them to the parameter types of one
 * of five static handlers in OfflineStore, ParsePinningEventuallyQueue, ParseRequest, ParseFile or
 * ParseObject; callers must put each value in the slot whose cast matches the chosen kind.
 */
package com.parse;

import com.parse.boltsinternal.Capture;
import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;
import com.parse.boltsinternal.TaskCompletionSource;
import com.parse.http.ParseHttpRequest;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Continuation whose target call is chosen by {@code kind}.
 */
public final class MixedArgContinuation implements Continuation {

  public final int kind;
  public final Object first;
  public final Object second;
  public final Object third;
  public final Object fourth;

  public MixedArgContinuation(Object first, Object second, Object third, Object fourth, int kind) {
    this.kind = kind;
    this.first = first;
    this.second = second;
    this.third = third;
    this.fourth = fourth;
  }

  @Override
  public Object then(Task task) throws Exception {
    switch (kind) {
    case 0:
      return OfflineStore.j((OfflineStore) first,
          (ParseQuery.State) second, (ParseUser) third,
          (ParseSQLiteDatabase) fourth, task);
    case 1:
      // Slots are reordered here: third, the ParseObject, is passed first, and the completed task
      // comes before fourth, the TaskCompletionSource.
      return ParsePinningEventuallyQueue.k((ParseObject) third,
          (ParsePinningEventuallyQueue) first, (ParseRESTCommand) second,
          task, (TaskCompletionSource) fourth);
    case 2:
      return ParseRequest.c((ParseRequest) first, (ParseHttpClient) second, (ParseHttpRequest) third, (ProgressCallback) fourth, task);
    case 3:
      // The order differs again: fourth, a ProgressCallback, comes before second, a Task, and the
      // completed task comes before the String held in third.
      return ParseFile.o((ParseFile) first, (ProgressCallback) fourth,
          (Task) second, task, (String) third);
    default:
      return ParseObject.O((Capture) first,
          (AtomicBoolean) second, (AtomicBoolean) third, (String) fourth, task);
    }
  }
}
