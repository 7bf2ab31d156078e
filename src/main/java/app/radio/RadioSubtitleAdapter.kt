/*
 * Works like the single-line radio list, but each row shows two texts. The row's label comes from
 * subtitles and its subtitle from entries, alongside the row's value and the current selection. A
 * click records the value, reports the position and rebinds every row. Focus alone toggles each
 * row's checked state.
 */
package app.radio

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.MultiLineRadioButtonItemBinding

/**
 * subtitles and entryValues are indexed by the same position as entries, so both need at least
 * entries.size items.
 */
class RadioSubtitleAdapter(
    private val entries: Array<CharSequence>,
    private val subtitles: Array<CharSequence>,
    private val entryValues: Array<CharSequence>,
    private var selectedValue: CharSequence,
    private val callback: (Int) -> Unit
) : RecyclerView.Adapter<RadioSubtitleAdapter.RadioSubtitleViewHolder>() {

    /**
     * One listener serves all rows. A negative position is ignored. Otherwise the new value is
     * stored first, so the following full rebind hands it to every row as the description.
     */
    @SuppressLint("NotifyDataSetChanged")
    private val itemSelectedListener = { position: Int ->
        if (position >= 0) {
            selectedValue = entryValues[position]
            callback(position)
            notifyDataSetChanged()
        }
    }

    /**
     * Checked mirrors focus, not the stored selection.
     */
    private fun onFocusChanged(holder: RadioSubtitleViewHolder, view: View?, hasFocus: Boolean) {
        holder.binding.setChecked(hasFocus)
    }

    inner class RadioSubtitleViewHolder(val binding: MultiLineRadioButtonItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun getItemCount(): Int = entries.size

    override fun onBindViewHolder(holder: RadioSubtitleViewHolder, position: Int) {
        holder.binding.setLabel(subtitles[position])
        holder.binding.setSubtitle(entries[position])
        holder.binding.setTitle(entryValues[position])
        holder.binding.setDescription(selectedValue)
        holder.binding.setPosition(position)

        // Listeners are rebound on each bind because recycled holders would otherwise keep their
        // earlier row's handlers.
        holder.itemView.setOnFocusChangeListener { view, hasFocus ->
            onFocusChanged(holder, view, hasFocus)
        }
        holder.binding.setClickAction(itemSelectedListener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RadioSubtitleViewHolder =
        RadioSubtitleViewHolder(MultiLineRadioButtonItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
}
