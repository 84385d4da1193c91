/*
 * One-argument Kotlin function that removes the stored download id from the owner's
 * DownloadManager when invoked, ignoring its argument and returning Unit.
 */
package app.download;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class RemoveDownloadCallback extends Lambda implements Function1 {
    public final DownloadManagerFacade owner;
    public final long downloadId;

    public RemoveDownloadCallback(DownloadManagerFacade facade, long downloadId) {
        // Arity 1 matches Function1.
        super(1);
        this.owner = facade;
        this.downloadId = downloadId;
    }

    @Override
    public final Object invoke(Object it) {
        this.owner.getDownloadManager().remove(this.downloadId);
        return Unit.INSTANCE;
    }
}
