/*
 * Keeps the suspended state of ContentScreenState.getContentDialogFragment, namely the owner, a
 * saved presenter and the resume result, so that static call can continue after it suspends.
 */
package app.modal;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "welbemex.kurogo.content.modal.ModalContentPresenter", f = "ModalContentPresenter.kt", l = 63, m = "getContentDialogFragment")
public final class GetContentDialogFragmentContinuation extends ContinuationImpl {
  public Object result;
  public int resumePoint;
  public final ContentScreenState owner;
  public ContentScreenState presenter;

  public GetContentDialogFragmentContinuation(ContentScreenState contentScreenState, Continuation<? super GetContentDialogFragmentContinuation> continuation) {
    super((Continuation) continuation);
    this.owner = contentScreenState;
  }

  @Override
  public final Object invokeSuspend(Object result) {
    this.result = result;
    // Marks resumePoint with the sign bit before the static getContentDialogFragment is re-entered
    // with this object, letting it resume from the state saved here.
    this.resumePoint |= Integer.MIN_VALUE;
    return ContentScreenState.getContentDialogFragment(this.owner, this);
  }
}
