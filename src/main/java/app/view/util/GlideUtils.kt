package app.view.util

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.c_2
import com.bumptech.glide.load.engine.GlideException
import ea.a_2
import va.h_2
import wa.i_2

/**
 * Loads url at the given size. successCallback runs after the drawable is set on this view;
 * errorCallback runs from the handler that receives the GlideException.
 */
fun ImageView.loadImage(
    context: Context,
    url: String,
    size: Int,
    successCallback: () -> Unit = {},
    errorCallback: () -> Unit = {}
) {
    c_2.t(context)
        .s(url)
        .f0(size)
        .n()
        .P0(object: h_2<Drawable> {
            override fun f(e: GlideException?, model: Any?, target: i_2<Drawable>, isFirstResource: Boolean): Boolean {
                errorCallback.invoke()
                return true
            }

            override fun h(resource: Drawable, model: Any?, target: i_2<Drawable>, dataSource: a_2,
                                         isFirstResource: Boolean): Boolean {
                // The drawable is applied here by hand, before successCallback runs.
                this@loadImage.setImageDrawable(resource)
                successCallback.invoke()
                return true
            }
        })
        .N0(this)
}
