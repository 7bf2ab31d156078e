/*
 * Shows the audio language picker, using an AudioLanguageViewModel scoped to the host activity.
 * onCreate takes a one-time snapshot of the languages and the selected language, builds the
 * adapter and works out the starting row. onCreateView runs after it, attaches that adapter and
 * marks the starting row. A tap in the adapter reaches onAudioLanguageSelected, which updates the
 * view model and the binding.
 */
package app.player.channels

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.AudioLanguageBinding
import audio.viewmodel.AudioLanguageViewModel
import com.seltetor.now.android.model.player.AudioLanguage
import org.koin.androidx.viewmodel.ext.android.activityViewModel

class AudioLanguageFragment : Fragment() {
    private lateinit var binding: AudioLanguageBinding
    private var selectedIndex: Int = 0
    private lateinit var audioLanguageAdapter: AudioLanguageAdapter

    private val viewModel: AudioLanguageViewModel by activityViewModel()

    private fun onAudioLanguageSelected(language: AudioLanguage, index: Int) {
        viewModel.selectLanguage(language)
        binding.setSelectedLanguage(index)
        // selectedIndex keeps its onCreate value, so audio is switched off only when the tapped
        // row is the starting one. Starting at row 2, tapping row 2 passes false and tapping row 0
        // passes true.
        viewModel.setAudioEnabled(!(selectedIndex == index))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val list = viewModel.observeAudioLanguages().value
        // With no selected language, the id falls back to 0.
        val selectedLanguageId = viewModel.observeSelectedLanguage().value?.id ?: 0
        audioLanguageAdapter = AudioLanguageAdapter(list, selectedLanguageId, ::onAudioLanguageSelected)
        if (list != null) {
            // If no language has that id, firstOrNull gives null and indexOf returns -1.
            selectedIndex = list.indexOf(list.firstOrNull { language: AudioLanguage -> language.id == selectedLanguageId })
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?): View {

        binding = AudioLanguageBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = this
        binding.languageList.layoutManager = LinearLayoutManager(context)
        binding.languageList.adapter = audioLanguageAdapter
        binding.setSelectedLanguage(selectedIndex)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        view?.requestLayout()
    }
}
