/*
 * Permission callback that turns a grant or denial into a Boolean for a continuation held by
 * LocationPermissionRequester.
 */
package app.location;

import app.helpers.PermissionHelper.PermissionCallback;
import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.CancellableContinuationImpl;

public final class ResultCallback implements PermissionCallback {

    public final CancellableContinuation<Boolean> continuation;

    public final LocationPermissionRequester owner;

    public ResultCallback(LocationPermissionRequester owner, CancellableContinuationImpl continuation) {
        this.owner = owner;
        this.continuation = continuation;
    }

    @Override
    public final void onGranted() {
        // Clears pendingCallback before passing TRUE to D, so the requester no longer holds this
        // callback; onDenied does the same with FALSE.
        owner.pendingCallback = null;
        continuation.D(Boolean.TRUE);
    }

    @Override
    public final void onDenied() {
        owner.pendingCallback = null;
        continuation.D(Boolean.FALSE);
    }
}
