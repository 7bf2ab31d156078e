/*
 * Lists audio languages in a RecyclerView and tracks the selected language by id. Each row binds
 * its language, the current selected id, its position and one shared listener. A tap goes through
 * that listener, which stores the new id, rebinds every row and then reports the language and
 * index to the owner's callback. A null list shows no rows.
 */
package app.player.channels

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.AudioLanguageItemBinding
import com.seltetor.now.android.model.player.AudioLanguage

class AudioLanguageAdapter(
    private val languages: List<AudioLanguage>?,
    private var selectedLanguageId: Int?,
    private val onSelectedCallback: (AudioLanguage, Int) -> Unit) :
    RecyclerView.Adapter<AudioLanguageAdapter.AudioLanguageViewHolder>() {

    /**
     * The id is saved before notifyDataSetChanged so the rebound rows all see the new selection.
     */
    @SuppressLint("NotifyDataSetChanged")
    private val selectionListener: (AudioLanguage, Int) -> Unit = { audioLanguage: AudioLanguage, index: Int ->
        selectedLanguageId = audioLanguage.id
        notifyDataSetChanged()
        onSelectedCallback(audioLanguage, index)
    }

    override fun onBindViewHolder(holder: AudioLanguageViewHolder, position: Int) {
        // When languages is null, getItemCount returns 0, so no row is bound and get is never
        // reached.
        holder.binding.setAudioLanguage(languages?.get(position))
        holder.binding.setSelectedIndex(selectedLanguageId)
        holder.binding.setPosition(position)
        holder.binding.setOnLanguageSelected(selectionListener)
    }

    override fun onCreateViewHolder(parent: ViewGroup,
                                    viewType: Int): AudioLanguageViewHolder {
        val binding = AudioLanguageItemBinding.inflate(LayoutInflater.from(parent.context),
            parent,
            false)
        return AudioLanguageViewHolder(binding)
    }

    override fun getItemCount(): Int = languages?.size ?: 0

    class AudioLanguageViewHolder(
        val binding: AudioLanguageItemBinding
    ) : RecyclerView.ViewHolder(binding.root)
}
