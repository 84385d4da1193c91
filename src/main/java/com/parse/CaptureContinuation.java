/*
 * Runs one of three static handlers, in OfflineStore, ParseCommandCache or ParseAnalytics, once a
 * task completes, giving each the stored Capture and the completed task.
 */
package com.parse;

import com.parse.boltsinternal.Capture;
import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;

/**
 * Continuation whose target call is chosen by {@code kind}.
 */
public final class CaptureContinuation implements Continuation {
  public final Capture capture;
  public final int kind;

  public CaptureContinuation(Capture capture, int kind) {
    this.kind = kind;
    this.capture = capture;
  }

  @Override
  public Object then(Task task) throws Exception {
    // Kinds 0 and 1 are explicit; any other value selects ParseAnalytics.a.
    switch (kind) {
    case 0:
      return OfflineStore.c0(capture, task);
    case 1:
      return ParseCommandCache.d(capture, task);
    default:
      return ParseAnalytics.a(capture, task);
    }
  }
}
