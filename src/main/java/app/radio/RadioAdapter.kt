/*
 * Shows a list preference's choices as single-line radio rows. Each row is bound to its entry
 * text, its value and the currently selected value. A click stores that row's value as the
 * selection, reports the row position through the callback and rebinds every row so each sees the
 * new selection. Focus separately drives each row's checked state.
 */
package app.radio

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.SingleLineRadioButtonItemBinding

/**
 * entryValues is read at the same positions as entries, so it must hold at least entries.size
 * items or binding a row throws.
 */
class RadioAdapter(
    private val entries: Array<CharSequence>,
    private val entryValues: Array<CharSequence>,
    private var selectedValue: CharSequence,
    private val callback: (Int) -> Unit
    ) : RecyclerView.Adapter<RadioAdapter.RadioViewHolder>() {

    /**
     * A single listener is shared by all rows, and the row passes its own position in. Negative
     * positions, such as a stale or unbound row, are ignored. The selection is stored before
     * rebinding, so the full refresh gives every row the new selectedValue as its description.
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
     * The checked state follows focus only, so moving the D-pad onto a row marks it before any
     * click.
     */
    private fun onFocusChanged(holder: RadioViewHolder, view: View, hasFocus: Boolean) {
        holder.binding.setChecked(hasFocus)
    }

    inner class RadioViewHolder(val binding: SingleLineRadioButtonItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun getItemCount(): Int = entries.size

    override fun onBindViewHolder(holder: RadioViewHolder, position: Int) {
        holder.binding.setLabel(entries[position])
        holder.binding.setTitle(entryValues[position])
        holder.binding.setDescription(selectedValue)
        holder.binding.setPosition(position)
        // The listener is set again on every bind because recycled holders keep the listener from
        // their previous row.
        holder.itemView.setOnFocusChangeListener { view, hasFocus ->
            onFocusChanged(holder, view, hasFocus)
        }
        holder.binding.setClickAction(itemSelectedListener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RadioViewHolder =
        RadioViewHolder(SingleLineRadioButtonItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
}
