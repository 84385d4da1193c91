/*
 * Callable that holds two untyped operands whose runtime types must match a. Kind 0 needs a
 * FileObjectStore and a ParseObject, kind 1 an AuthenticationCallback and a Map, and any other
 * kind a ProgressCallback and an Integer. A mismatch shows up only when call runs, as a
 * ClassCastException.
 */
package com.parse;

import java.util.Map;
import java.util.concurrent.Callable;

public final class m_2 implements Callable {
  public final Object b;
  public final Object c;
  public final int a;

  public m_2(int kind, Object first, Object second) {
    this.a = kind;
    this.b = first;
    this.c = second;
  }

  @Override
  public final Object call() {
    switch (a) {
      case 0:
        return FileObjectStore.b((FileObjectStore) b, (ParseObject) c);
      case 1:
        return ParseAuthenticationManager.b((AuthenticationCallback) b, (Map) c);
      default:
        return ParseFile.p((ProgressCallback) b, (Integer) c);
    }
  }
}
