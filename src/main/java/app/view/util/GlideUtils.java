/*
 * Starts Glide loads of a URL into an ImageView through Glide.with(context), showing the
 * placeholder while loading; posters are also centre-cropped. Both load methods share one listener
 * factory, which turns Glide's success and failure callbacks into the optional Runnables.
 */
package app.view.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Image loads into a view with a placeholder (0 for none). onSuccess runs once the image is in
 * place, onError when it could not be loaded; either may be null.
 */
public final class GlideUtils {

    private GlideUtils() {
    }

    public static void loadImage(ImageView view, Context context, String url, int placeholder) {
        // Passing null for both callbacks makes the listener do nothing, so this overload behaves
        // as a plain load.
        loadImage(view, context, url, placeholder, null, null);
    }

    public static void loadImage(ImageView view, Context context, String url, int placeholder,
                                 @Nullable Runnable onSuccess, @Nullable Runnable onError) {
        Glide.with(context)
                .load(url)
                .placeholder(placeholder)
                .listener(listener(onSuccess, onError))
                .into(view);
    }

    /**
     * As loadImage, with the poster cropped to fill the view.
     */
    public static void loadPoster(ImageView view, Context context, String url, int placeholder,
                                  @Nullable Runnable onSuccess, @Nullable Runnable onError) {
        Glide.with(context)
                .load(url)
                .placeholder(placeholder)
                .centerCrop()
                .listener(listener(onSuccess, onError))
                .into(view);
    }

    private static RequestListener<Drawable> listener(@Nullable Runnable onSuccess, @Nullable Runnable onError) {
        return new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, @Nullable Object model, @NonNull Target<Drawable> target, boolean isFirstResource) {
                if (onError != null) {
                    onError.run();
                }
                // Returning false lets Glide carry on with its usual failure handling for the
                // target after the callback.
                return false;
            }

            @Override
            public boolean onResourceReady(@NonNull Drawable resource, @NonNull Object model, Target<Drawable> target, @NonNull DataSource dataSource, boolean isFirstResource) {
                if (onSuccess != null) {
                    onSuccess.run();
                }
                // Returning false lets Glide still put the drawable into the view; returning true
                // would mark the request as handled here, and the view would stay unchanged.
                return false;
            }
        };
    }
}
