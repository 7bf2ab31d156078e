/*
 * Bitmap transform in Kotlin suspend form: process returns the Bitmap or the coroutine-suspended
 * marker.
 */
package imagefilter;

import android.graphics.Bitmap;

import coil.size.Size;

import kotlin.coroutines.Continuation;

public interface BitmapProcessor {
    String getName();
    Object process(Bitmap input, Size options, Continuation<? super Bitmap> continuation);
}
