/*
 * Pairs a Capture with a ParseSQLiteDatabase and, when the preceding task ends, forwards both
 * together with that task to one of two static OfflineStore methods.
 */
package com.parse;

import com.parse.boltsinternal.Capture;
import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;

/**
 * Continuation whose target call is chosen by {@code kind}.
 */
public final class CaptureDbContinuation implements Continuation {
  public final Capture capture;
  public final ParseSQLiteDatabase database;
  public final int kind;

  public CaptureDbContinuation(Capture capture, ParseSQLiteDatabase db, int kind) {
    this.kind = kind;
    this.capture = capture;
    this.database = db;
  }

  @Override
  public Object then(Task task) throws Exception {
    // Kind 0 selects D; every other kind selects A, so the value works as a two-way flag.
    switch (kind) {
    case 0:
      return OfflineStore.D(capture, database, task);
    default:
      return OfflineStore.A(capture, database, task);
    }
  }
}
