/*
 * Stores two untyped values and, once a task completes, casts them for one of thirteen static
 * handlers spread across the installation and user controllers, offline store and query logic,
 * command cache, pinning queue and ParseObject. Kinds 0 to 11 are explicit and any other value
 * takes the last branch; unlike the sibling classes, kind is the first constructor argument.
 */
package com.parse;

import com.parse.boltsinternal.Capture;
import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;
import com.parse.boltsinternal.TaskCompletionSource;

import java.util.List;

/**
 * Continuation whose target call is chosen by {@code kind}.
 */
public final class MultiArgContinuation implements Continuation {
  public final int kind;
  public final Object first;
  public final Object second;

  public MultiArgContinuation(int kind, Object first, Object second) {
    this.kind = kind;
    this.first = first;
    this.second = second;
  }

  @Override
  public Object then(Task task) throws Exception {
    switch (kind) {
    case 0:
      return CachedCurrentInstallationController.a((CachedCurrentInstallationController) first,
          (ParseInstallation) second, task);
    case 1:
      return CachedCurrentUserController.a((CachedCurrentUserController) first, (ParseUser) second, task);
    case 2:
      return OfflineObjectStore.b((ParseObjectStore) first,
          (ParseObjectStore) second, task);
    case 3:
      // first is passed without a cast, so this branch accepts any object there; only second must
      // be a String.
      return OfflineQueryLogic.d(first, (String) second, task);
    case 4:
      return OfflineStore.h0((ParseQuery.State) first, (ParseSQLiteDatabase) second, task);
    case 5:
      return OfflineStore.q((List) first, (Capture) second, task);
    case 6:
      return OfflineStore.W((TaskCompletionSource) first, (String) second, task);
    case 7:
      return ParseCommandCache.c((ParseRESTCommand) first,
          (TaskCompletionSource) second, task);
    case 8:
      return ParsePinningEventuallyQueue.j((ParsePinningEventuallyQueue) first, (String) second, task);
    case 9:
      return ParsePinningEventuallyQueue.a((ParsePinningEventuallyQueue) first, (EventuallyPin) second, task);
    case 10:
      return ParseObject.q((ParseObject) first, (String) second, task);
    case 11:
      // For kind 11 the argument order flips: second, a String, is passed ahead of the List held
      // in first.
      List list = (List) first;
      return ParseObject.N((String) second, list, task);
    default:
      // The default branch needs first to be a List and second a Task, and the completed task is
      // passed last.
      return ParseObject.J((List) first, (Task) second, task);
    }
  }
}
