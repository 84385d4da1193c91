/*
 * Callable bound to a FileObjectStore. call passes the store to FileObjectStore.a when a is 0, or
 * to FileObjectStore.c for any other a, and returns that result as is.
 */
package com.parse;

import java.util.concurrent.Callable;

public final class l_2 implements Callable {
  public final int a;
  public final FileObjectStore b;

  public l_2(FileObjectStore store, int kind) {
    this.a = kind;
    this.b = store;
  }

  @Override
  public final Object call() {
    switch (a) {
      case 0:
        return FileObjectStore.a(b);
      default:
        return FileObjectStore.c(b);
    }
  }
}
