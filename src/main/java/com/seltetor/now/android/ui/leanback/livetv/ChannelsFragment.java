package com.seltetor.now.android.ui.leanback.livetv;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.Pair2;
import app.ads.EventTextUtils;
import app.ads.ViewUtils;
import app.base.StringUtils;
import app.injection.ServiceLocator;
import app.resources7.LayoutIds;
import app.resources7.StringResources;
import app.resources7.ViewIds;

import catchup.ItemEventListener;

import com.seltetor.now.android.pojos.ChannelGenreItem;
import com.seltetor.now.android.pojos.ChannelItem;
import com.seltetor.now.android.pojos.EpgSection;
import com.seltetor.now.android.pojos.rest.epg.EventDto;
import com.seltetor.now.android.views.PreCachingLinearLayoutManager;

import epg.ChannelsState;
import epg.EpgViewModel;
import epg.RecyclerConfig;
import epg.SectionsState;

import errorstate.ErrorStateView;

import timber.log.Timber;

import playback2.ErrorReporter;

import selection.EmptyViewObserver;
import selection.SelectionListener;

import shortcut.MenuEntry;

import app.playback3.PlayerListener.QueryOptions;

import ui.eventinfo.ExtendedEventInfoFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Live TV screen. A genre row picks the section, a list shows its channels, and a panel shows
 * details of the focused channel.
 */
public class ChannelsFragment extends Fragment {
	private ChannelAdapter channelAdapter;
	private GenreAdapter genreAdapter;
	private EpgViewModel viewModel;

	//views
	private ConstraintLayout contentLayout;
	private View progressContainer;
	private ErrorStateView retryScreen;

	private TextView currentEventTitleView;
	private TextView currentEventRatingView;
	private TextView currentEventDescriptionView;
	private TextView currentEventTimeView;

	private Button nextEventButton;
	private RecyclerView genreRecyclerView;

	private TextView noDataView;

	/**
	 * Shared base options for analytics and playback. Per-event values are set on copies, while a
	 * section change updates this shared builder.
	 */
	private QueryOptions eventBuilder = new QueryOptions().setDeviceId("Live TV");

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		final View view = inflater.inflate(LayoutIds.fragment_tv_channels, container, false);
		viewModel = new ViewModelProvider(this).get(EpgViewModel.class);
		contentLayout = view.findViewById(ViewIds.channels_constraint_layout);
		progressContainer = view.findViewById(ViewIds.channels_progress);
		currentEventTitleView = view.findViewById(ViewIds.channels_current_event_title);
		currentEventRatingView = view.findViewById(ViewIds.channels_current_event_rating);
		currentEventDescriptionView = view.findViewById(ViewIds.channels_current_event_description);
		currentEventTimeView = view.findViewById(ViewIds.channels_current_event_time_info);
		nextEventButton = view.findViewById(ViewIds.channels_next_event_more_button);
		noDataView = view.findViewById(ViewIds.text_view_no_data);
		nextEventButton.setOnClickListener(this::onNextEventClick);
		channelAdapter = new ChannelAdapter(getContext(), new ItemEventListener<ChannelAdapter.ChannelViewHolder>() {

                @Override
                public void onItemSelected(ChannelAdapter.ChannelViewHolder holder) {
                    // A copy is used, so the profile id set here never sticks to the shared
                    // builder.
                    final QueryOptions options = eventBuilder.copy().setProfileId(currentEventTitleView.getText().toString());
                    ServiceLocator.getInstance().getPlaybackNavigator(requireActivity()).playLiveChannel(holder.getItem(), options, null);
                    ServiceLocator.getInstance().getAnalytics().onChannelClick(holder.getItem(), options);
                }

                @Override
                public boolean onItemLongPressed(ChannelAdapter.ChannelViewHolder holder) {
                    return false;
                }
            },
				this::onChannelFocused);

