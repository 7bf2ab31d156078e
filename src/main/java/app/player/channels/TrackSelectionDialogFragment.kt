/*
 * Runs the playback settings dialog. It decides which tabs to show, hosts their pages in a
 * ViewPager2 with matching labels, and reports the outcome through the okay or cancel callback.
 * The pages share the activity-scoped PlaybackViewModel and AudioLanguageViewModel with this
 * dialog, so a choice made inside a page is read here only on confirm. onCreate must fill
 * tabTitles before onViewCreated hands that list to the pager.
 */
package app.player.channels

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDialog
import androidx.fragment.app.DialogFragment
import app.binding.PlaybackSettingsBinding
import app.injection.ServiceLocator
import app.network2.NetworkProvider
import app.resources3.ResourceIds
import app.resources3.StringIds
import app.resources3.StyleIds
import audio.viewmodel.AudioLanguageViewModel
import com.seltetor.now.android.model.player.AudioLanguage
import com.google.android.exoplayer2.Tracks
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import player.PlaybackViewModel

internal class TrackSelectionDialogFragment(
    private val tracks: Tracks = Tracks.EMPTY,
    private val onOkayCallback: (quality: Int, audioLanguage: AudioLanguage?) -> Unit = { _, _ -> },
    private val onCancelCallback: () -> Unit = {}
) : DialogFragment(), View.OnClickListener {

    private lateinit var binding: PlaybackSettingsBinding

    /**
     * Filled in onCreate with video before audio. The pager and configureTab both index into this same
     * list, so pages and labels stay aligned.
     */
    private var tabTitles = mutableListOf<String>()

    private val videoQualityViewModel by activityViewModel<PlaybackViewModel>()
    private val audioViewModel by activityViewModel<AudioLanguageViewModel>()

    private val analytics = ServiceLocator.getContainer().analytics()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Made again by the fragment manager, the dialog has lost its caller's tracks and
        // callbacks, so it closes; the caller opens a new one.
        if (savedInstanceState != null) {
            dismiss()
            return
        }

        // The video tab is offered only when qualities exist, and VideoQualityFragment relies on
        // this when it unwraps them.
        if (videoQualityViewModel.qualities != null)
            tabTitles.add(resources.getString(StringIds.playback_settings_video_title))

        // Tracks are pushed into the audio view model first, so the audio tab appears only if the
        // language list observed afterwards is non-null.
        if (NetworkProvider.getSettingsStore().isAudioLanguageSelectionEnabled()) {
            audioViewModel.updateTracks(tracks)
            if (audioViewModel.observeAudioLanguages().value != null) {
                tabTitles.add(resources.getString(StringIds.playback_settings_audio_title))
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = PlaybackSettingsBinding.inflate(inflater, container, false)
            .apply {
                okButton.setOnClickListener(this@TrackSelectionDialogFragment)
                cancelButton.setOnClickListener(this@TrackSelectionDialogFragment)
            }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.viewPager.adapter = PlaybackSettingsPagerAdapter(
            requireActivity(),
            tabTitles
        )

        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab: TabLayout.Tab, position: Int ->
            configureTab(tab, position)
        }.attach()

    }

    // Either button runs its handler before the dialog closes. dismiss() does not call onCancel,
    // so the cancel path runs once.
    override fun onClick(v: View) {
        when (v) {
            binding.okButton -> onConfirmClicked()
            binding.cancelButton -> onCancelClicked()
        }
        dismiss()
    }

    // Cancelling without a button, for example with the back key, takes the same path as the
    // cancel button.
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        onCancelClicked()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        return AppCompatDialog(requireContext(), StyleIds.TrackSelectionDialogThemeOverlay)
            .apply {
                setTitle(StringIds.playback_settings_dialogue_title)
            }
    }

    /**
     * Called when the _cancel_ button is pressed on the dialog
     */
    private fun onCancelClicked() {
        analytics.onPlayerMessage("", "Cancel Video Quality Selection", "Live TV")
        // Clearing the pending quality keeps an unconfirmed pick from carrying into the next
        // dialog.
        videoQualityViewModel.quality = null
        onCancelCallback()
    }

    /**
     * Called when the _confirm_ button is pressed on the dialog
     */
    private fun onConfirmClicked() {

        // quality is the page's pending pick, while position holds the quality in effect.
        val selectedQuality = videoQualityViewModel.quality
        val selectedQualityValue = selectedQuality?.value
        val currentQuality = videoQualityViewModel.position.value
        val selectedAudioLanguage = audioViewModel.observeSelectedLanguage().value

        // This is logged only for an actual change; picking the current quality, or nothing, sends
        // no event.
        if (selectedQualityValue != null && currentQuality != null && selectedQualityValue != currentQuality)
            analytics.onPlayerMessage("", "Video Quality Selected", "Live TV")

        if (selectedAudioLanguage != null && audioViewModel.observeAudioEnabled().value == true)
            analytics.onPlayerMessage("", "Player language <" + selectedAudioLanguage.audioDisplayName + ">", "Live TV")
        
        // The flag is reset only after being read for analytics above, so moving this call earlier
        // would suppress the language event.
        audioViewModel.setAudioEnabled(false)

        if (selectedQualityValue != null)
            videoQualityViewModel.position.value = selectedQualityValue

        // Falls back to the quality in effect: with no pick and a current value of 3, the callback
        // gets 3. With neither value, the okay callback is not invoked.
        val position = selectedQualityValue?.toInt()
            ?: currentQuality?.toInt()

        if (position != null)
            onOkayCallback(position, selectedAudioLanguage)
    }

    /**
     * @see [TabLayoutMediator.TabConfigurationStrategy.onConfigureTab]
     */
    private fun configureTab(tab: TabLayout.Tab, position: Int) {
        // position indexes the same list the pager was built from, so each label matches its page.
        tab.setText(tabTitles[position])
        tab.setCustomView(ResourceIds.custom_layout_tab_text)
    }
}
