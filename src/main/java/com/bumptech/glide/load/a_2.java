/*
 * Asks a list of image header parsers, in list order, for an image's orientation or its type, and
 * returns the first answer that is not the unknown value (-1 or UNKNOWN). A stream without mark
 * support is first wrapped in a RecyclableBufferedInputStream that takes its buffers from the
 * given ArrayPool. The stream is then marked once, so every parser reads from the same starting
 * point.
 */
package com.bumptech.glide.load;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

public final class a_2 {
    public static int a(List<ImageHeaderParser> parsers, InputStream is, ArrayPool entryPointDependencies) throws IOException {
        if (is == null) {
            return -1;
        }
        if (!is.markSupported()) {
            is = new RecyclableBufferedInputStream(is, entryPointDependencies);
        }
        // The read limit lets a parser consume up to 5242880 bytes (5 MiB) and still be reset to
        // the mark.
        is.mark(5242880);
        int size = parsers.size();
        for (int i = 0; i < size; i++) {
            ImageHeaderParser parser = parsers.get(i);
            try {
                int orientation = parser.getOrientation(is, entryPointDependencies);
                if (orientation != -1) {
                    return orientation;
                }
            } finally {
                // Runs after every parser, on return and on exception alike, so the next parser
                // starts at the mark; an exception still ends the loop and propagates.
                is.reset();
            }
        }
        return -1;
    }

    public static ImageHeaderParser.ImageType b(List<ImageHeaderParser> parsers, InputStream is, ArrayPool entryPointDependencies) throws IOException {
        if (is == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        if (!is.markSupported()) {
            is = new RecyclableBufferedInputStream(is, entryPointDependencies);
        }
        is.mark(5242880);
        int size = parsers.size();
        for (int i = 0; i < size; i++) {
            ImageHeaderParser parser = parsers.get(i);
            try {
                ImageHeaderParser.ImageType type = parser.getType(is);
                if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                    return type;
                }
            } finally {
                is.reset();
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }
}
