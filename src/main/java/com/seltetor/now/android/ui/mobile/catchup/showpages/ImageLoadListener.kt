/*
 * Glide request listener that switches between a text fallback and an image view. A loaded image
 * is shown in place of the text, and a failed load shows the text instead.
 */
package com.seltetor.now.android.ui.mobile.catchup.showpages

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class ImageLoadListener(private val textView: TextView?, private val imageView: ImageView) :
    RequestListener<Drawable> {

    override fun onResourceReady(
        resource: Drawable,
        model: Any,
        target: Target<Drawable>?,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        // A null textView is skipped, so only the image view is toggled.
        textView?.visibility = View.GONE
        imageView.visibility = View.VISIBLE
        // Returning false lets Glide go on with its own handling, such as setting the resource on
        // the target.
        return false
    }

    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Drawable>,
        isFirstResource: Boolean
    ): Boolean {
        // A failed load hides the image and reveals the text fallback, if one was given.
        textView?.visibility = View.VISIBLE
        imageView.visibility = View.GONE
        return false
    }
}
