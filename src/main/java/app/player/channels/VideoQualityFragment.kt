/*
 * Lists the available video qualities as the video page of the playback settings dialog and marks
 * the one in effect. A tap stores the pick as the pending quality in the activity-scoped
 * PlaybackViewModel, where the dialog reads it on confirm. The same tap moves the highlight at
 * once.
 */
package app.player.channels

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.StreamingQualityBinding
import com.seltetor.now.android.model.videoquality.VideoQuality
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import player.PlaybackViewModel

/**
 * Fragment to select the video quality of the player.
 */
internal class VideoQualityFragment : Fragment() {

    private val viewModel by activityViewModel<PlaybackViewModel>()

    private lateinit var binding: StreamingQualityBinding

    private var selectedQualityIndex: Int = 0

    private lateinit var streamingQualityAdapter: VideoQualityAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val qualities = viewModel.qualities
        val position = viewModel.position.value
        // The unwrap relies on the dialog adding this tab only when qualities is non-null.
        streamingQualityAdapter = VideoQualityAdapter(qualities!!, position, ::onStreamingQualitySelected)
        // Finds the entry matching the current position. With no match, find gives null, so
        // indexOf yields -1 unless the list itself holds a null.
        selectedQualityIndex = qualities.indexOf(qualities.find { it.value == position })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = StreamingQualityBinding.inflate(inflater, container, false)
        // LiveData used by the layout's binding expressions is observed against this fragment's
        // lifecycle.
        binding.lifecycleOwner = this
        binding.qualityList.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = streamingQualityAdapter
        }

        binding.setQuality(selectedQualityIndex)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        view?.requestLayout()
    }

    private fun onStreamingQualitySelected(quality: VideoQuality, position: Int) {
        viewModel.quality = quality
        binding.setQuality(position)
    }
}
