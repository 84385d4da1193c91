/*
 * Comparator that casts both arguments to Lock and uses LockSet.a when e is 0. For any other e it
 * casts them to File and uses ParseKeyValueCache.a.
 */
package com.parse;

import java.io.File;
import java.util.Comparator;
import java.util.concurrent.locks.Lock;

public final class n_2 implements Comparator {
  public final int e;

  public n_2(int mode) {
    this.e = mode;
  }

  @Override
  public final int compare(Object first, Object second) {
    switch (e) {
      case 0:
        return LockSet.a((Lock) first, (Lock) second);
      default:
        return ParseKeyValueCache.a((File) first, (File) second);
    }
  }
}