		genreRecyclerView = view.findViewById(ViewIds.channel_genre_filter);
		final PreCachingLinearLayoutManager layout = (PreCachingLinearLayoutManager) genreRecyclerView.getLayoutManager();
		layout.addFocusKeyCodes(View.FOCUS_LEFT, View.FOCUS_RIGHT);
		genreAdapter = new GenreAdapter(new SelectionListener<GenreAdapter.GenreViewHolder>() {
			@Override
			public void onSelected(GenreAdapter.GenreViewHolder holder, Object payload) {
				Timber.d("GENRE EXT onMenuFocused() called with: holder = [%s]", holder.getAdapterPosition());
			}

			@Override
			public void onDeselected(GenreAdapter.GenreViewHolder holder, Object payload) {
				final EpgSection section = holder.getSection();
                eventBuilder.setCountryCode(section.getName());
                ServiceLocator.getInstance().getAnalytics().onStatusChanged(section.getName());
				clearEventViews();
				viewModel.selectSection(section);
			}
		});
		genreRecyclerView.setAdapter(genreAdapter);

        RecyclerView channelsView = view.findViewById(ViewIds.channels_current_events);
        RecyclerConfig.configureDefault(channelsView, channelAdapter);
        channelAdapter.registerAdapterDataObserver(new EmptyViewObserver(noDataView, channelAdapter));

		// Both observers drive the same progress and error views, so whichever state arrives last
		// decides what is visible.
		viewModel.getChannels().observe(getViewLifecycleOwner(), this::onChannelsStateChanged);
		viewModel.getSections().observe(getViewLifecycleOwner(), this::onEpgStateChanged);

		final View errorStateView = view.findViewById(ViewIds.channels_retry_screen);

		retryScreen = new ErrorStateView(errorStateView);

		retryScreen.setAlertTitle(getString(StringResources.live_tv));

		retryScreen.setRetryListener(this::onRetryClick);
		return view;
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		ViewUtils.cancelPendingTouches(getView());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

    @Override
    public void onResume() {
        super.onResume();
    }

	@Override
	public void onStart() {
		super.onStart();
        ServiceLocator.getInstance().getAnalytics().onStatusChanged(null);
	}

	private void onChannelFocused(ChannelAdapter.ChannelViewHolder holder, View view, boolean gainFocus) {
		showChannelDetails(holder.getItem());
	}

	private void clearEventViews() {
		currentEventTitleView.setText(null);
		currentEventRatingView.setText(null);
		currentEventDescriptionView.setText(null);
		currentEventTimeView.setText(null);
		nextEventButton.setText(null);
		nextEventButton.setVisibility(View.GONE);
	}

	private void onNextEventClick(View view) {
		if (isRemoving() || isDetached()) return;
		// The tag holds the ChannelItem, not the next event. showChannelDetails sets it whenever
		// it makes the button visible.
		final ChannelItem nextEventTag = (ChannelItem) nextEventButton.getTag();

		ExtendedEventInfoFragment.show(getChildFragmentManager(), nextEventTag, false, false, false, null);
        ServiceLocator.getInstance().getAnalytics().onChannelClick(nextEventTag, eventBuilder.copy().setProfileId(nextEventButton.getText().toString()));
        ServiceLocator.getInstance().getAnalytics().onEvent(nextEventTag.getName(), "On Next", "Live TV");
	}

	private void onChannelsStateChanged(ChannelsState state) {
		Timber.d("New channel state: %s", state);
		// Returning early means the error and data are only looked at once loading has ended.
		if (state.isLoading()) {
			showProgress(true);
			return;
		}
		showProgress(false);
		Throwable error = state.getError();
		if (error != null) {
			showError(error);
		} else {
			channelAdapter.submitList(state.getChannels());
		}
	}

	private void onEpgStateChanged(SectionsState state) {
		if (state.isLoading()) {
			showProgress(true);
			return;
		}
		showProgress(false);
		Throwable error = state.getError();
		if (error != null) {
			showError(error);
		} else {
			final Pair2<List<EpgSection>, EpgSection> sections = state.getSections();
			showGenres(sections.first, sections.second);
		}
	}

	/**
	 * The refresh comes before hiding the retry screen, so the loading state can take over the
	 * content area.
	 */
	private void onRetryClick(View v) {
		viewModel.refresh();
		retryScreen.hide();
	}

