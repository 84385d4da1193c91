/*
 * Wraps one of three static calls as a Callable so it can run later, with target cast to the type
 * that call needs.
 */
package com.parse;

import android.content.Context;

import java.util.concurrent.Callable;

/**
 * Callable whose target call is chosen by {@code kind}.
 */
public final class InitCallable implements Callable {
  public final Object target;
  public final int kind;

  public InitCallable(Object target, int kind) {
    this.kind = kind;
    this.target = target;
  }

  @Override
  public Object call() throws Exception {
    // Kind 0 needs an AuthenticationCallback, kind 1 a ParseCurrentConfigController, and any other
    // value a Context; a mismatch fails only when call runs.
    switch (kind) {
    case 0:
      return ParseAuthenticationManager.a((AuthenticationCallback) target);
    case 1:
      return ParseCurrentConfigController.a((ParseCurrentConfigController) target);
    default:
      return Parse.a((Context) target);
    }
  }
}
