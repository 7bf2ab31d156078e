/*
 * Lists video qualities in a RecyclerView and remembers the selected one by its value, held in
 * selectedBitrate. Each row binds its quality, that selected value, its position and one shared
 * listener. A tap stores the tapped quality's value, rebinds all rows and then passes the quality
 * and its index to the owner's callback.
 */
package app.player.channels

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.StreamingQualityItemBinding
import com.seltetor.now.android.model.videoquality.VideoQuality

class VideoQualityAdapter(
    private val qualities: List<VideoQuality>,
    private var selectedBitrate: Long?,
    private val onSelectedCallback: (VideoQuality, Int) -> Unit) :
    RecyclerView.Adapter<VideoQualityAdapter.VideoQualityViewHolder>() {

    /**
     * The value is stored before notifyDataSetChanged so every rebound row compares against the
     * new selection.
     */
    @SuppressLint("NotifyDataSetChanged")
    private val selectionListener: (VideoQuality, Int) -> Unit = { videoQuality: VideoQuality, index: Int ->
        selectedBitrate = videoQuality.value
        notifyDataSetChanged()
        onSelectedCallback(videoQuality, index)
    }

    override fun onBindViewHolder(holder: VideoQualityViewHolder, position: Int) {
        // qualities is non-null, so each position indexes it directly.
        holder.binding.setVideoQuality(qualities[position])
        holder.binding.setQualityId(selectedBitrate)
        holder.binding.setPosition(position)
        holder.binding.setOnQualitySelected(selectionListener)
    }

    override fun onCreateViewHolder(parent: ViewGroup,
                                    viewType: Int): VideoQualityViewHolder {
        val binding = StreamingQualityItemBinding.inflate(LayoutInflater.from(parent.context),
            parent,
            false)
        return VideoQualityViewHolder(binding)
    }

    override fun getItemCount(): Int = qualities.size

    class VideoQualityViewHolder(
        val binding: StreamingQualityItemBinding
    ) : RecyclerView.ViewHolder(binding.root)
}
