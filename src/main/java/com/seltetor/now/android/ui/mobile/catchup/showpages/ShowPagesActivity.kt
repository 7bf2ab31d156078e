/*
 * Shows the detail page for a catch-up show or movie, opened from inside the app or from a deep
 * link, and starts playback, casting or downloads from it. onCreate inflates the binding, builds
 * ShowPagesViewModel, hands it the intent and then subscribes to its LiveData. Content states
 * choose one of three layouts: the show layout, or on a landscape tablet the series or movie
 * layout. Error events, bitrate prompts and snackbar messages each have their own observer. A
 * watch click runs through playVideo, validateAndPlay and startPlayback, which try a connected
 * cast session first, then a completed download, and otherwise stream the video with its ad
 * request. Delayed bookmark events and a local picture-in-picture exit broadcast refresh the page,
 * and onDestroy releases both subscriptions.
 */
package com.seltetor.now.android.ui.mobile.catchup.showpages

import org.threeten.bp.Duration
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.Keep
import androidx.appcompat.widget.Toolbar
import androidx.core.app.TaskStackBuilder
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import app.config.EditorialGroupAdapter
import app.config.EditorialPagerAdapter

import app.events.EventBus

import analytics.player.TrackingSection
import app.ads.DialogHelper
import app.ads.ImageUrls
import app.ads.ShareUtils
import app.binding.ShowPagesActivityBinding
import app.guide.BitrateAdapter
import app.injection.ServiceLocator
import app.rx.LoggingRxObserver
import app.rx.ResultHolder
import app.catchup.ui.BitrateSelectionDialogFragment
import app.video.format.VideoFormatter
import errorstate.ErrorStateView
import playback.StreamKeyMapper
import playback2.ErrorReporter
import timber.log.Timber
import kotlin.time.Duration.Companion.seconds

import com.airbnb.deeplinkdispatch.DeepLink
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.seltetor.now.android.model.adsModel.AdRequestModel
import app.ads.PlayerMetadataMapper
import com.seltetor.now.android.pojos.CatchupDetails
import com.seltetor.now.android.pojos.ProgramItem
import com.seltetor.now.android.pojos.VideoItem
import com.seltetor.now.android.presentation.downloads.DownloadBitrateSelection
import com.seltetor.now.android.presentation.video.exo.VideoMetadata
import com.seltetor.now.android.repository.common.CountryBlockedException
import com.seltetor.now.android.repository.common.DeviceDeregistrationLimitReachedException
import com.seltetor.now.android.repository.common.DeviceRegisteredToAnotherUserException
import com.seltetor.now.android.repository.common.DeviceRegistrationLimitReachedException
import com.seltetor.now.android.repository.common.MissingConnectIdException
import com.seltetor.now.android.repository.common.UserNotEligibileException
import com.seltetor.now.android.repository.realm.data.EditorialGroup
import com.seltetor.now.android.repository.realm.data.EditorialItem
import com.seltetor.now.android.repository.remote.json.downloadmanager.DownloadErrorResponseDto
import com.seltetor.now.android.ui.mobile.catchup.VodBaseVideoPlayerActivity
import com.seltetor.now.android.ui.mobile.downloads.DownloadsActivity
import com.seltetor.now.android.ui.mobile.player.PlayerActivity
import com.seltetor.now.android.ui.mobile.search.SearchResultActivity
import com.seltetor.now.android.views.WrapContentHeightViewPager
import com.seltetor.player.dto.PlayerVideoMetaData
import com.seltetor.player.ui.activity.DstvControllerActivity
import com.velraro.android.connectlitecontrols.exceptions.CredentialsInvalidException
import com.google.android.exoplayer2.offline.StreamKey
import com.google.android.gms.cast.framework.CastButtonFactory
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayout

import common.ActivityCleanup

import java.io.IOException
import java.util.ArrayList
import java.util.Collections
import java.util.concurrent.TimeUnit

import resources.R

import retrofit2.HttpException

import util.DurationConverter

import viewmodel.ShowPagesViewModelFactory

/**
 * Implements BitrateAdapter.BitrateListener so that a choice made in the bitrate dialog arrives in
 * onDownloadRequested and continues in downloadWithBitrate.
 */
