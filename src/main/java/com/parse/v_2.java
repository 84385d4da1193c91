/*
 * Decider that passes both values to OfflineQueryLogic.l when a is 0, or to OfflineQueryLogic.b
 * for any other a, and returns that boolean.
 */
package com.parse;

public final class v_2 implements OfflineQueryLogic.Decider {
  public final int a;

  public v_2(int kind) {
    this.a = kind;
  }

  @Override
  public final boolean decide(Object first, Object second) {
    switch (a) {
      case 0:
        return OfflineQueryLogic.l(first, second);
      default:
        return OfflineQueryLogic.b(first, second);
    }
  }
}
