/*
 * Turns a connectivity-change callback into a call on one of two queue types; the queue is held as
 * the shared ParseEventuallyQueue type and cast back when the event arrives.
 */
package com.parse;

import android.content.Context;
import android.content.Intent;

/**
 * Connectivity listener that forwards to the queue type chosen by {@code kind}.
 */
public final class ConnectivityDispatchListener implements ConnectivityNotifier.ConnectivityListener {
  public final ParseEventuallyQueue queue;
  public final int kind;

  public ConnectivityDispatchListener(ParseEventuallyQueue queue, int kind) {
    this.kind = kind;
    this.queue = queue;
  }

  @Override
  public void networkConnectivityStatusChanged(Context context, Intent intent) {
    // The cast must match kind: kind 0 needs a ParseCommandCache and any other kind needs a
    // ParsePinningEventuallyQueue; otherwise the cast throws ClassCastException when the event
    // arrives, not at construction.
    switch (kind) {
    case 0:
      ParseCommandCache.a((ParseCommandCache) queue, context, intent);
      return;
    default:
      ParsePinningEventuallyQueue.h((ParsePinningEventuallyQueue) queue, context, intent);
      return;
    }
  }
}
