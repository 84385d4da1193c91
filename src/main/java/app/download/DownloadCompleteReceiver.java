/*
 * Waits for a DownloadManager completion broadcast and finishes a coroutine continuation with the
 * result. A null intent cancels the continuation, and an unexpected action fails it. For
 * DOWNLOAD_COMPLETE, the download id from the extra is checked against downloadId, then the
 * owner's DownloadManager is queried for that id. The continuation resumes with the cursor only if
 * the cursor's first row carries the same _id. Every path except the early return for another
 * download's id ends by unregistering the receiver from the owner's application context.
 */
package app.download;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import edu.thei.mobile.R;

import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CancellableContinuation;

import logging.Log2;

public final class DownloadCompleteReceiver extends BroadcastReceiver {
    /**
     * Resumed, failed or cancelled by onReceive; the cursor it receives is the one returned by the
     * DownloadManager query.
     */
    public final CancellableContinuation<Cursor> callback;
    /**
     * Supplies the DownloadManager, the resource strings for error text and the context this
     * receiver unregisters from.
     */
    public final DownloadManagerFacade owner;
    /**
     * The id of the download this receiver waits for, set once it is enqueued; other downloads'
     * completions are left alone. -1 until then.
     */
    public volatile long downloadId = -1L;

    public DownloadCompleteReceiver(CancellableContinuation<Cursor> continuation, DownloadManagerFacade facade) {
        this.callback = continuation;
        this.owner = facade;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        DownloadManagerFacade contentType = this.owner;
        CancellableContinuation<Cursor> continuation = this.callback;

        if (intent == null) {
            Log2.warn("Received download broadcast, but Intent is null");
            continuation.cancel(new Exception("Intent is null"));
        } else if (Intrinsics.areEqual(intent.getAction(), "android.intent.action.DOWNLOAD_COMPLETE")) {
            // A missing extra reads as -1, and any negative id is turned into null so it takes the
            // "no download ID" branch.
            Long downloadId = intent.getLongExtra("extra_download_id", -1L);
            if (downloadId.longValue() < 0) {
                downloadId = null;
            }
            if (downloadId != null) {
                long filterById = downloadId.longValue();
                // Filtering applies only once downloadId is set (>= 0). For example, when waiting
                // for 7, a broadcast for 9 returns here before unregistering, so the receiver
                // stays registered.
                if (this.downloadId >= 0 && filterById != this.downloadId) {
                    // Another download finished: keep waiting for this one.
                    return;
                }
                Cursor c = contentType.getDownloadManager().query(new DownloadManager.Query().setFilterById(filterById));
                Intrinsics.checkNotNull(c);
                // The cursor must have a first row and that row's _id must equal the requested id;
                // an empty cursor or a different row cancels instead.
                if (c.moveToFirst() && c.getLong(c.getColumnIndex("_id")) == filterById) {
                    continuation.resumeWith(c);
                } else {
                    Log2.warn("Download ID mismatch between broadcast Intent and Cursor from DownloadManager");
                    continuation.cancel(null);
                }
            } else {
                Log2.warn("No download ID in broadcast Intent");
                // The failure message comes from a string resource rather than the exception text.
                String description = contentType.resourceProvider.getString(R.string.generic_error_description);
                continuation.resumeWith(ResultKt.createFailure(new DownloadException(description)));
            }
        } else {
            Log2.warn("Received download broadcast, but Intent action is not android.intent.action.DOWNLOAD_COMPLETE, is " + intent.getAction());
            continuation.resumeWith(ResultKt.createFailure(new Exception("Unexpected action: " + intent.getAction())));
        }
        // Reached after every handled broadcast, failures included, so later broadcasts no longer
        // reach this receiver.
        contentType.appContext.unregisterReceiver(this);
    }
}
