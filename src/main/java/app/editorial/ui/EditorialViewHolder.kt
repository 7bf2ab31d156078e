package app.editorial.ui

import android.content.Context
import android.view.View
import android.widget.ImageView
import app.resources7.DrawableRes
import app.resources4.ViewIds
import catchup.BaseItemViewHolder
import com.seltetor.now.android.presentation.widgets.OnItemFocusChangeListener
import com.seltetor.now.android.repository.realm.data.EditorialItem
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

/**
 * Clicks and focus are routed through the base class to the listeners passed here.
 */
class EditorialViewHolder(private val context: Context, view: View, private val selectionListener: BaseItemViewHolder.SelectionListener<EditorialViewHolder>?, private val focusListener: OnItemFocusChangeListener<EditorialViewHolder>?) : BaseItemViewHolder<EditorialViewHolder>(view, selectionListener, focusListener) {

    private val iconView: ImageView = view.findViewById<ImageView>(ViewIds.imgitemIcon)
    private var primaryText: String? = null
    private var secondaryText: String? = null

    /**
     * Built once per holder and reused on every bind.
     */
    private val posterOptions = RequestOptions().centerCrop().placeholder(DrawableRes.poster_loading).error(DrawableRes.dstv_catch_up_poster_placeholder).fallback(DrawableRes.dstv_catch_up_poster_placeholder)

    init {
        view.setOnClickListener(this)
        view.onFocusChangeListener = this
    }

    fun bind(item: EditorialItem) {
        // The tag carries the bound item so code holding only the view can reach it.
        itemView.tag = item
        itemView.context.let {
            // Both fields are reassigned on every bind, so a recycled holder keeps no text from
            // its previous item.
            primaryText = if (item.isVideo) item.contentIdValue else null
            secondaryText = if (item.isProgram) item.contentIdValue else null
            Glide.with(it).load(item.titleImageUrl).apply(posterOptions).into(iconView)
        }
        iconView.clipToOutline = true

        // Only the first item is shown fully opaque
        if (bindingAdapterPosition == 0) {
            iconView.alpha = 1.0f
        } else {
            iconView.alpha = 0.7f
        }
    }
}
