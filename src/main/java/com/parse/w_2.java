/*
 * Decider that picks one of four tests by a: equals for 0, or OfflineQueryLogic.a, g or j for 1, 2
 * and any other value.
 */
package com.parse;

public final class w_2 implements OfflineQueryLogic.Decider {
  public final int a;

  public w_2(int kind) {
    this.a = kind;
  }

  @Override
  public final boolean decide(Object first, Object second) {
    switch (a) {
      case 0:
        // equals is called on first, so a null first value throws NullPointerException here.
        return first.equals(second);
      case 1:
        return OfflineQueryLogic.a(first, second);
      case 2:
        return OfflineQueryLogic.g(first, second);
      default:
        return OfflineQueryLogic.j(first, second);
    }
  }
}
