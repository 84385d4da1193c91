/*
 * Models a download outcome as one of two value types: Error wraps a Throwable, and Success
 * carries the file's uri, content type, filename and byte count. Both compare by field values and
 * print their fields in toString.
 */
package app.download;

import android.net.Uri;

import kotlin.jvm.internal.Intrinsics;

public abstract class DownloadResult {
    public static final class Error extends DownloadResult {
        public final Throwable cause;

        public Error(Throwable th) {
            this.cause = th;
        }

        /**
         * Two Errors are equal when their causes are equal under Intrinsics.areEqual, which treats
         * two nulls as equal and otherwise uses equals.
         */
        public final boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof DownloadResult.Error)) {
                return false;
            }
            Error error = (Error) other;
            if (!Intrinsics.areEqual(this.cause, error.cause)) {
                return false;
            }
            return true;
        }

        /**
         * Uses the cause's own hash, so equal causes give equal hashes, matching equals.
         */
        public final int hashCode() {
            return this.cause.hashCode();
        }

        public final String toString() {
            return "Error(error=" + this.cause + ")";
        }
    }

    public static final class Success extends DownloadResult {
        public final Uri uri;
        public final String contentType;
        public final String filename;
        public final long totalBytes;

        public Success(Uri uri, String contentType, String filename, long totalBytes) {
            this.uri = uri;
            this.contentType = contentType;
            this.filename = filename;
            this.totalBytes = totalBytes;
        }

        /**
         * All four fields must match; the three reference fields are compared with null-safe
         * equality, and totalBytes by value.
         */
        public final boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof DownloadResult.Success)) {
                return false;
            }
            Success success = (Success) other;
            Uri uri = success.uri;
            if (!Intrinsics.areEqual(this.uri, uri)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.contentType, success.contentType)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.filename, success.filename)) {
                return false;
            }
            if (this.totalBytes != success.totalBytes) {
                return false;
            }
            return true;
        }

        public final int hashCode() {
            Uri uri = this.uri;
            int hashCode = uri == null ? 0 : uri.hashCode();
            String str = this.contentType;
            int hashCode2 = str == null ? 0 : str.hashCode();
            String str2 = this.filename;
            // Combines the fields in the order uri, contentType, filename, totalBytes, multiplying
            // by 31 at each step; a null field contributes 0. For example, three null fields and
            // totalBytes 0 give 0.
            return Long.hashCode(this.totalBytes) + ((str2 != null ? str2.hashCode() : 0) + ((hashCode2 + (hashCode * 31)) * 31)) * 31;
        }

        public final String toString() {
            return "Success(uri=" + this.uri + ", contentType=" + this.contentType + ", filename=" + this.filename + ", totalBytes=" + this.totalBytes + ")";
        }
    }
}
