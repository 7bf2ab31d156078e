/*
 * Loads a URL into this ImageView with Glide, resized to size in both dimensions and without
 * animation, and reports the outcome through optional callbacks. Both listener methods return
 * true, which stops Glide's target from handling the result itself. That is why onResourceReady
 * sets the drawable by hand, and why on failure the view is left as it is while errorCallback
 * runs.
 */
package app.view.util

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

fun ImageView.loadImage(
    context: Context,
    url: String,
    size: Int,
    successCallback: () -> Unit = {},
    errorCallback: () -> Unit = {}
) {
    Glide.with(context)
        .load(url)
        .override(size)
        .dontAnimate()
        .listener(object: RequestListener<Drawable> {
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                errorCallback.invoke()
                return true
            }

            override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource,
                                         isFirstResource: Boolean): Boolean {
                this@loadImage.setImageDrawable(resource)
                successCallback.invoke()
                return true
            }
        })
        .into(this)
}
