/*
 * Packs the arguments for one of two deferred six-argument calls, OfflineQueryLogic.k or
 * ParsePinningEventuallyQueue.p, into shared loosely typed fields, and records which call applies
 * by which constructor was used.
 */
package com.parse;

import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;

import java.io.Serializable;

import org.json.JSONArray;

/**
 * Continuation whose target call is chosen by {@code kind}, set by the constructor used.
 */
public final class QueryPinContinuation implements Continuation {
  /**
   * The field names fit the first constructor; the second constructor stores a queue, an
   * EventuallyPin, a ParseOperationSet and a ParseObject in store, array, name and database.
   */
  public final Object store;
  public final Object array;
  public final Serializable name;
  public final int index;
  public final Object database;
  public final int kind;

  public QueryPinContinuation(OfflineStore store, JSONArray array, int index, String name,
      ParseSQLiteDatabase db) {
    this.kind = 0;
    this.store = store;
    this.array = array;
    this.index = index;
    this.name = name;
    this.database = db;
  }

  public QueryPinContinuation(ParsePinningEventuallyQueue store, EventuallyPin array, ParseOperationSet name,
      int index, ParseObject database) {
    this.kind = 1;
    this.store = store;
    this.array = array;
    this.name = name;
    this.index = index;
    this.database = database;
  }

  @Override
  public Object then(Task task) throws Exception {
    // kind is set only by the two constructors, each to a fixed value, so the casts in each branch
    // match the types that constructor stored.
    switch (kind) {
    case 0:
      return OfflineQueryLogic.k((OfflineStore) store, (JSONArray) array, index,
          (String) name, (ParseSQLiteDatabase) database, task);
    default:
      return ParsePinningEventuallyQueue.p((ParsePinningEventuallyQueue) store, (EventuallyPin) array, (ParseOperationSet) name, index,
          (ParseObject) database, task);
    }
  }
}
