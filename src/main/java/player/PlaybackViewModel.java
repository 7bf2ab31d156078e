package player;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import app.network2.NetworkProvider;

import com.seltetor.now.android.model.videoquality.VideoQuality;

import java.util.List;

import settings.SettingsRepository;

/**
 * <p> ViewModel class holding the playback position and the selected playback quality
 * </p>
 */

public class PlaybackViewModel extends ViewModel
{

	/**
	 * Starts with nothing passed to it, so a quality appears here only after setQuality.
	 */
	private MutableLiveData<VideoQuality> quality = new MutableLiveData<>();
	private final SettingsRepository repository;

	/**
	 * Seeded from the stored playback position when the ViewModel is built.
	 */
	private MutableLiveData<Long> position = new MutableLiveData<>();

	public PlaybackViewModel()
	{
		// Shared settings store from the NetworkProvider singleton, so every instance reads the
		// same saved values.
		repository = NetworkProvider.INSTANCE.getSettingsStore();
		position.setValue(repository.getPlaybackPosition());
	}


	@Override
	protected void onCleared()
	{
		super.onCleared();
	}


	/**
	 * @return A list of qualities available for playback
	 */
	public List<VideoQuality> getQualities()
	{
		// Read from the repository on each call rather than cached in this ViewModel.
		return this.repository.getVideoQualities();
	}


	/**
	 * @return A live data for position.
	 */
	public MutableLiveData<Long> getPosition()
	{
		return position;
	}

	/**
	 * @return The currently set playback quality
	 */
	public VideoQuality getQuality()
	{
		// Gives only what was last passed to setQuality, never the repository's list.
		return quality.getValue();
	}

	/**
	 * @param pos The position to save
	 */
	public void setPosition(Long pos)
	{
		position.setValue(pos);
	}

	/**
	 * @param qualityName The quality to save
	 */
	public void setQuality(VideoQuality qualityName)
	{
		this.quality.setValue(qualityName);
	}

}
