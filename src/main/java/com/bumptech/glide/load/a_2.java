/*
 * Asks a list of ImageHeaderParser instances, in list order, for an image's orientation or type
 * from an InputStream, a ByteBuffer or a ParcelFileDescriptorRewinder. Each public method wraps
 * its source in a g_2 or h_2 callback. The callback runs one parser and then puts the source back
 * at its start, so the next parser reads the same bytes. The shared loops d and h stop at the
 * first answer other than -1 or UNKNOWN and return that sentinel when no parser answers. A
 * parser's exception leaves the loop after the source has been put back.
 */
package com.bumptech.glide.load;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import com.bumptech.glide.util.ByteBufferUtil;

public final class a_2 {
    /**
     * One parser attempt for an orientation, where -1 means this parser gave no answer and the
     * loop moves on to the next one.
     */
    private interface g_2 {
        int a(ImageHeaderParser parser) throws IOException;
    }

    /**
     * One parser attempt for an image type, where UNKNOWN means this parser gave no answer and the
     * loop moves on to the next one.
     */
    private interface h_2 {
        ImageHeaderParser.ImageType a(ImageHeaderParser parser) throws IOException;
    }

    /**
     * Returns -1 for a null stream. A stream without mark support is wrapped in a
     * RecyclableBufferedInputStream that takes its buffer from byteArrayPool, so it can be marked
     * here and reset between parsers.
     */
    public static int b(List<ImageHeaderParser> parsers, InputStream is, final ArrayPool byteArrayPool) throws IOException {
        if (is == null) {
            return -1;
        }
        if (!is.markSupported()) {
            is = new RecyclableBufferedInputStream(is, byteArrayPool);
        }
        // The callback needs a final copy to capture the stream, which may have been wrapped
        // above.
        final InputStream finalIs = is;
        // Each parser may read up to 5 MB before the stream is reset for the next one
        finalIs.mark(5242880);
        return d(parsers, new g_2() {
            public int a(ImageHeaderParser parser) throws IOException {
                try {
                    return parser.getOrientation(finalIs, byteArrayPool);
                } finally {
                    // Resetting in finally returns the stream to the mark even when getOrientation
                    // throws, so every parser starts at the same position.
                    finalIs.reset();
                }
            }
        });
    }

    /**
     * Asks the parsers in list order and returns the first value other than -1, and an empty list
     * yields -1. With results -1, 6, 3, the second parser's 6 is returned and the third parser is
     * not called.
     */
    private static int d(List<ImageHeaderParser> parsers, g_2 callback) throws IOException {
        int parsersSize = parsers.size();
        for (int index = 0; index < parsersSize; index++) {
            int orientation = callback.a(parsers.get(index));
            if (orientation != -1) {
                return orientation;
            }
        }
        return -1;
    }

    /**
     * Uses the same wrapping, 5 MB mark and reset as the orientation lookup, but returns UNKNOWN
     * for a null stream and calls getType, which takes no pool.
     */
    public static ImageHeaderParser.ImageType f(List<ImageHeaderParser> parsers, InputStream is, final ArrayPool byteArrayPool) throws IOException {
        if (is == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        if (!is.markSupported()) {
            is = new RecyclableBufferedInputStream(is, byteArrayPool);
        }
        final InputStream finalIs = is;
        finalIs.mark(5242880);
        return h(parsers, new h_2() {
            public ImageHeaderParser.ImageType a(ImageHeaderParser parser) throws IOException {
                try {
                    return parser.getType(finalIs);
                } finally {
                    finalIs.reset();
                }
            }
        });
    }

    /**
     * A null buffer gives UNKNOWN. Rewinding in finally puts the buffer back at its start after
     * each parser, whether the parser returned or threw.
     */
    public static ImageHeaderParser.ImageType g(List<ImageHeaderParser> parsers, final ByteBuffer byteBuffer) throws IOException {
        if (byteBuffer == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        return h(parsers, new h_2() {
            public ImageHeaderParser.ImageType a(ImageHeaderParser parser) throws IOException {
                try {
                    return parser.getType(byteBuffer);
                } finally {
                    ByteBufferUtil.rewind(byteBuffer);
                }
            }
        });
    }

    /**
     * Returns the first type other than UNKNOWN in list order, or UNKNOWN when no parser matches
     * or the list is empty.
     */
    private static ImageHeaderParser.ImageType h(List<ImageHeaderParser> parsers, h_2 callback) throws IOException {
        int parsersSize = parsers.size();
        for (int index = 0; index < parsersSize; index++) {
            ImageHeaderParser.ImageType type = callback.a(parsers.get(index));
            if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                return type;
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }

    /**
     * Each parser gets a newly opened stream over the descriptor from rewinder.rewindAndGet(). rewinder.rewindAndGet()
     * is called again after every attempt, on both the success and the failure path.
     */
    public static int a(List<ImageHeaderParser> parsers, final ParcelFileDescriptorRewinder rewinder, final ArrayPool byteArrayPool) throws IOException {
        return d(parsers, new g_2() {
            public int a(ImageHeaderParser parser) throws IOException {
                RecyclableBufferedInputStream is = null;
                int orientation;
                try {
                    is = new RecyclableBufferedInputStream(new FileInputStream(rewinder.rewindAndGet().getFileDescriptor()), byteArrayPool);
                    orientation = parser.getOrientation(is, byteArrayPool);
                } catch (Throwable th) {
                    // is stays null when opening or wrapping the descriptor throws, so release() is only
                    // called on a stream that was created.
                    if (is != null) {
                        is.release();
                    }
                    rewinder.rewindAndGet();
                    throw th;
                }
                // The success path also calls release() before the rewind, as the failure path
                // does, so each attempt gives up its stream before the next parser opens a new
                // one.
                is.release();
                rewinder.rewindAndGet();
                return orientation;
            }
        });
    }

    /**
     * Returns -1 for a null buffer. Otherwise each parser's getOrientation reads the buffer, and
     * the buffer is rewound in finally for the next parser.
     */
    public static int c(List<ImageHeaderParser> parsers, final ByteBuffer byteBuffer, final ArrayPool byteArrayPool) throws IOException {
        if (byteBuffer == null) {
            return -1;
        }
        return d(parsers, new g_2() {
            public int a(ImageHeaderParser parser) throws IOException {
                try {
                    return parser.getOrientation(byteBuffer, byteArrayPool);
                } finally {
                    ByteBufferUtil.rewind(byteBuffer);
                }
            }
        });
    }

    /**
     * Same per-parser open, release() and rewinder.rewindAndGet() sequence as the orientation lookup, but returns
     * an image type.
     */
    public static ImageHeaderParser.ImageType e(List<ImageHeaderParser> parsers, final ParcelFileDescriptorRewinder rewinder, final ArrayPool byteArrayPool) throws IOException {
        return h(parsers, new h_2() {
            public ImageHeaderParser.ImageType a(ImageHeaderParser parser) throws IOException {
                RecyclableBufferedInputStream is = null;
                ImageHeaderParser.ImageType type;
                try {
                    is = new RecyclableBufferedInputStream(new FileInputStream(rewinder.rewindAndGet().getFileDescriptor()), byteArrayPool);
                    type = parser.getType(is);
                } catch (Throwable th) {
                    if (is != null) {
                        is.release();
                    }
                    rewinder.rewindAndGet();
                    throw th;
                }
                is.release();
                rewinder.rewindAndGet();
                return type;
            }
        });
    }
}
