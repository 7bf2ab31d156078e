/*
 * Lists subsection names as tappable text rows and highlights the active one in blue bold. A row
 * is highlighted only when its name equals selectedValue and isActive is true. A tap marks the
 * item active and reports it through onTextCallback.
 */
package app.catchup.ui

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.resources3.AppColors
import app.resources3.ResourceIds
import app.resources3.ViewIds
import com.seltetor.now.android.pojos.SubsectionItem

class SubsectionAdapter (
    private val items: List<SubsectionItem>?,
    private val selectedValue: String,
    private val onTextCallback: (SubsectionItem?) -> Unit
) : RecyclerView.Adapter<SubsectionAdapter.ViewHolder>() {


    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textView: AppCompatTextView = itemView.findViewById(ViewIds.item_text)
    }


    /**
     * Only sets the flag and reports the item; the row's colours change the next time it is bound.
     */
    private fun onItemClicked(item: SubsectionItem?, view: View) {
        item?.isActive = true

        onTextCallback(item)
    }

    override fun onBindViewHolder(holder: ViewHolder, @SuppressLint("RecyclerView") position: Int) {
        val item = items?.get(position)
        holder.textView.text = item?.getName()

        // Resets to white, regular text first, because holders are reused and may still show a
        // previous row's highlight.
        holder.textView.setTextColor(holder.itemView.context.getColor(AppColors.white))
        holder.textView.setTypeface(Typeface.DEFAULT)

        // Any item whose name differs from selectedValue loses its active flag. For example, with
        // selectedValue Drama, an active Comedy item is cleared and shown in white.
        if(!item?.getName().equals(selectedValue)) {
            item?.isActive = false
        }

        if (item!=null && item.isActive==true) {
            holder.textView.setTextColor(holder.itemView.context.getColor(AppColors.brand_d_stv_primary_blue))
            holder.textView.setTypeface(holder.textView.getTypeface(), Typeface.BOLD)
        }

        holder.textView.setOnClickListener{ view ->
            onItemClicked(item, view)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(ResourceIds.item_textview, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }
}
