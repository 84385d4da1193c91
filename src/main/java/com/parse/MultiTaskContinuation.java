/*
 * Holds one untyped target and, when a task completes, casts it for one of fifteen static
 * handlers, passing target and then the task. Kinds 0 to 13 are explicit, and every other value
 * goes to ParseObject.F, which needs an AtomicBoolean.
 */
package com.parse;

import com.parse.boltsinternal.Capture;
import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;
import com.parse.boltsinternal.TaskCompletionSource;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Continuation whose target call is chosen by {@code kind}.
 */
public final class MultiTaskContinuation implements Continuation {
  public final Object target;
  public final int kind;

  public MultiTaskContinuation(Object target, int kind) {
    this.kind = kind;
    this.target = target;
  }

  @Override
  public Object then(Task task) throws Exception {
    // Each cast is checked only when then runs, so a target of the wrong type for its kind
    // surfaces as a ClassCastException from then, not from the constructor.
    switch (kind) {
    case 0:
      return CacheQueryController.b((CacheQueryController.CommandDelegate) target, task);
    case 1:
      return EventuallyPin.S((EventuallyPin) target, task);
    case 2:
      return EventuallyPin.R((List) target, task);
    case 3:
      return NetworkUserController.a((NetworkUserController) target, task);
    case 4:
      return OfflineObjectStore.d((OfflineObjectStore) target, task);
    case 5:
      return OfflineStore.O((OfflineStore.SQLiteDatabaseCallable) target, task);
    case 6:
      return OfflineStore.I((Capture) target, task);
    case 7:
      return OfflineStore.OfflineEncoder.b((OfflineStore.OfflineEncoder) target, task);
    case 8:
      return ParseRequest.e((ParseRequest) target, task);
    case 9:
      return ParseRequest.a((TaskCompletionSource) target, task);
    case 10:
      return ParseUser.T((ParseUser.State) target, task);
    case 11:
      // Here target is itself a Task, so two tasks reach TaskQueue.a: the stored one and the one
      // that just completed.
      return TaskQueue.a((Task) target, task);
    case 12:
      return ParseFile.m((ParseFile) target, task);
    case 13:
      return ParseInstallation.Q((ParseInstallation) target, task);
    default:
      return ParseObject.F((AtomicBoolean) target, task);
    }
  }
}