class ShowPagesActivity : VodBaseVideoPlayerActivity(),
  BitrateAdapter.BitrateListener {

  /**
   * Assigned first in onCreate. Almost every other member reads it, so nothing that touches the
   * views may run before inflation.
   */
  private lateinit var binding: ShowPagesActivityBinding
  private lateinit var viewModelFactory: ShowPagesViewModelFactory
  /**
   * Obtained through ViewModelProvider in initViewModel, so a configuration change returns the
   * same instance with its LiveData values intact.
   */
  internal lateinit var viewModel: ShowPagesViewModel
  /**
   * Holds the latest watch button text, used as the tracked label on watch clicks. It stays empty
   * until watchButtonText emits, and showPagesWatchClick then falls back to
   * settingsStore.watchButtonWatch.
   */
  private var watchResumeState: String = ""
  private var bookmarkDisposable: Disposable? = null
  /**
   * A single shared instance, so registering it again on each bookmark event adds nothing.
   * LiveData ignores an observer already attached to the same owner.
   */
  private val bookmarkStateObserver = Observer<ShowPagesViewModel.ContentState> { viewState ->
    renderLoadedState(viewState)
  }
  /**
   * Registered in onCreate for the "pip-exit-broadcast" action and unregistered in onDestroy. Each
   * broadcast reloads the state of the currently loaded video, if there is one.
   */
  private val pipExitReceiver = object : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent) {
      refreshVideoState()
    }
  }

  /**
   * Either view may be null because the layouts differ. A null view skips its request, and the
   * other image still loads.
   */
  private fun loadImages(details: CatchupDetails?, billboardView: ImageView?, channelLogoView: ImageView?) {
    if (billboardView != null) {
      // Glide shows the placeholder while loading and the error drawable when loading fails. It
      // uses the fallback when the URL is null, which also covers missing details, video or
      // images.
      Glide.with(baseContext)
        .load(details?.video?.images?.billboard)
        .placeholder(R.drawable.tv_guide_black)
        .error(R.drawable.dstv_catch_up_16by9)
        .fallback(R.drawable.dstv_catch_up_16by9)
        .into(billboardView)
    }
    if (channelLogoView != null) {
      // No placeholder or fallback is set for the channel logo, so the view shows nothing until
      // the image arrives.
      Glide.with(baseContext).load(ImageUrls.getChannelImageUrl(details?.channel)).into(channelLogoView)
    }
  }

  private fun loadShowLogo(details: CatchupDetails?, logoView: ImageView?, titleView: TextView?) {
    // A page without a program uses the video's logo, a series the program's.
    val showLogo = if (viewModel.contentStateLiveData.value?.hasProgram() == false) {
      details?.video?.images?.showLogo
    } else {
      details?.program?.images?.showLogo
    }
    // With no logo URL or no view, no request is made and the visibility of both views stays as it
    // was.
    if (showLogo != null && logoView != null) {
      // Converts dp to pixels for the current density. For example, at density 2.0 the logo is
      // requested at 534 by 160 pixels.
      val width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 267.0f, resources.displayMetrics).toInt()
      val height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80.0f, resources.displayMetrics).toInt()
      Glide.with(baseContext)
        .load(showLogo)
        .override(width, height)
        .listener(object : RequestListener<Drawable> {
          override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Drawable>,
            isFirstResource: Boolean
          ): Boolean {
            // no logo image available: fall back to the title text
            titleView?.visibility = View.VISIBLE
            logoView.visibility = View.GONE
            // Returning false lets Glide go on handling the failure on the target itself. This
            // listener only switches visibilities.
            return false
          }

          override fun onResourceReady(
            resource: Drawable,
            model: Any,
            target: Target<Drawable>?,
            dataSource: DataSource,
            isFirstResource: Boolean
          ): Boolean {
            // The logo and the text title are mutually exclusive: whichever the load result allows
            // is shown.
            titleView?.visibility = View.GONE
            logoView.visibility = View.VISIBLE
            return false
          }
        })
        .into(logoView)
    }
  }

  /**
   * Analytics for editorial actions. Nothing is sent until the content state holds catch-up
   * details.
   */
  fun submitDetailsFrom(action: String, label: String) {
    viewModel.contentStateLiveData.value?.catchUpDetails?.let { details ->
      viewModel.trackEditorialEvent(action, label, details)
    }
  }

  /**
   * Fills the show layout's text views. It is used for the loaded video and again when resumeState
   * points at a different episode.
   */
  fun bindVideoTextFrom(video: VideoItem?) {
    binding.durationText?.text = VideoFormatter.buildRuntimeAndAge(applicationContext, video)
    binding.titleText?.text = VideoFormatter.buildDetailSubtitleHtml(applicationContext, video)
    binding.synopsisText?.text = video?.synopsis
    binding.genreText?.text = video?.displayItemDetailedTitle
  }

  /**
   * Same role as bindVideoTextFrom, but for the views inside the series layout's episodes binding.
   */
  fun bindMovieTextFrom(video: VideoItem) {
    binding.episodesBinding?.subheadingView?.text = video.displayItemDetailedTitle
    binding.episodesBinding?.titleView?.text = VideoFormatter.buildRuntimeAndAge(applicationContext, video)
    binding.episodesBinding?.descriptionView?.text = video.synopsis
  }

  override fun loadPlaybackContent() {
    TODO("Not yet implemented")
  }

  override fun showDetails(details: CatchupDetails) {
    TODO("Not yet implemented")
  }

  /**
   * Builds the pager with the Episodes tab always first. A More like this tab is appended later,
   * when editorialGroups emits.
   */
  private fun setupEpisodesTabs(
    videos: List<VideoItem>,
    viewPager: WrapContentHeightViewPager?,
    tabLayout: TabLayout?
  ) {
    val pagerAdapter = EditorialPagerAdapter(supportFragmentManager)
    // The cast requires that the season's list is really an ArrayList; any other List
    // implementation throws ClassCastException here.
    pagerAdapter.addFragment(
      EpisodesFragment.newInstance(videos as ArrayList<VideoItem>),
      getString(R.string.show_pages_episodes_tab_heading)
    )
    //bind more like tab
    viewModel.editorialGroups
      .observe(this@ShowPagesActivity) { groups ->
        // the tab is not added to the landscape tablet layout
        if ((!viewModel.isLandscape(resources.configuration.orientation) && viewModel.isTabletLayout()) ||
          !viewModel.isTabletLayout()
        ) {
          // Requiring count == 1 means repeated emissions of editorialGroups cannot add a second
          // More like this tab. With two tabs present, count is 2 and the block is skipped.
          if (groups.isNotEmpty() && viewModel.hasMoreLikeThis(groups) && pagerAdapter.count == 1) {
            pagerAdapter.addFragment(
              MoreLikeThisFragment.newInstance(groups as ArrayList<EditorialGroup>),
              getString(R.string.show_pages_more_like_this_tab_heading)
            )
            // After the adapter changes, the tab layout is relinked and restyled so the new tab
            // also gets a custom styled text view.
            pagerAdapter.notifyDataSetChanged()
            tabLayout?.setupWithViewPager(viewPager)
            setupTabs(tabLayout)
          }
        }
      }

    // Initial wiring with only the Episodes tab. The observer above extends it when groups arrive.
    viewPager?.adapter = pagerAdapter
    tabLayout?.setupWithViewPager(viewPager)
    setupTabs(tabLayout)
  }

  /**
   * Replaces every tab's view with a single-line, centred TextView carrying the tab's text. The
   * first tab is styled as selected and the rest as unselected.
   */
  private fun setupTabs(tabLayout: TabLayout?) {
    if (tabLayout != null) {
      (0 until tabLayout.tabCount).forEach { i ->
        tabLayout.getTabAt(i)?.let { tab ->
          val tabTextView = TextView(this)
          tab.setCustomView(tabTextView)
          tabTextView.setWidth(-2)
          tabTextView.setHeight(-2)
          tabTextView.text = tab.text
          tabTextView.setLines(1)
          tabTextView.gravity = Gravity.CENTER_HORIZONTAL
          // Index 0 gets the selected style because that is the page the pager shows first.
          styleTab(tabTextView, i == 0)
        }
      }
    }

    addTabSelectionListener(tabLayout)
  }

  private fun addTabSelectionListener(tabLayout: TabLayout?) {
    // Makes the selection indicator as wide as the tab content rather than the whole tab.
    tabLayout?.setTabIndicatorFullWidth(false)

    if (tabLayout != null) {
      // The listener restyles tabs as the selection moves. Reselecting a tab keeps it bold.
      tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(selectedTab: TabLayout.Tab) {
          styleTabText(tabLayout, selectedTab, true)
        }

        override fun onTabUnselected(unselectedTab: TabLayout.Tab) {
          styleTabText(tabLayout, unselectedTab, false)
        }

        override fun onTabReselected(tab: TabLayout.Tab) {
          styleTabText(tabLayout, tab, true)
        }
      })
    }
  }

  /**
   * Assumes that the TabLayout's first child is the strip holding one ViewGroup per tab, in tab
   * order. Every TextView directly inside the tab's view is restyled, which includes the custom
   * view set in setupTabs.
   */
  private fun styleTabText(layout: TabLayout, tab: TabLayout.Tab, selected: Boolean) {
    val tabStrip = layout.getChildAt(0) as ViewGroup
    val tabView = tabStrip.getChildAt(tab.position) as ViewGroup
    for (i in 0 until tabView.childCount) {
      val child = tabView.getChildAt(i)
      if (child is TextView) {
        styleTab(child, selected)
      }
    }
  }

  /**
   * Both states use the same medium font family and differ only in text appearance and bold or
   * normal typeface.
   */
  private fun styleTab(textView: TextView, selected: Boolean) {
    textView.gravity = Gravity.CENTER_HORIZONTAL
    if (selected) {
      textView.setTextAppearance(R.style.TabLayoutBoldTextSize)
      textView.setTypeface(ResourcesCompat.getFont(applicationContext, R.font.font_family_medium), Typeface.BOLD)
    } else {
      textView.setTextAppearance(R.style.TabLayoutNormalTextSize)
      textView.setTypeface(ResourcesCompat.getFont(applicationContext, R.font.font_family_medium), Typeface.NORMAL)
    }
  }

  /**
   * Defaults to the show layout's toolbar; the series and movie layouts pass their own. The
   * navigation icon runs onBackPressed.
   */
  private fun setupToolbar(toolbar: Toolbar? = binding.toolbar) {
    setSupportActionBar(toolbar)
    supportActionBar?.let { bar ->
      bar.setDisplayHomeAsUpEnabled(true)
      bar.setHomeButtonEnabled(true)
      toolbar?.setNavigationOnClickListener { onBackPressed() }
    }
  }

  /**
   * Must run after the binding is inflated, because the view model is handed to the binding for
   * data binding.
   */
  private fun initViewModel() {
    viewModelFactory = ShowPagesViewModelFactory(application)
    viewModel = ViewModelProvider(this, viewModelFactory).get(ShowPagesViewModel::class.java)
    binding.setViewModel(viewModel)
  }

  object DeeplinkIntents {

    @Keep
    @DeepLink(
      "http://media.example/catchup/video/{video_id}",
      "https://media.example/catchup/video/{video_id}",
      "mediaapp://media.example/catchup/video/{video_id}",
      "https://media.example/catchup/program/{program_id}",
      "http://media.example/catchup/program/{program_id}",
      "mediaapp://media.example/catchup/program/{program_id}"
    )
    /**
     * The deep link bundle carries the path values, such as video_id, which initPlayback later
     * reads from the intent extras. The navigator builds the back stack that leads to this
     * activity.
     */
    @JvmStatic
    fun deepLinkTask(context: Context, bundle: Bundle?): TaskStackBuilder =
      ServiceLocator.getContainer()
        .getNavigator(
          context.applicationContext
        ).createTaskStack(ShowPagesActivity::class.java, bundle)
  }

  /**
   * This section is passed to every buildVideoMetadata call here and so tags the metadata of all
   * playback started from this page.
   */
  override fun getSourceScreen() = TrackingSection.CATCHUP

  fun getPlayerRequestCode(): Int = 1

  override fun getViewMode(): Int = 1


  /**
   * Loads details for a valid link. Otherwise it shows the failed link in a dialog; a null
   * failedDeepLink shows nothing.
   */
  private fun handlePlaybackRequest(c: ShowPagesViewModel) {
    if (c.isDeepLinkValid()) {
      c.loadDetails()
    } else {
      c.failedDeepLink()?.let { showDeepLinkError(it) }
    }
  }

  /**
   * Sends the video to the connected cast session. A live stream gets the largest possible
   * Duration instead of the resume position.
   */
  private fun castRemoteMedia(
    content: VideoItem,
    program: ProgramItem?,
    startPosition: Duration
  ) {
    castPresenter.loadRemoteMedia(
      if (isLive()) Duration.ofSeconds(Long.MAX_VALUE) else Duration.from(startPosition),
      viewModel.buildVideoMetadata(content, program, getSourceScreen()),
      buildPlaybackParams(), null
    )
  }

  private fun startPlaybackIfReady(c: ShowPagesViewModel) {
    // A program or video id loads details directly; otherwise a video deep link without an id
    // shows its error.
    if (c.isDeepLinkValid()) {
      c.loadDetails()
    } else {
      // An invalid link falls through to initPlayback, which acts only for video deep links.
      initPlayback(c)
    }
  }

  /**
   * Stores the video_id extra on the view model and then checks validity again. A link that is
   * still invalid ends in the deep link error dialog, and a non-video link does nothing here.
   */
  private fun initPlayback(c: ShowPagesViewModel) {
    if (c.isVideoDeepLink() == true) {
      c.setVideoId(intent.extras?.getString("video_id"))

      handlePlaybackRequest(c)
    }
  }

  /**
   * Tracks the click with the current watch label, starts playback, and then records the played
   * episode and its index in EpisodesFragment.selection, which the episodes list shares.
   */
  private fun playEpisode(content: VideoItem, details: CatchupDetails, i: Int, state: String) {
    viewModel.trackButtonClick(content, state)
    playVideo(details, content)
    EpisodesFragment.selection = EpisodesFragment.selection.copy(i, content)
  }

  /**
   * Only a landscape tablet uses the split series or movie layouts. Phones and portrait tablets
   * always bind the show layout.
   */
  private fun renderLoadedState(b: ShowPagesViewModel.ContentState) {
    if (viewModel.isLandscape(resources.configuration.orientation) && viewModel.isTabletLayout()) {
      renderContentState(b)
      return
    }
    bindShowLayout(b)
  }

  /**
   * A state with a program binds the series layout with episodes; otherwise it binds the movie
   * layout.
   */
  private fun renderContentState(b: ShowPagesViewModel.ContentState) {
    if (b.hasProgram()) {
      bindSeriesLayout(b)
    } else {
      bindMovieLayout(b)
    }
  }

  /**
   * Plays a downloaded episode with the season as its playlist. If no completed download exists
   * for the id, nothing starts. Videos whose metadata builds to null are dropped from the
   * playlist, and the stream keys come from the download's stored keys.
   */
  private fun playFromSeason(
    id: String,
    startPosition: Duration,
    videos: List<VideoItem>,
    program: ProgramItem?
  ) {
    viewModel.completedDownload(id)?.let { item ->
      val contentPlaybackEvent = viewModel.buildDownloadMetadata(item)
      val mediaPlaylist: List<VideoMetadata> =
        videos.mapNotNull { content -> viewModel.buildVideoMetadata(content, program, getSourceScreen()) }
      val trackList = item.keys.let { StreamKeyMapper.toStreamKeys(it) }
      launchPlayer(contentPlaybackEvent, null, startPosition, trackList, mediaPlaylist)
    }
  }

  /**
   * Precondition: the throwable must be an HttpException, as it is when reached from
   * observeErrors. The error code parsed from the response body picks the message: 1400 shows a
   * toast, 1100 shows the already-exists dialog, 1299 shows the limit dialog, and any other code
   * shows the generic error dialog.
   */
  private fun handleHttpError(video: VideoItem, throwable: Throwable) {
    when (DownloadErrorResponseDto.parseError((throwable as HttpException).response()).errorCode) {
      1400 -> showDownloadError(throwable)
      1100 -> viewModel.onDownloadAlreadyExists().run { showAlreadyExistsError() }
      1299 -> showDownloadLimitError()
      else -> showErrorMessage(throwable.message, video)
    }
  }

  private fun validateAndPlay(details: CatchupDetails, selectedVideo: VideoItem) {
    // Being offline only shows the network notice. The checks below still run.
    if (!viewModel.isOnline()) {
      showOfflineMessage()
    }
    // A missing video or an expired one shows an error dialog titled with the app name, and
    // playback does not start.
    val video = details.video
    when {
      video == null -> showError(
        resources.getString(R.string.app_name),
        resources.getString(R.string.video_activity_error_url)
      )
      video.isExpired -> showError(
        resources.getString(R.string.app_name),
        resources.getString(R.string.video_expired)
      )
      else -> startPlayback(details, selectedVideo)
    }
  }

  /**
   * Looks up the stored download for the id and asks the view model whether it can be played.
   */
  private fun isDownloaded(videoId: String): Boolean {
    return viewModel.findDownload(videoId).run { viewModel.isDownloadPlayable(this) }
  }

  /**
   * Tries the outputs in order: a connected cast session, then a playable download, then
   * streaming. The resume position is computed once and used by whichever output runs.
   */
  private fun startPlayback(details: CatchupDetails, selectedVideo: VideoItem) {
    val startPosition = viewModel.startPosition(selectedVideo)
    val presenter = castPresenter
    if (presenter != null && presenter.isConnected()) {
      castRemoteMedia(selectedVideo, details.program, startPosition)
      return
    }

    if (isDownloaded(selectedVideo.id)) {
      // A downloaded video plays only when the program has a first season with a video list. A
      // movie without a program therefore starts nothing on this path.
      details.program?.seasons?.firstOrNull()?.videos?.let {
        playFromSeason(
          selectedVideo.id,
          startPosition,
          it,
          details.program
        )
      }
    } else {
      val program = details.program
      val videos = program?.seasons?.firstOrNull()?.videos
      playWithAds(selectedVideo, program, startPosition, videos)
    }
  }

  /**
   * Streams with the selected video's ad request. The first season's videos become the playlist,
   * minus those whose metadata is null. The stream key list is empty because nothing is
   * downloaded.
   */
  private fun playWithAds(
    video: VideoItem,
    program: ProgramItem?,
    startPosition: Duration,
    videos: List<VideoItem>?
  ) {
    val metadata = viewModel.buildVideoMetadata(video, program, getSourceScreen())
    val playlist = ArrayList<VideoMetadata>()
    videos?.forEach { content ->
      viewModel.buildVideoMetadata(content, program, getSourceScreen())?.let { playlist.add(it) }
    }
    val adRequest = video.adRequest
    val streamKeys: List<androidx.media3.common.StreamKey> = Collections.emptyList()
    launchStreamingPlayer(metadata, adRequest, startPosition, streamKeys, playlist)
  }

  /**
   * Launches PlayerActivity with downloaded stream keys and the season playlist. playFromSeason
   * calls it with no ad request.
   */
  private fun launchPlayer(
    metadata: VideoMetadata?,
    model: AdRequestModel?,
    startPosition: Duration,
    streamKeys: List<StreamKey>,
    playlist: List<VideoMetadata>
  ) {
    val episodes = ArrayList<PlayerVideoMetaData>()
    VideoFormatter.pickDisplayTitle(metadata)
    VideoFormatter.formatLiveMetadataTitle(this, metadata)
    if (playlist.isNotEmpty()) {
      for (item in playlist) {
        episodes.add(
          PlayerVideoMetaData(
            id = item.id,
            manItemId = item.manItemIdExt,
            channelId = item.seriesId,
            episodeNumber = item.episodeNumber,
            title = VideoFormatter.pickDisplayTitle(metadata),
            subTitle = VideoFormatter.formatLiveMetadataTitle(this, metadata),
            studio = item.studio,
            description = item.description,
            imageUrl = item.cardImageUrl,
            videoUri = Uri.parse(item.videoUrl),
            adRequest = model?.toAdRequestDto(),
            isLive = item.isLive,
            isDownloaded = false,
            watchResumePosition = kotlin.time.Duration.ZERO,
            endCreditsTimeStamp = 0L,
            genRefId = item.genRefId,
            duration = metadata?.duration?.seconds ?: kotlin.time.Duration.ZERO
          )
        )
      }
    }
    StreamKeyMapper.prepare()
    PlayerActivity.launch(this, metadata, buildPlaybackParams(), model, startPosition, streamKeys, playlist)
  }

  /**
   * Builds one PlayerVideoMetaData per playlist item, then launches either the controller activity
   * or PlayerActivity depending on settingsStore.isNewPlayerEnabled.
   */
  private fun launchStreamingPlayer(
    metadata: VideoMetadata?,
    model: AdRequestModel?,
    startPosition: Duration,
    streamKeys: List<androidx.media3.common.StreamKey>,
    playlist: List<VideoMetadata>
  ) {
    val episodes = ArrayList<PlayerVideoMetaData>()
    if (playlist.isNotEmpty()) {
      for (item in playlist) {
        // only the selected video resumes at the start position, the others start from the beginning
        val itemPosition = if (metadata?.id == item.id) {
          DurationConverter.toKotlinDuration(startPosition)
        } else {
          DurationConverter.toKotlinDuration(Duration.ZERO)
        }
        episodes.add(
          PlayerVideoMetaData(
            id = item.id,
            manItemId = item.manItemIdExt,
            channelId = item.seriesId,
            episodeNumber = item.episodeNumber,
            title = VideoFormatter.pickDisplayTitle(item),
            subTitle = VideoFormatter.formatLiveMetadataTitle(this, item),
            studio = item.studio,
            description = item.description,
            imageUrl = item.cardImageUrl,
            videoUri = Uri.parse(item.videoUrl),
            adRequest = model?.toAdRequestDto(),
            isLive = item.isLive,
            episodes = emptyList(),
            isDownloaded = item.isDownloaded,
            watchResumePosition = itemPosition,
            streamKeys = streamKeys,
            endCreditsTimeStamp = 0L,
            genRefId = item.genRefId,
            duration = item.duration.seconds
          )
        )
      }
    }
    if (settingsStore.isNewPlayerEnabled) {
      // Null metadata produces no data on this path, so no player is launched at all.
      val data = if (metadata != null) {
        PlayerVideoMetaData(
          id = metadata.id,
          manItemId = metadata.manItemIdExt,
          channelId = metadata.seriesId,
          episodeNumber = metadata.episodeNumber,
          title = VideoFormatter.pickDisplayTitle(metadata),
          subTitle = VideoFormatter.formatLiveMetadataTitle(this, metadata),
          studio = metadata.studio,
          description = metadata.description,
          imageUrl = metadata.cardImageUrl,
          videoUri = Uri.parse(metadata.videoUrl),
          adRequest = model?.toAdRequestDto(),
          isLive = metadata.isLive,
          episodes = episodes,
          isDownloaded = metadata.isDownloaded,
          watchResumePosition = DurationConverter.toKotlinDuration(startPosition),
          streamKeys = streamKeys,
          endCreditsTimeStamp = 0L,
          genRefId = metadata.genRefId,
          duration = metadata.duration.seconds
        )
      } else {
        null
      }
      if (data != null) {
        StreamKeyMapper.prepare()
        // The selected episode's data also carries the whole episode list, so the controller
        // receives both the list and the item to start.
        DstvControllerActivity.launchEpisodes(this, data.episodes, data)
      }
    } else {
      StreamKeyMapper.prepare()
      // The older player takes the Java-time start position and the playlist of VideoMetadata,
      // with the stream keys converted for it.
      PlayerActivity.launch(
        this,
        metadata,
        buildPlaybackParams(),
        model,
        startPosition,
        streamKeys.toStreamKeys(),
        playlist
      )
    }
  }

  override fun showSimilarDratanexError(throwable: Throwable) {
    TODO("Not yet implemented")
  }

  /**
   * The program and video title is formatted into the network error text shown in the downloads
   * dialog.
   */
  fun showDownloadNetworkError(program: ProgramItem?, currentVideo: VideoItem?) {
    val message = VideoFormatter.formatProgramTitle(program, currentVideo)
    showDownloadDialog(
      getString(R.string.download_error_network).format(message)
    )
  }

  override fun showProgress(showProgress: Boolean) {
    TODO("Not yet implemented")
  }

  override fun showSimilarDratanex(addToWatchListResponse: List<EditorialGroup>) {
    TODO("Not yet implemented")
  }

  /**
   * BitrateListener callback. The flag must be non-null, because the !! throws
   * NullPointerException otherwise.
   */
  override fun onDownloadRequested(
    bitrateSelection: DownloadBitrateSelection,
    bitrateSimpleName: String,
    videoItem: VideoItem,
    onStartProgress: Boolean?
  ) {
    downloadWithBitrate(bitrateSelection, bitrateSimpleName, videoItem, onStartProgress!!)
  }

  override fun showNotFound() {
    TODO("Not yet implemented")
  }

  override fun refreshDownloadState() {
    viewModel.refreshDownloadState()
  }

  override fun onEpisodeSelected(video: VideoItem) {
    TODO("Not yet implemented")
  }

  /**
   * Inside with(PlayerMetadataMapper), the mapper is the innermost implicit receiver, so the call
   * resolves to its extension rather than recursing into this one.
   */
  fun AdRequestModel.toAdRequestDto(): com.seltetor.player.dto.AdRequestDto? =
    with(PlayerMetadataMapper) { this@toAdRequestDto.toAdRequestDto() }

  override fun onCreate(savedInstanceState: Bundle?) {
    // The order matters. The binding comes before the view model, which the binding receives. The
    // intent is handled before the deep link check that depends on it. The view state observer is
    // registered before details start loading, so the first state is rendered.
    super.onCreate(savedInstanceState)

    binding = ShowPagesActivityBinding.inflate(layoutInflater).also {
      it.lifecycleOwner = this
      setContentView(it.root)
    }

    initViewModel()

    // Attaches the cast mini controller, keyed to the same cast menu id that onCreateOptionsMenu
    // wires up.
    shouldAddMiniController(R.id.show_pages_cast)

    binding.retryButton?.let { viewModel.bindWatchButton(it, this) }

    viewModel.handleIntent(intent, buildPlaybackParams())

    observeViewState(viewModel)

    startPlaybackIfReady(viewModel)

    observeDownloads()

    observeErrors()

    observeMessages()

    scheduleBookmarkRefresh()

    observeResumeState()

    // The matching unregisterReceiver call is in onDestroy.
    LocalBroadcastManager.getInstance(this)
      .registerReceiver(pipExitReceiver, IntentFilter("pip-exit-broadcast"))
  }

  override fun onSaveInstanceState(oldInstanceState: Bundle) {
    super.onSaveInstanceState(oldInstanceState)
    // The bundle is emptied after the superclass has written to it, so none of that state reaches
    // a recreated activity.
    oldInstanceState.clear()
  }

  override fun onResume() {
    super.onResume()
    // Both calls act only when details with a video are already loaded, so the first resume before
    // loading does nothing.
    refreshVideoState()
    requestBookmarkOnResume()
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // Request code 1 is the value getPlayerRequestCode returns. Any result for it closes this
    // page.
    if (requestCode == 1) {
      finish()
    }
  }

  override fun onCreateOptionsMenu(menu: Menu?): Boolean {
    menuInflater.inflate(R.menu.show_pages_menu,
      menu)
    // Turns the show_pages_cast menu item into the cast route button.
    menu?.let { CastButtonFactory.setUpMediaRouteButton(this, it, R.id.show_pages_cast) }
    return super.onCreateOptionsMenu(menu)
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    return when (item.itemId) {
      R.id.show_pages_search_action -> {
        // Tracks the search tap before opening the search screen. Returning true marks the item as
        // handled.
        viewModel.trackSearchClick()
        SearchResultActivity.start(this)
        true
      }

      else -> super.onOptionsItemSelected(item)
    }
  }

  fun showPageAddToWatchListIconClick(view: View) {
    // Toggles the watch list entry and then observes the result, so a snackbar appears once the
    // view model reports an addition.
    viewModel.toggleWatchList(buildPlaybackParams())
    observeWatchList()
  }

  fun showPageMovieDownloadClick(view: View) {
    // The third flag of downloadIconLiveData gates the whole click; when it is false or absent,
    // nothing happens.
    if ((viewModel.downloadIconLiveData.value?.third) == true) {
      viewModel.trackDownloadClick(viewModel.contentStateLiveData.value?.catchUpDetails?.video)
      // The download click is tracked before the online check, so an offline tap is still
      // recorded.
      if (!viewModel.isOnline()) {
        showNetworkError()
        return
      }
      // Without an existing download a new one starts for the loaded video. With one, the
      // downloads screen opens instead of starting a duplicate.
      if (viewModel.existingDownload() == null) {
        viewModel.contentStateLiveData.value?.catchUpDetails?.video?.let { video ->
          viewModel.startDownload(video, false)
        }
      } else {
        startActivity(Intent(this, DownloadsActivity::class.java))
      }
    }
  }

  fun showPageMovieShareClick(view: View) {
    val catchupDetails = viewModel.contentStateLiveData.value?.catchUpDetails
    catchupDetails?.let {
      // The share text combines the formatted title with the program and video ids, and either id
      // may be null.
      ShareUtils.shareText(
        this,
        ShareUtils.buildShareText(this,
          getString(R.string.show_pages_share_title, viewModel.shareTitle(it)),
          catchupDetails.program?.id,
          catchupDetails.video?.id),
        viewModel.shareTitle(catchupDetails),
      )
    }
    // Tracked even when no details are loaded, with a null video in that case.
    viewModel.trackButtonClick(catchupDetails?.video, "Share")
  }

  fun showPagesWatchClick(view: View) {
    if (watchResumeState.isEmpty()) watchResumeState = settingsStore.watchButtonWatch
    val resumeState = viewModel.resumeState.value
    when {
      // A page without a program plays its own video as index 0. A null content state does not
      // match here and falls through to the next branches.
      viewModel.contentStateLiveData.value?.hasProgram() == false -> {
        viewModel.contentStateLiveData.value?.catchUpDetails?.let {
          viewModel.trackButtonClick(it.video, watchResumeState)
          playVideo(it, it.video)
          EpisodesFragment.selection = EpisodesFragment.selection.copy(0, it.video)
        }
      }
      // With a resume point, plays the first-season episode whose genRefId matches the stored id.
      // If several match, each one is played in turn; if none match, nothing plays.
      resumeState?.first == true -> {
        viewModel.contentStateLiveData.value?.catchUpDetails?.let {
          it.program?.seasons?.firstOrNull()?.videos?.let { videos ->
            videos.forEachIndexed { i, content ->
              if (content.genRefId.equals(resumeState.second)) {
                playEpisode(content, it, i, watchResumeState)
              }
            }
          }
        }
      }
      else -> {
        viewModel.contentStateLiveData.value?.catchUpDetails?.let {
          it.program?.seasons?.firstOrNull()?.videos?.takeIf { v -> v.isNotEmpty() }?.let { videos ->
            val unwatched: VideoItem = videos[videos.size - 1]
            playEpisode(unwatched, it, videos.size - 1, watchResumeState)
          }
        }
      }
    }
  }

  fun playVideo(catchupDetails: CatchupDetails, videoItem: VideoItem) {
    // A user who still needs verification only gets the dialog, and no playback is attempted.
    if (viewModel.requiresVerification()) {
      showOkDialog(
        getString(R.string.verification_error_title),
        getString(R.string.verification_error_message)
      )
      return
    }
    validateAndPlay(catchupDetails, videoItem)
  }

  fun moreLikeThisEditorialItemClick(editorialItem: EditorialItem, editorialGroupName: String) {
    // The group name is passed as the profile id on both the tracking params and the navigation
    // params.
    viewModel.trackEditorialClick(editorialItem, buildPlaybackParams().setProfileId(editorialGroupName))
    if (editorialItem.isVideo) {
      // Video items pass the content id as both identifiers. Other items pass null first, so they
      // open by content id alone.
      ServiceLocator.getContainer().getNavigator(this).showMessageAndOpen(
        editorialItem.contentId,
        editorialItem.contentId,
        false,
        buildPlaybackParams().setProfileId(editorialGroupName)
      )
    } else {
      ServiceLocator.getContainer().getNavigator(this).showMessageAndOpen(null, editorialItem.contentId, false, buildPlaybackParams().setProfileId(editorialGroupName))
    }
  }

  fun downloadWithBitrate(
    bitrateSelection: DownloadBitrateSelection,
    bitrateSimpleName: String,
    videoItem: VideoItem,
    onStartProgress: Boolean
  ) {
    // Nothing happens until details are loaded. The bitrate choice is tracked only when the page's
    // video has a genRefId.
    val details = viewModel.contentStateLiveData.value?.catchUpDetails
    if (details != null) {
      viewModel.downloadWithBitrate(bitrateSelection, videoItem, onStartProgress)
      details.video?.genRefId?.let {
        viewModel.trackBitrateSelection(details.video.genRefId, bitrateSimpleName)
      }
    }
  }

  fun showDownloadError(throwable: Throwable) {
    // Redraws the download button's state before showing the error text from the view model as a
    // toast.
    viewModel.refreshDownloadState()
    Toast.makeText(this, viewModel.errorMessage(throwable), Toast.LENGTH_SHORT).show()
  }

  fun onVideoUpdated(video: VideoItem?) {
    // Refreshes only when the page has a program id and the updated video is the one currently
    // selected. Other videos leave the button alone.
    if (viewModel.hasProgramId() && video?.id == viewModel.selectedVideoId()) {
      viewModel.refreshDownloadState()
    }
  }

  fun showErrorMessage(message: String?, video: VideoItem?) {
    // The page's download button is redrawn only for its own video; the error shows for any.
    if (viewModel.isCurrentDownload(video?.id)) {
      viewModel.refreshDownloadState()
    }
    showError(
      getString(R.string.download_notification_error_title),
      message
    )
  }

  /**
   * Both this and showDownloadLimitError reuse showDownloadDialog, so each also refreshes the
   * download state and offers the downloads screen.
   */
  fun showAlreadyExistsError() {
    showDownloadDialog(
      resources.getString(R.string.label_download_error_already_exists)
    )
  }

  fun showDownloadLimitError() {
    showDownloadDialog(
      resources.getString(R.string.label_download_limit)
    )
  }

  private fun showOfflineMessage() {
    showNetworkError()
  }

  /**
   * Refreshes the download state, then shows a dialog whose positive button opens
   * DownloadsActivity. Cancel only dismisses it.
   */
  private fun showDownloadDialog(message: String) {
    viewModel.refreshDownloadState()
    val builder = DialogHelper.createBuilder(this, getString(R.string.label_download_dialog_notification), message)
    builder.setPositiveButton(getString(R.string.download_view_screen_button)) { _, _ ->
      startActivity(Intent(this, DownloadsActivity::class.java))
    }
    builder.setNegativeButton(getString(R.string.cancel), null)
    val dialog: Dialog = builder.create()
    dialog.show()
  }

  private fun showSnackbar(message: String) {
    val snackbar = Snackbar.make(binding.root, message, Snackbar.LENGTH_LONG)
    val textView = snackbar.view.findViewById<View>(com.google.android.material.R.id.snackbar_text) as TextView
    // Allows two lines so longer messages are not cut to one line.
    textView.maxLines = 2
    snackbar.show()
  }

  private fun showMessage(message: String) {
    // An empty message shows no snackbar, so callers may pass an empty watchListMessage.
    if (message.isNotEmpty()) {
      Snackbar.make(binding.root, message, Snackbar.LENGTH_SHORT).show()
    }
  }

  private fun refreshVideoState() {
    viewModel.contentStateLiveData.value?.catchUpDetails?.video?.let { video ->
      viewModel.refreshVideo(video)
    }
  }

  private fun requestBookmarkOnResume() {
    viewModel.contentStateLiveData.value?.catchUpDetails?.video?.let { video ->
      viewModel.requestBookmark(video.id)
    }
  }

  /**
   * Portrait uses the full container background, tablet or mobile. A landscape phone uses the
   * mobile background. A landscape tablet puts it on the series layout's left view or the movie
   * layout's divider. The finally block always sets the spotlight image's alpha.
   */
  private fun applySpiralBackground() {
    try {
      if (resources.configuration.orientation != Configuration.ORIENTATION_LANDSCAPE) {
        val container = findViewById<ViewGroup>(R.id.show_page_container_view)
        if (viewModel.isTabletLayout()) {
          container.setBackgroundResource(R.drawable.splash_spiral_background_tablet)
        } else {
          container.setBackgroundResource(R.drawable.showpage_spiral_background_mobile)
        }
      } else if (!viewModel.isTabletLayout()) {
        findViewById<ViewGroup>(R.id.show_page_container_view)
          .setBackgroundResource(R.drawable.showpage_spiral_background_mobile)
      } else {
        val background: View? = if (viewModel.contentStateLiveData.value?.hasProgram() == true) {
          binding.episodesBinding?.leftSpiralView
        } else {
          binding.castBinding?.divider
        }
        background?.setBackgroundResource(R.drawable.showpage_spiral_background_mobile)
      }
    } catch (e: Exception) {
      TODO("Not yet implemented")
    } finally {
      findViewById<ImageView>(R.id.show_pages_spotlight_background_image).alpha = 0.75f
    }
  }

  private fun ShowPagesViewModel.setErrorDetails(viewState: ShowPagesViewModel.ContentState) {
    // A fresh ErrorStateView wraps the error layout on each call. The error handler and retry
    // listener are attached only when the state carries an error.
    val errorView = ErrorStateView(binding.errorLayout)
    viewState.error?.let { error ->
      ErrorReporter.handleError(this@ShowPagesActivity, error, errorView)
      // The retry listener is always set.
      errorView.setRetryListener { loadDetails() }
    }
  }

  /**
   * Binds the landscape tablet movie layout from castBinding: toolbar, images, logo, runtime and
   * age, subtitle and synopsis, then the editorial groups.
   */
  private fun bindMovieLayout(b: ShowPagesViewModel.ContentState) {
    binding.castBinding?.retryButton?.let { viewModel.bindWatchButton(it, this) }
    val details = b.catchUpDetails
    setupToolbar(binding.castBinding?.toolbar)
    loadImages(b.catchUpDetails, binding.castBinding?.downloadIcon, binding.castBinding?.backdropImage)
    loadShowLogo(details, binding.castBinding?.menuIcon, binding.castBinding?.titleText)
    binding.castBinding?.episodeText?.text =
      VideoFormatter.buildRuntimeAndAge(applicationContext, details?.video)
    binding.castBinding?.seasonText?.text =
      VideoFormatter.buildDetailSubtitleHtml(applicationContext, details?.video)
    binding.castBinding?.descriptionText?.text = details?.video?.synopsis
    bindEditorialGroups()
  }

  /**
   * Binds the phone and portrait tablet layout. Episode tabs appear only when a first season with
   * videos exists, and the content group is hidden when a program is present.
   */
  private fun bindShowLayout(b: ShowPagesViewModel.ContentState) {
    binding.retryButton?.let { viewModel.bindWatchButton(it, this) }
    val details = b.catchUpDetails
    setupToolbar()
    details?.program?.seasons?.firstOrNull()?.videos?.let { videos ->
      setupEpisodesTabs(videos, binding.viewPager, binding.tabLayout)
    }
    if (b.hasProgram()) {
      binding.contentGroup?.visibility = View.GONE
    }
    val billboardImage = findViewById<ImageView>(R.id.show_pages_spotlight_background_image)
    billboardImage?.alpha = 0.75f
    loadImages(details, billboardImage, binding.heroImage)
    loadShowLogo(details, binding.closeIcon, binding.ratingText)
    if (!b.hasProgram()) {
      binding.durationText?.text = VideoFormatter.buildRuntimeAndAge(applicationContext, details?.video)
      binding.titleText?.text = VideoFormatter.buildDetailSubtitleHtml(applicationContext, details?.video)
      binding.synopsisText?.text = details?.video?.synopsis
    } else {
      bindVideoTextFrom(details?.video)
    }
    // An empty LiveData value falls back to the configured watch text.
    binding.retryButton?.text = viewModel.watchButtonText.value?.toString() ?: settingsStore.watchButtonWatch
    viewModel.editorialGroups.observe(this) { groups ->
      if (groups.isNotEmpty()) {
        // An empty group list keeps any adapter already set. Each non-empty emission replaces the
        // adapter.
        binding.recyclerView?.adapter =
          EditorialGroupAdapter(groups, ::moreLikeThisEditorialItemClick)
      }
    }
    viewModel.resumeState.observe(this) { resumeState ->
      if (resumeState.first) {
        details?.program?.seasons?.firstOrNull()?.videos
          ?.firstOrNull { it.genRefId == resumeState.second }
          ?.let { bindVideoTextFrom(it) }
      }
    }
  }

  /**
   * Series counterpart of bindShowLayout for the landscape tablet, using views from
   * episodesBinding and the same resume and editorial observers.
   */
  private fun bindSeriesLayout(b: ShowPagesViewModel.ContentState) {
    binding.episodesBinding?.actionButton?.let { viewModel.bindWatchButton(it, this) }
    val details = b.catchUpDetails
    setupToolbar(binding.episodesBinding?.toolbar)
    details?.program?.seasons?.firstOrNull()?.videos?.let { videos ->
      setupEpisodesTabs(videos, binding.episodesBinding?.viewPager, binding.episodesBinding?.tabLayout)
    }
    loadImages(details, binding.episodesBinding?.titleLogo, binding.episodesBinding?.channelIcon)
    loadShowLogo(details, binding.episodesBinding?.closeIcon, binding.episodesBinding?.detailsTitle)
    details?.video?.let { bindMovieTextFrom(it) }
    binding.episodesBinding?.actionButton?.text = viewModel.watchButtonText.value?.toString() ?: settingsStore.watchButtonWatch
    viewModel.editorialGroups.observe(this) { groups ->
      if (groups.isNotEmpty()) {
        binding.episodesBinding?.moreLikeThisRecyclerView?.adapter =
          EditorialGroupAdapter(groups, ::moreLikeThisEditorialItemClick)
      }
    }
    viewModel.resumeState.observe(this) { resumeState ->
      if (resumeState.first) {
        details?.program?.seasons?.firstOrNull()?.videos
          ?.firstOrNull { it.genRefId == resumeState.second }
          ?.let { bindMovieTextFrom(it) }
      }
    }
  }

  private fun observeDownloads() {
    // A null result from take() skips the dialog, so an event already handled does not reopen
    // it.
    viewModel.bitrateSelection.observe(this) { event ->
      event?.take()?.let {
        showDownloadBitrateDialog(it.first, it.second, it.third)
      }
    }
  }

  /**
   * Subscribes to ResultHolder events from the event bus. Each event is delivered on the main
   * thread after settingsStore.delay milliseconds; for example, with 500, an event posted at time
   * t is handled at t + 500 ms.
   */
  private fun scheduleBookmarkRefresh() {
    // Bookmark updates are acted on only after the watch button delay, in milliseconds.
    EventBus.getInstance().toObservable(ResultHolder::class.java)
      .delay(settingsStore.delay.toLong(), TimeUnit.MILLISECONDS)
      .observeOn(AndroidSchedulers.mainThread())
      .doOnSubscribe { bookmarkDisposable = it }
      .subscribe(object : LoggingRxObserver<ResultHolder>() {
        override fun onNext(bookmarkUpdatedEvent: ResultHolder) {
          // The first bookmark event starts re-rendering the loaded layout from every later view state.
          viewModel.contentStateLiveData.observe(this@ShowPagesActivity, bookmarkStateObserver)
        }

        override fun onError(throwable: Throwable) {
          // 451: unavailable for legal reasons
          if (throwable is HttpException && 451 == throwable.code()) {
            showCountryBlocked()
          } else {
            // Any other error goes to LoggingRxObserver's default handling.
            super.onError(throwable)
          }
        }
      })
  }

  private fun observeMessages() {
    // Every emitted message becomes a long snackbar, with no empty check as showMessage has.
    viewModel.snackbarMessage.observe(this) { message ->
      showSnackbar(message)
    }
  }

  private fun observeViewState(c: ShowPagesViewModel) {
    c.contentStateLiveData.observe(this) { viewState ->
      when {
        viewState.isContentVisible -> {
          applySpiralBackground()
          renderLoadedState(viewState)
        }
        viewState.isErrorShown -> c.setErrorDetails(viewState)
      }
    }
  }

  private fun observeResumeState() {
    // Keeps the current button text for tracking in showPagesWatchClick.
    viewModel.watchButtonText.observe(this) { resumeState ->
      watchResumeState = resumeState.toString()
    }
  }

  private fun observeWatchList() {
    viewModel.watchListUpdated.observe(this) { added ->
      if (added) {
        showMessage(viewModel.watchListMessage())
        // Resetting the value to false keeps the message from reappearing when the observer is
        // called again with the same value.
        viewModel.watchListUpdated.value = false
      }
    }
  }
  
  /**
   * Fills the movie layout's recycler view once non-empty groups arrive. Clicks go to
   * moreLikeThisEditorialItemClick.
   */
  private fun bindEditorialGroups() {
    viewModel.editorialGroups.observe(this) { groups ->
      if (groups.isNotEmpty()) {
        binding.castBinding?.recyclerView?.adapter =
          EditorialGroupAdapter(groups, ::moreLikeThisEditorialItemClick)
      }
    }
  }

  fun observeErrors() {
    // Each event carries the error, the video and the program. take() yields it once, and
    // onVideoUpdated refreshes the download button first when the video is the selected one.
    viewModel.downloadError.observe(this) { event ->
      event?.take()?.run {
        onVideoUpdated(second)
        // The branches are checked in order, so an exception type earlier in the list wins. An
        // HttpException goes on to handleHttpError, and anything unmatched shows its message in
        // the generic error dialog.
        when (first) {
          is CountryBlockedException -> showCountryBlocked()
          is DeviceRegistrationLimitReachedException -> showDeviceLimitReached()
          is DeviceDeregistrationLimitReachedException -> showDeregistrationLimitReached()
          is MissingConnectIdException, is UserNotEligibileException -> showAccountStatusNotValid()
          is DeviceRegisteredToAnotherUserException -> showDeviceRegisteredToAnotherUser()
          is CredentialsInvalidException -> showLoginScreen()
          is HttpException -> handleHttpError(second, first)
          is IOException -> showDownloadNetworkError(third, second)
          else -> showErrorMessage(first.message, second)
        }
      }
    }
  }

  override fun onDestroy() {
    super.onDestroy()
    // Releases the view model subscriptions, the bookmark subscription and the PiP receiver before
    // the final cleanup.
    viewModel.unsubscribe()
    bookmarkDisposable?.dispose()
    LocalBroadcastManager.getInstance(this)
      .unregisterReceiver(pipExitReceiver)
    viewModel.release()
    ActivityCleanup.onDestroy()
  }

  private fun showDownloadBitrateDialog(
    downloadBitrateSelection: DownloadBitrateSelection,
    videoItem: VideoItem,
    onStartProgress: Boolean
  ) {
    // Shows the bitrate picker without a tag. Its choice comes back through onDownloadRequested.
    BitrateSelectionDialogFragment.newInstance(
      downloadBitrateSelection,
      videoItem,
      onStartProgress
    )
      .show(supportFragmentManager, null)
  }

  private fun showDeepLinkError(deepLink: String) {
    // Shows the catch-up deep link failure title and message together with the link that failed.
    ShareUtils.showLinkDialog(
      this,
      resources.getString(R.string.deeplink_dialog_title_catch_up),
      resources.getString(R.string.deep_link_catch_up_failed), deepLink
    )
  }
}
