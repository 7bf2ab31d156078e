package imagefilter;

import android.graphics.Bitmap;

import imagesize.TargetSize;

import coroutine.ResultCallback;

public interface BitmapProcessor {
    String getName();
    /**
     * The continuation accepts any supertype of Bitmap, so a callback typed to Object also fits.
     */
    Object process(Bitmap input, TargetSize options, ResultCallback<? super Bitmap> continuation);
}