	private void showChannelDetails(ChannelItem item) {
		final EventDto event = item.getCurrentEvent();
		List<String> genres = new ArrayList<>();
		// getGenres() must not be null. An empty list gives an empty tag string, and "News" and
		// "Sport" give "News|Sport".
		for (ChannelGenreItem g : item.getGenres()) {
			genres.add(g.getName());
		}
		final String tagsString = StringUtils.join("|", genres);
		// Without a current event, the panel is cleared first so the previous channel's next-event
		// button and fields don't linger. The rating line then shows the genre tags.
		if (event == null) {
			clearEventViews();
			currentEventTitleView.setText(item.getName());
			currentEventRatingView.setText(tagsString);
			currentEventDescriptionView.setText(item.getDescription());
			currentEventTimeView.setText(getString(StringResources.livetv_event_info_unavailable));
		} else {
			bindEventTitle(event, currentEventTitleView);
			currentEventRatingView.setText(event.getRating());
			currentEventDescriptionView.setText(event.getLongSynopsis());

			currentEventTimeView.setText(EventTextUtils.getTimeRangeText(event, requireContext()));
		}

		EventDto nextEvent = item.getNextEvent();

		if (nextEvent != null) {
			nextEventButton.setText(getString(StringResources.livetv_onnext_event_name, nextEvent.getTitle()));
			nextEventButton.setTag(item);
			nextEventButton.setVisibility(View.VISIBLE);
		} else {
			nextEventButton.setVisibility(View.GONE);
		}

		currentEventTitleView.setVisibility(View.VISIBLE);
	}

	/**
	 * selectedSection must not be null. If it isn't in the list, no genre is marked, but the
	 * country code is still set.
	 */
	private void showGenres(List<EpgSection> sections, EpgSection selectedSection) {
        eventBuilder.setCountryCode(selectedSection.getName());
		genreAdapter.submitList(sections);
		final int selectedPosition = sections.indexOf(selectedSection);
		if (selectedPosition > -1) {
			genreAdapter.selectPosition(selectedPosition);
		}

	}

	/**
	 * Season info needs both numbers above zero, so season 2, episode 0 is shown as if it had no
	 * season. The four branches cover each mix of season info and episode title.
	 */
	private void bindEventTitle(EventDto dto, TextView titleView) {

		final int seasonNumber = dto.getSeasonNumber();
		final int episodeNumber = dto.getEpisodeNumber();
		final boolean hasSeasonInfo = seasonNumber > 0 && episodeNumber > 0;

		final String episodeTitle = dto.getEpisodeTitle();
		final boolean hasEpisodeInfo = !TextUtils.isEmpty(episodeTitle);

		if (hasSeasonInfo && hasEpisodeInfo) {
			titleView.setText(getString(StringResources.android_tv_season_episode_title_formatting,
					dto.getTitle(), seasonNumber, episodeNumber, episodeTitle));
		} else if (hasSeasonInfo && !hasEpisodeInfo) {
			titleView.setText(getString(StringResources.android_tv_season_episode_formatting,
					dto.getTitle(), seasonNumber, episodeNumber));
		} else if (!hasSeasonInfo && hasEpisodeInfo) {
			titleView.setText(getString(StringResources.android_tv_episode_title_formatting,
					dto.getTitle(), episodeTitle));
		} else {
			titleView.setText(dto.getTitle());
		}
	}

	/**
	 * An intent from the error builder takes the user to another screen. Otherwise the error is
	 * shown on the retry screen.
	 */
	private void showError(final Throwable e) {
		contentLayout.setVisibility(View.INVISIBLE);
		progressContainer.setVisibility(View.GONE);
		final MenuEntry.Builder builder = new MenuEntry.Builder();
		ErrorReporter.applyErrorState(builder, e, requireContext());

		final MenuEntry entry = builder.build();
		final Intent intent = entry.getIntent();
		if (intent != null) {
			startActivity(intent);
		} else {
			ErrorReporter.handleError(requireContext(), e, retryScreen);
		}
	}

	/**
	 * Hiding progress also hides the retry screen, so showError has to run after
	 * showProgress(false) or its retry screen is hidden at once.
	 */
	private void showProgress(boolean show) {
		Timber.d("showProgress(%b)", show);
		if (show) {
			clearEventViews();
		} else {
			retryScreen.hide();
		}
		contentLayout.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
		progressContainer.setVisibility(show ? View.VISIBLE : View.GONE);
	}
}
