/*
 * A one-shot coroutine body that shows a content dialog fragment on an activity's fragment
 * manager. invoke builds a fresh copy through create, carrying the same fragment and activity, and
 * runs it at once with Unit. invokeSuspend has no suspension point, so the whole body finishes in
 * that first step and returns Unit.
 */
package app.modal;

import kotlin.ResultKt;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.DebugMetadata;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import logging.Log2;

@DebugMetadata(c = "welbemex.kurogo.content.modal.ContentDialogFragment$Companion$show$2", f = "ContentDialogFragment.kt", l = {}, m = "invokeSuspend")
public final class ShowDialogContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
  public final ContentDialogFragment dialogFragment;
  public final androidx.appcompat.app.AppCompatActivity activity;

  public ShowDialogContinuation(ContentDialogFragment dialogFragment, androidx.appcompat.app.AppCompatActivity activity, Continuation<? super ShowDialogContinuation> continuation) {
    super(2, (Continuation) continuation);
      this.dialogFragment = dialogFragment;
      this.activity = activity;
  }

  @Override
  public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
    // The value argument is ignored; only the continuation is carried into the new instance,
    // alongside the same fragment and activity.
    return (Continuation<Unit>) (Continuation) new ShowDialogContinuation(this.dialogFragment, this.activity, (Continuation) continuation);
  }

  @Override
  public final Object invoke(Object scope, Object continuation) {
    // The scope is cast and passed to create but is not used by the body itself.
    return ((ShowDialogContinuation) (Object) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
  }

  @Override
  public final Object invokeSuspend(Object result) {
    CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
    // Rethrows the failure if the coroutine was resumed with one, so the dialog is not shown after
    // an error.
    ResultKt.throwOnFailure(result);
    Log2.debug("ContentDialogFragment.show() - calling fragment.show()");
    // The tag "content_dialog" names the fragment inside the activity's support fragment manager.
    this.dialogFragment.show(this.activity.getSupportFragmentManager(), "content_dialog");
    return Unit.INSTANCE;
  }
}
