/*
 * Holds the suspended state of ContentScreenState.createDialogFragment: the owning presenter, two
 * saved state values and the resume result. With these, that call can continue after it suspends.
 */
package app.modal;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "welbemex.kurogo.content.modal.ModalContentPresenter", f = "ModalContentPresenter.kt", l = {72, 93}, m = "createDialogFragment")
public final class CreateDialogFragmentContinuation extends ContinuationImpl {
  public Object result;
  public int resumePoint;
  public final ContentScreenState outer;
  public ContentScreenState presenter;
  public n9.r_2 firstState;
  public n9.r_2 secondState;

  public CreateDialogFragmentContinuation(ContentScreenState contentScreenState, Continuation<? super CreateDialogFragmentContinuation> continuation) {
    super((Continuation) continuation);
    this.outer = contentScreenState;
  }

  @Override
  public final Object invokeSuspend(Object result) {
    this.result = result;
    // Sets the sign bit of resumePoint, then re-enters createDialogFragment with this same object,
    // which reads result and resumePoint to continue from its saved state.
    this.resumePoint |= Integer.MIN_VALUE;
    return this.outer.createDialogFragment(this);
  }
}
