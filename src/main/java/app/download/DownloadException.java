/*
 * Checked exception with a message, used to fail a download continuation.
 */
package app.download;

public final class DownloadException extends Exception {
    public DownloadException(String str) {
        super(str);
    }
}
