/*
 * Binds one editorial item to its row by loading the item's image with Glide into the row's
 * ImageView. It also records the item's id as a title or as content, depending on whether the item
 * is a video or a program. The load options are built once in init and reused on every bind.
 */
package app.player.channels

import android.view.View
import android.widget.ImageView
import app.resources3.DrawableIds
import app.resources3.ViewIds
import catchup.BaseItemViewHolder
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.seltetor.now.android.repository.realm.data.EditorialItem

/**
 * View holder that shows the image of an editorial item.
 */
internal class EditorialItemViewHolder(
    view: View,
    itemSelectionListener: BaseItemViewHolder.SelectionListener<EditorialItemViewHolder>?
) : BaseItemViewHolder<EditorialItemViewHolder>(view, itemSelectionListener) {

    private val image: ImageView = view.findViewById(ViewIds.try_this_item_image)

    private var title: String? = null
    private var content: String? = null

    private val options: RequestOptions

    init {
        // Crop fills the frame, and the loading drawable shows until the image arrives. The poster
        // placeholder replaces a failed load or a null URL.
        options = RequestOptions()
            .centerCrop()
            .placeholder(DrawableIds.poster_loading)
            .error(DrawableIds.dstv_catch_up_poster_placeholder)
            .fallback(DrawableIds.dstv_catch_up_poster_placeholder)


        view.setOnClickListener(this)
    }

    /**
     * Binds the given editorial item to this view holder.
     */
    fun bind(editorialItem: EditorialItem) {

        // Keeps the bound item on the view itself.
        itemView.tag = editorialItem

        val context = itemView.context

        // title gets the id only for videos and content only for programs; each is null otherwise.
        title = if (editorialItem.isVideo) editorialItem.contentId else null
        content = if (editorialItem.isProgram) editorialItem.contentId else null

        val url = editorialItem.imageUrl
        Glide.with(context)
            .load(url)
            .apply(options)
            .into(image)

        // Clips the picture to the view's outline so the cropped image stays within its shape.
        image.clipToOutline = true
    }
}
