package com.seltetor.now.android.ui.mobile.catchup.showpages

import org.threeten.bp.Duration
import io.reactivex.android.schedulers.AndroidSchedulers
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
import androidx.lifecycle.ViewModelProvider

import app.config.EditorialGroupAdapter
import adapters.ShowPagesPagerAdapter

import app.AppModule

import bus.RxBus

import com.airbnb.deeplinkdispatch.DeepLink
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.seltetor.now.android.model.adsModel.AdRequestModel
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
import com.seltetor.player.dto.AdRequestDto
import com.seltetor.player.dto.PlayerVideoMetaData
import com.seltetor.player.ui.activity.DstvControllerActivity
import com.velraro.android.connectlitecontrols.exceptions.CredentialsInvalidException
import com.google.android.exoplayer2.offline.StreamKey
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayout

import common.ActivityCleanup

import contract.DownloadContract

import databinding.ActivityShowPagesBinding

import dialogs.DownloadBitrateDialog

import downloads.OfflinePlayback

import errors.ErrorViewController

import events.BookmarkUpdatedEvent
import events.EventObserver

import format.VideoTextFormatter

import java.io.IOException
import java.util.ArrayList
import java.util.Collections
import java.util.concurrent.TimeUnit

import kotlin.time.Duration

import navigation.AppNavigator

import resources.R

import retrofit2.HttpException

import util.AlertDialogs
import util.ChannelLogo
import util.DurationConverter
import util.EditorialNavigator
import util.LinkHelper

import viewmodel.LoadStatus
import viewmodel.ShowPagesViewModelFactory

import content.ContentType

class ShowPagesActivity : VodBaseVideoPlayerActivity(),
  DownloadContract.View {

  private lateinit var binding: ActivityShowPagesBinding
  private lateinit var viewModelFactory: ShowPagesViewModelFactory
  private lateinit var viewModel: ShowPagesViewModel
  private lateinit var watchResumeState: String
  private val pipExitReceiver = object : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent) {
      refreshVideoState()
    }
  }

  private fun loadImages(details: CatchupDetails?, billboardView: ImageView?, channelLogoView: ImageView?) {
    if (billboardView != null) {
      Glide.with(baseContext)
        .load(details?.video?.images?.billboard)
        .f0(R.drawable.tv_guide_black)
        .j(R.drawable.dstv_catch_up_16by9)
        .l(R.drawable.dstv_catch_up_16by9)
        .into(billboardView)
    }
    if (channelLogoView != null) {
      Glide.with(baseContext).load(ChannelLogo.getUrl(details?.channel)).into(channelLogoView)
    }
  }

  private fun loadShowLogo(details: CatchupDetails?, logoView: ImageView?, titleView: TextView?) {
    // useVideoLogo picks the video's logo over the program's.
    val showLogo = if (viewModel.viewState.value?.useVideoLogo == true) {
      details?.video?.images?.showLogo
    } else {
      details?.program?.images?.showLogo
    }
    // With no logo URL neither view is touched, so the title and logo keep whatever visibility the
    // layout gave them.
    if (showLogo != null && logoView != null) {
      // 267 by 80 dp becomes pixels for this screen; at a density of 2.0 that is 534 by 160 px.
      val width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 267.0f, resources.displayMetrics).toInt()
      val height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80.0f, resources.displayMetrics).toInt()
      Glide.with(baseContext)
        .load(showLogo)
        .override(width, height)
        .P0(object : RequestListener<Drawable> {
          override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Drawable>?,
            isFirstResource: Boolean
          ): Boolean {
            // no logo image available: fall back to the title text
            titleView?.visibility = View.VISIBLE
            logoView.visibility = View.GONE
            // Returning false lets Glide go on and apply its own failure handling to the target
            // after the views are switched.
            return false
          }

          override fun onResourceReady(
            resource: Drawable?,
            model: Any?,
            target: Target<Drawable>?,
            dataSource: DataSource?,
            isFirstResource: Boolean
          ): Boolean {
            titleView?.visibility = View.GONE
            logoView.visibility = View.VISIBLE
            // Returning false lets Glide still set the drawable on logoView itself.
            return false
          }
        })
        .into(logoView)
    }
  }

  private fun trackEvent(action: String, label: String) {
    // Nothing is tracked until details are loaded.
    viewModel.viewState.value?.details?.let { details ->
      viewModel.trackEditorialEvent(action, label, details)
    }
  }

  private fun bindVideoDetails(video: VideoItem?) {
    binding.videoInfoText?.text = VideoTextFormatter.formatMetadata(applicationContext, video)
    binding.videoSubtitleText?.text = VideoTextFormatter.formatSubtitle(applicationContext, video)
    binding.synopsisText?.text = video?.synopsis
    binding.episodeTitleText?.text = video?.displayItemDetailedTitle
  }

  private fun bindSeriesVideoDetails(video: VideoItem) {
    binding.seriesLayout?.episodeTitleText?.text = video.displayItemDetailedTitle
    binding.seriesLayout?.videoInfoText?.text = VideoTextFormatter.formatMetadata(applicationContext, video)
    binding.seriesLayout?.synopsisText?.text = video.synopsis
  }

  override fun initPlayerView() {
    TODO("Not yet implemented")
  }

  override fun showCatchupDetails(details: CatchupDetails) {
    TODO("Not yet implemented")
  }

  private fun setupEpisodesTabs(
    videos: List<VideoItem>,
    viewPager: WrapContentHeightViewPager?,
    tabLayout: TabLayout?
  ) {
    val pagerAdapter = ShowPagesPagerAdapter(supportFragmentManager)
    // videos must be an ArrayList at runtime; any other List implementation fails this cast.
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
          // The count check keeps More Like This from being added twice when editorialGroups emits
          // again; the adapter then holds only the Episodes page.
          if (groups.isNotEmpty() && viewModel.hasMoreLikeThis(groups) && pagerAdapter.count == 1) {
            pagerAdapter.addFragment(
              MoreLikeThisFragment.newInstance(groups as ArrayList<EditorialGroup>),
              getString(R.string.show_pages_more_like_this_tab_heading)
            )
            pagerAdapter.notifyDataSetChanged()
            // setupWithViewPager rebuilds the tabs from the adapter and drops their custom views,
            // so setupTabs has to run again after a page is added.
            tabLayout?.setupWithViewPager(viewPager)
            setupTabs(tabLayout)
          }
        }
      }

    viewPager?.adapter = pagerAdapter
    tabLayout?.setupWithViewPager(viewPager)
    setupTabs(tabLayout)
  }

  private fun setupTabs(tabLayout: TabLayout?) {
    if (tabLayout != null) {
      (0 until tabLayout.tabCount).forEach { i ->
        tabLayout.getTabAt(i)?.let { tab ->
          val tabTextView = TextView(this)
          tab.setCustomView(tabTextView)
          tabTextView.setWidth(-2)
          tabTextView.setHeight(-2)
          tabTextView.text = tab.j()
          tabTextView.setLines(1)
          tabTextView.gravity = Gravity.CENTER_HORIZONTAL
          // Only tab 0 starts styled as selected, matching a pager that opens on its first page.
          styleTab(tabTextView, i == 0)
        }
      }
    }

    addTabSelectionListener(tabLayout)
  }

  private fun addTabSelectionListener(tabLayout: TabLayout?) {
    tabLayout?.setTabIndicatorFullWidth(false)

    if (tabLayout != null) {
      tabLayout.d(object : TabLayout.OnTabSelectedListener {
        override fun a(selectedTab: TabLayout.Tab) {
          styleTabText(tabLayout, selectedTab, true)
        }

        override fun b(unselectedTab: TabLayout.Tab) {
          styleTabText(tabLayout, unselectedTab, false)
        }

        override fun c(tab: TabLayout.Tab) {
          // A reselected tab keeps its bold style.
          styleTabText(tabLayout, tab, true)
        }
      })
    }
  }

  private fun styleTabText(layout: TabLayout, tab: TabLayout.Tab, selected: Boolean) {
    val tabStrip = layout.getChildAt(0) as ViewGroup
    // The tab strip is taken as the TabLayout's first child, holding one view per tab in position
    // order.
    val tabView = tabStrip.getChildAt(tab.g()) as ViewGroup
    for (i in 0 until tabView.childCount) {
      val child = tabView.getChildAt(i)
      if (child is TextView) {
        styleTab(child, selected)
      }
    }
  }

  private fun styleTab(textView: TextView, selected: Boolean) {
    textView.gravity = Gravity.CENTER_HORIZONTAL
    if (selected) {
      textView.setTextAppearance(R.style.TabLayoutBoldTextSize)
      textView.setTypeface(ResourcesCompat.g(applicationContext, R.font.font_family_medium), Typeface.BOLD)
    } else {
      textView.setTextAppearance(R.style.TabLayoutNormalTextSize)
      textView.setTypeface(ResourcesCompat.g(applicationContext, R.font.font_family_medium), Typeface.NORMAL)
    }
  }

  /**
   * Defaults to the shared toolbar; the landscape tablet layouts pass their own.
   */
  private fun setupToolbar(toolbar: Toolbar? = binding.toolbar) {
    setSupportActionBar(toolbar)
    supportActionBar?.let { bar ->
      bar.t(true)
      bar.s(true)
      toolbar?.setNavigationOnClickListener { onBackPressed() }
    }
  }

  private fun initViewModel() {
    viewModelFactory = ShowPagesViewModelFactory(application)
    // ViewModelProvider returns the same view model across configuration changes.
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
    @JvmStatic
    fun deepLinkTask(context: Context, bundle: Bundle?): TaskStackBuilder =
      AppNavigator.getInstance()
        .with(
          context.applicationContext
        ).buildTaskStack(ShowPagesActivity::class.java, bundle)
  }

  override fun getContentType() = ContentType.CATCHUP

  override fun getPlayerRequestCode(): Int = 1


  private fun handlePlaybackRequest(c: ShowPagesViewModel) {
    if (c.isDeepLinkValid()) {
      c.loadDetails()
    } else {
      // An error dialog appears only when failedDeepLink returns a link to show.
      c.failedDeepLink()?.let { showDeepLinkError(it) }
    }
  }

  private fun castRemoteMedia(
    content: VideoItem,
    program: ProgramItem?,
    startPosition: Duration
  ) {
    castPresenter.loadRemoteMedia(
      if (viewModel.isLive()) Duration.E(Long.MAX_VALUE) else Duration.n(startPosition),
      viewModel.buildCastMetadata(content, program, getContentType()),
      contentDiscovery, null
    )
  }

  private fun startPlaybackIfReady(c: ShowPagesViewModel) {
    // A program id loads details directly; otherwise only a video deep link starts loading, and
    // with neither nothing loads.
    if (c.hasProgramId()) {
      c.loadDetails()
    } else {
      initPlayback(c)
    }
  }

  private fun initPlayback(c: ShowPagesViewModel) {
    if (c.isVideoDeepLink() == true) {
      // The id comes from the "video_id" extra, matching the {video_id} placeholder in the deep
      // link patterns.
      c.setVideoId(intent.extras?.getString("video_id"))

      handlePlaybackRequest(c)
    }
  }

  private fun playEpisode(content: VideoItem, details: CatchupDetails, i: Int, state: String) {
    viewModel.trackButtonClick(content, state)
    playVideo(details, content)
    // The episode list's selection is updated after playback starts, using index i into the first
    // season.
    EpisodesFragment.selectedEpisode = EpisodesFragment.selectedEpisode.copy(i, content)
  }

  private fun renderLoadedState(b: ShowPagesViewModel.ViewState) {
    // Landscape tablets use separate series and movie layouts; every other configuration uses the
    // shared show layout.
    if (viewModel.isLandscape(resources.configuration.orientation) && viewModel.isTabletLayout()) {
      renderContentState(b)
      return
    }
    bindShowLayout(b)
  }

  private fun renderContentState(b: ShowPagesViewModel.ViewState) {
    if (b.isSeries) {
      bindSeriesLayout(b)
    } else {
      bindMovieLayout(b)
    }
  }

  private fun playFromSeason(
    id: String,
    startPosition: Duration,
    videos: List<VideoItem>,
    program: ProgramItem?
  ) {
    // If completedDownload returns null, nothing is launched.
    viewModel.completedDownload(id)?.let { item ->
      val contentPlaybackEvent = viewModel.buildDownloadMetadata(item)
      val mediaPlaylist: List<VideoMetadata> =
        videos.mapNotNull { content -> viewModel.buildVideoMetadata(content, program, getContentType()) }
      // Stream keys from the download's tracks limit offline playback to the renditions stored on
      // the device.
      val trackList = item.tracks.let { OfflinePlayback.getStreamKeys(it) }
      launchPlayer(contentPlaybackEvent, null, startPosition, trackList, mediaPlaylist)
    }
  }

  private fun handleHttpError(video: VideoItem, throwable: Throwable) {
    // Callers must pass an HttpException; observeErrors only routes that type here. Code 1100
    // shows the already-exists dialog, 1299 the limit dialog and 1400 a toast, and any other code
    // falls through to the generic message.
    when (DownloadErrorResponseDto.parseError((throwable as HttpException).response()).errorCode) {
      1400 -> showDownloadError(throwable)
      1100 -> viewModel.onDownloadAlreadyExists().run { showAlreadyExistsError() }
      1299 -> showDownloadLimitError()
      else -> showErrorMessage(throwable.message, video)
    }
  }

  private fun validateAndPlay(details: CatchupDetails, selectedVideo: VideoItem) {
    // There is no return here: validation and playback continue, so a completed download can still
    // start while offline.
    if (!viewModel.isOnline()) {
      showOfflineMessage()
    }
    val video = details.video
    // Presence and expiry are checked on details.video, the page's own video, not on
    // selectedVideo.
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

  private fun isDownloaded(videoId: String): Boolean {
    // isDownloadPlayable decides on whatever findDownload returns, including no match.
    return viewModel.findDownload(videoId).run { viewModel.isDownloadPlayable(this) }
  }

  private fun startPlayback(details: CatchupDetails, selectedVideo: VideoItem) {
    val startPosition = viewModel.startPosition(selectedVideo)
    val presenter = castPresenter
    // A connected cast session takes priority over both downloaded and streamed local playback.
    if (presenter != null && presenter.isConnected()) {
      castRemoteMedia(selectedVideo, details.program, startPosition)
      return
    }

    if (isDownloaded(selectedVideo.id)) {
      // The playlist is the first season only; without a program or seasons a downloaded video
      // does not start.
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

  private fun playWithAds(
    video: VideoItem,
    program: ProgramItem?,
    startPosition: Duration,
    videos: List<VideoItem>?
  ) {
    val metadata = viewModel.buildVideoMetadata(video, program, getContentType())
    val playlist = ArrayList<VideoMetadata>()
    videos?.forEach { content ->
      viewModel.buildVideoMetadata(content, program, getContentType())?.let { playlist.add(it) }
    }
    val adRequest = video.adRequest
    // Streaming passes no stream keys, so no track subset is imposed on the player.
    val streamKeys: List<androidx.media3.common.StreamKey> = Collections.emptyList()
    launchStreamingPlayer(metadata, adRequest, startPosition, streamKeys, playlist)
  }

  private fun launchPlayer(
    metadata: VideoMetadata?,
    model: AdRequestModel?,
    startPosition: Duration,
    streamKeys: List<StreamKey>,
    playlist: List<VideoMetadata>
  ) {
    val episodes = ArrayList<PlayerVideoMetaData>()
    VideoTextFormatter.getPlayerTitle(metadata)
    VideoTextFormatter.getPlayerSubtitle(this, metadata)
    if (playlist.isNotEmpty()) {
      for (item in playlist) {
        episodes.add(
          PlayerVideoMetaData(
            item.videoId,
            item.genRefId,
            item.programId,
            item.episodeNumber.toString(),
            null,
            null,
            null,
            0L,
            0L,
            VideoTextFormatter.getPlayerTitle(metadata),
            VideoTextFormatter.getPlayerSubtitle(this, metadata),
            item.imageUrl,
            item.channelName,
            item.ageRating,
            Uri.parse(item.streamUrl),
            model?.toAdRequestDto(),
            item.isLive,
            null,
            false,
            Duration.ZERO,
            null,
            null,
            metadata?.bookmarkMillis ?: 0L,
            metadata?.bookmarkId,
            metadata?.duration?.let { DurationConverter.toKotlinDuration(it) } ?: Duration.ZERO
          )
        )
      }
    }
    OfflinePlayback.prepare()
    PlayerActivity.start(this, metadata, contentDiscovery, model, startPosition, streamKeys, playlist)
  }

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
        val itemPosition = if (metadata?.videoId == item.videoId) {
          DurationConverter.toKotlinDuration(startPosition)
        } else {
          DurationConverter.toKotlinDuration(Duration.c)
        }
        episodes.add(
          PlayerVideoMetaData(
            item.videoId,
            item.genRefId,
            item.programId,
            item.episodeNumber.toString(),
            null,
            null,
            null,
            0L,
            0L,
            VideoTextFormatter.getPlayerTitle(item),
            VideoTextFormatter.getPlayerSubtitle(this, item),
            item.imageUrl,
            item.channelName,
            item.ageRating,
            Uri.parse(if (item.isDownloaded) item.localUrl else item.streamUrl),
            model?.toAdRequestDto(),
            item.isLive,
            emptyList(),
            item.isDownloaded,
            itemPosition,
            streamKeys,
            item.licenseKey,
            item.bookmarkMillis,
            item.bookmarkId,
            DurationConverter.toKotlinDuration(item.duration)
          )
        )
      }
    }
    // The new player takes PlayerVideoMetaData holding the episode list; the other branch takes
    // VideoMetadata and needs ExoPlayer stream keys.
    if (appConfig.isNewPlayerEnabled) {
      val data = if (metadata != null) {
        PlayerVideoMetaData(
          metadata.videoId,
          metadata.genRefId,
          metadata.programId,
          metadata.episodeNumber.toString(),
          null,
          null,
          null,
          0L,
          0L,
          VideoTextFormatter.getPlayerTitle(metadata),
          VideoTextFormatter.getPlayerSubtitle(this, metadata),
          metadata.imageUrl,
          metadata.channelName,
          metadata.ageRating,
          Uri.parse(if (metadata.isDownloaded) metadata.localUrl else metadata.streamUrl),
          null,
          metadata.isLive,
          episodes,
          metadata.isDownloaded,
          DurationConverter.toKotlinDuration(startPosition),
          streamKeys,
          null,
          metadata.bookmarkMillis,
          metadata.bookmarkId,
          DurationConverter.toKotlinDuration(metadata.duration)
        )
      } else {
        null
      }
      // With null metadata under the new player, nothing is launched.
      if (data != null) {
        // Prepared before either player starts.
        OfflinePlayback.prepare()
        DstvControllerActivity.launchEpisodes(this, data.episodes, data)
      }
    } else {
      OfflinePlayback.prepare()
      PlayerActivity.start(
        this,
        metadata,
        contentDiscovery,
        model,
        startPosition,
        toExoPlayerStreamKeys(streamKeys),
        playlist
      )
    }
  }

  override fun showLoadError(throwable: Throwable) {
    TODO("Not yet implemented")
  }

  fun showNetworkError2(program: ProgramItem?, currentVideo: VideoItem?) {
    val message = VideoTextFormatter.getDisplayTitle(program, currentVideo)
    showDownloadDialog(
      getString(R.string.download_error_network).format(message)
    )
  }

  override fun showProgress(showProgress: Boolean) {
    TODO("Not yet implemented")
  }

  override fun onEditorialGroupsLoaded(addToWatchListResponse: List<EditorialGroup>) {
    TODO("Not yet implemented")
  }

  override fun onBitrateSelected(
    bitrateSelection: DownloadBitrateSelection,
    bitrateSimpleName: String,
    videoItem: VideoItem,
    onStartProgress: Boolean?
  ) {
    // onStartProgress must be non-null here; a null value throws before any download starts.
    downloadWithBitrate(bitrateSelection, bitrateSimpleName, videoItem, onStartProgress!!)
  }

  override fun hideProgress() {
    TODO("Not yet implemented")
  }

  override fun onDownloadsUpdated() {
    viewModel.refreshDownloadState()
  }

  override fun onVideoSelected(video: VideoItem) {
    TODO("Not yet implemented")
  }

  fun AdRequestModel.toAdRequestDto(): AdRequestDto? {
    return null
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // The lifecycle owner lets binding expressions observe LiveData.
    binding = ActivityShowPagesBinding.inflate(layoutInflater).also {
      it.lifecycleOwner = this
      setContentView(it.root)
    }

    // The view model must exist before the cast button, the watch button and the intent are
    // handled.
    initViewModel()

    setupCastButton(R.id.show_pages_cast)

    binding.watchButton?.let { viewModel.bindWatchButton(it, this) }

    // handleIntent runs before startPlaybackIfReady because that step reads the program and video
    // ids the intent supplies.
    viewModel.handleIntent(intent, contentDiscovery)

    // The view state observer is registered before any load starts, so the first result is
    // rendered.
    observeViewState(viewModel)

    startPlaybackIfReady(viewModel)

    observeDownloads()

    observeErrors()

    observeMessages()

    scheduleBookmarkRefresh()

    observeResumeState()

    // Every "pip-exit-broadcast" received refreshes the current video's state.
    n4.a_2.b(this)
      .c(pipExitReceiver, IntentFilter("pip-exit-broadcast"))
  }

  override fun onSaveInstanceState(oldInstanceState: Bundle) {
    super.onSaveInstanceState(oldInstanceState)
    // Clearing after super drops everything the framework just saved, so on recreation the screen
    // rebuilds from the intent and the view model rather than from restored fragment and view
    // state.
    oldInstanceState.clear()
  }

  override fun onResume() {
    super.onResume()
    refreshVideoState()
    requestBookmarkOnResume()
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // 1 is the value getPlayerRequestCode returns, so coming back from the player closes this
    // screen as well.
    if (requestCode == 1) {
      finish()
    }
  }

  override fun onCreateOptionsMenu(menu: Menu?): Boolean {
    menuInflater.inflate(R.menu.show_pages_menu,
      menu)
    return super.onCreateOptionsMenu(menu)
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    return when (item.itemId) {
      R.id.show_pages_search_action -> {
        viewModel.trackSearchClick()
        SearchResultActivity.start(this)
        true
      }

      else -> super.onOptionsItemSelected(item)
    }
  }

  fun showPageAddToWatchListIconClick(view: View) {
    viewModel.toggleWatchList(contentDiscovery)
    observeWatchList()
  }

  fun showPageMovieDownloadClick(view: View) {
    // The third flag of downloadButtonState gates the whole click; when it is false or absent,
    // nothing happens.
    if ((viewModel.downloadButtonState.value?.third) == true) {
      viewModel.trackDownloadClick(viewModel.viewState.value?.details?.video)
      if (!viewModel.isOnline()) {
        showNoInternetMessage()
        return
      }
      // With no existing download a new one starts; otherwise the user is sent to the downloads
      // list.
      if (viewModel.existingDownload() == null) {
        viewModel.viewState.value?.details?.video?.let { video ->
          viewModel.startDownload(video, false)
        }
      } else {
        startActivity(Intent(this, DownloadsActivity::class.java))
      }
    }
  }

  fun showPageMovieShareClick(view: View) {
    val catchupDetails = viewModel.viewState.value?.details
    catchupDetails?.let {
      LinkHelper.share(
        this,
        LinkHelper.buildShareLink(this,
          getString(R.string.show_pages_share_title, viewModel.shareTitle(it)),
          catchupDetails.program?.id,
          catchupDetails.video?.id),
        viewModel.shareTitle(catchupDetails),
      )
    }
    // The share click is tracked even when no details are loaded.
    viewModel.trackButtonClick(catchupDetails?.video, "Share")
  }

  fun showPagesWatchClick(view: View) {
    // An empty label falls back to the configured watch text before it is used for tracking.
    if (watchResumeState.isEmpty()) watchResumeState = appConfig.watchButtonWatch
    val resumeState = viewModel.resumeState.value
    when {
      // Non-series pages play details.video and mark it as episode 0.
      viewModel.viewState.value?.isSeries == false -> {
        viewModel.viewState.value?.details?.let {
          viewModel.trackButtonClick(it.video, watchResumeState)
          playVideo(it, it.video)
          EpisodesFragment.selectedEpisode = EpisodesFragment.selectedEpisode.copy(0, it.video)
        }
      }
      resumeState?.first == true -> {
        viewModel.viewState.value?.details?.let {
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
        viewModel.viewState.value?.details?.let {
          it.program?.seasons?.firstOrNull()?.videos?.let { videos ->
            val unwatched: VideoItem = videos[videos.size - 1]
            playEpisode(unwatched, it, videos.size - 1, watchResumeState)
          }
        }
      }
    }
  }

  fun playVideo(catchupDetails: CatchupDetails, videoItem: VideoItem) {
    // Verification is checked before every playback path, including cast and downloads.
    if (viewModel.requiresVerification()) {
      showVerificationDialog(
        getString(R.string.verification_error_title),
        getString(R.string.verification_error_message)
      )
      return
    }
    validateAndPlay(catchupDetails, videoItem)
  }

  fun onEditorialItemClicked(editorialItem: EditorialItem, editorialGroupName: String) {
    viewModel.trackEditorialClick(editorialItem, contentDiscovery.forGroup(editorialGroupName))
    // For video items the content id is passed as both ids.
    if (editorialItem.isVideo) {
      EditorialNavigator(this).open(
        editorialItem.contentId,
        editorialItem.contentId,
        contentDiscovery.forGroup(editorialGroupName)
      )
    } else {
      EditorialNavigator(this).open(editorialItem.contentId, null, contentDiscovery.forGroup(editorialGroupName))
    }
  }

  fun downloadWithBitrate(
    bitrateSelection: DownloadBitrateSelection,
    bitrateSimpleName: String,
    videoItem: VideoItem,
    onStartProgress: Boolean
  ) {
    val details = viewModel.viewState.value?.details
    if (details != null) {
      viewModel.downloadWithBitrate(bitrateSelection, videoItem, onStartProgress)
      details.video?.genRefId?.let {
        // Bitrate tracking needs a genRefId; without one the download still starts but is not
        // tracked.
        viewModel.trackBitrateSelection(details.video.genRefId, bitrateSimpleName)
      }
    }
  }

  fun showDownloadError(throwable: Throwable) {
    viewModel.refreshDownloadState()
    Toast.makeText(this, viewModel.errorMessage(throwable), Toast.LENGTH_SHORT).show()
  }

  fun onVideoUpdated(video: VideoItem?) {
    // Only updates for the selected video on a program page refresh the download state.
    if (viewModel.hasProgramId() && video?.id == viewModel.selectedVideoId()) {
      viewModel.refreshDownloadState()
    }
  }

  fun showErrorMessage(message: String?, video: VideoItem?) {
    // Errors are shown only for the download currently on this page.
    if (viewModel.isCurrentDownload(video?.id)) {
      viewModel.refreshDownloadState()
      showError(
        getString(R.string.download_notification_error_title),
        message
      )
    }
  }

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
    showNoInternetMessage()
  }

  private fun showDownloadDialog(message: String) {
    // The download state is refreshed before the dialog so the page matches it.
    viewModel.refreshDownloadState()
    val builder = AlertDialogs.builder(this, getString(R.string.label_download_dialog_notification), message)
    builder.l(getString(R.string.download_view_screen_button)) { _, _ ->
      AppNavigator.getInstance().with(this).openDownloads()
    }
    builder.h(getString(R.string.cancel), null)
    val dialog: Dialog = builder.create()
    dialog.show()
  }

  private fun showSnackbar(message: String) {
    val snackbar = Snackbar.make(binding.root, message, Snackbar.LENGTH_LONG)
    val textView = snackbar.D().findViewById<View>(com.google.android.material.R.id.snackbar_text) as TextView
    // Two lines let longer messages wrap instead of being cut at one line.
    textView.maxLines = 2
    snackbar.Q()
  }

  private fun showMessage(message: String) {
    // Empty messages produce no snackbar.
    if (message.isNotEmpty()) {
      Snackbar.make(binding.root, message, Snackbar.LENGTH_SHORT).show()
    }
  }

  private fun refreshVideoState() {
    viewModel.viewState.value?.details?.video?.let { video ->
      viewModel.refreshVideo(video)
    }
  }

  private fun requestBookmarkOnResume() {
    viewModel.viewState.value?.details?.video?.let { video ->
      viewModel.requestBookmark(video.id)
    }
  }

  private fun applySpiralBackground() {
    try {
      // Portrait picks the container background by device type, and a landscape phone uses the
      // mobile one on the container. Only a landscape tablet puts it on the inner series or movie
      // layout.
      if (resources.configuration.orientation != Configuration.ORIENTATION_LANDSCAPE) {
        val container = findViewById<ViewGroup>(R.id.show_page_container_view)
        if (AppModule.settings().isTablet()) {
          container.setBackgroundResource(R.drawable.splash_spiral_background_tablet)
        } else {
          container.setBackgroundResource(R.drawable.showpage_spiral_background_mobile)
        }
      } else if (!AppModule.settings().isTablet()) {
        findViewById<ViewGroup>(R.id.show_page_container_view)
          .setBackgroundResource(R.drawable.showpage_spiral_background_mobile)
      } else {
        val background: View? = if (viewModel.viewState.value?.isSeries == true) {
          binding.seriesLayout?.spiralBackground
        } else {
          binding.movieLayout?.spiralBackground
        }
        background?.setBackgroundResource(R.drawable.showpage_spiral_background_mobile)
      }
    } catch (e: Exception) {
      TODO("Not yet implemented")
    } finally {
      // The spotlight alpha is applied even when setting the background throws.
      findViewById<ImageView>(R.id.show_pages_spotlight_background_image).alpha = 0.75f
    }
  }

  private fun ShowPagesViewModel.setErrorDetails(viewState: ShowPagesViewModel.ViewState) {
    val errorView = ErrorViewController(binding.errorView)
    viewState.error?.let { error ->
      errorView.setTitle(error.title)
      errorView.setMessage(error.message)
      if (!error.retryEnabled) {
        errorView.hideRetryButton()
      }
      // The retry listener is always set, even when the retry button has been hidden.
      errorView.setRetryClickListener { loadDetails() }
      if (error.backEnabled) {
        errorView.showBackButton(this@ShowPagesActivity)
      }
    }
  }

  private fun bindMovieLayout(b: ShowPagesViewModel.ViewState) {
    binding.movieLayout?.watchButton?.let { viewModel.bindWatchButton(it, this) }
    val details = b.details
    setupToolbar(binding.movieLayout?.toolbar)
    loadImages(b.details, binding.movieLayout?.billboardImage, binding.movieLayout?.channelLogo)
    loadShowLogo(details, binding.movieLayout?.showLogo, binding.movieLayout?.showTitleText)
    binding.movieLayout?.videoInfoText?.text =
      VideoTextFormatter.formatMetadata(applicationContext, details?.video)
    binding.movieLayout?.videoSubtitleText?.text =
      VideoTextFormatter.formatSubtitle(applicationContext, details?.video)
    binding.movieLayout?.synopsisText?.text = details?.video?.synopsis
    bindEditorialGroups()
  }

  private fun bindShowLayout(b: ShowPagesViewModel.ViewState) {
    binding.watchButton?.let { viewModel.bindWatchButton(it, this) }
    val details = b.details
    setupToolbar()
    details?.program?.seasons?.firstOrNull()?.videos?.let { videos ->
      setupEpisodesTabs(videos, binding.episodesPager, binding.episodesTabs)
    }
    if (b.isSeries) {
      binding.movieDetailsGroup?.visibility = View.GONE
    }
    binding.billboardImage?.alpha = 0.75f
    loadImages(details, binding.billboardImage, binding.channelLogo)
    loadShowLogo(details, binding.showLogo, binding.showTitleText)
    if (!b.isSeries) {
      binding.videoInfoText?.text = VideoTextFormatter.formatMetadata(applicationContext, details?.video)
      binding.videoSubtitleText?.text = VideoTextFormatter.formatSubtitle(applicationContext, details?.video)
      binding.synopsisText?.text = details?.video?.synopsis
    } else {
      bindVideoDetails(details?.video)
    }
    // toString on an empty LiveData value yields the text "null".
    binding.watchButton?.text = viewModel.watchButtonText.value.toString()
    viewModel.editorialGroups.observe(this) { groups ->
      if (groups.isNotEmpty()) {
        binding.editorialList?.adapter =
          EditorialGroupAdapter(groups, ::onEditorialItemClicked)
      }
    }
    // Once a resume episode is known, the detail texts switch to that episode.
    viewModel.resumeState.observe(this) { resumeState ->
      if (resumeState.first) {
        details?.program?.seasons?.firstOrNull()?.videos
          ?.firstOrNull { it.genRefId == resumeState.second }
          ?.let { bindVideoDetails(it) }
      }
    }
  }

  private fun bindSeriesLayout(b: ShowPagesViewModel.ViewState) {
    binding.seriesLayout?.watchButton?.let { viewModel.bindWatchButton(it, this) }
    val details = b.details
    setupToolbar(binding.seriesLayout?.toolbar)
    details?.program?.seasons?.firstOrNull()?.videos?.let { videos ->
      setupEpisodesTabs(videos, binding.seriesLayout?.episodesPager, binding.seriesLayout?.episodesTabs)
    }
    loadImages(details, binding.seriesLayout?.billboardImage, binding.seriesLayout?.channelLogo)
    loadShowLogo(details, binding.seriesLayout?.showLogo, binding.seriesLayout?.showTitleText)
    details?.video?.let { bindSeriesVideoDetails(it) }
    binding.seriesLayout?.watchButton?.text = viewModel.watchButtonText.value.toString()
    viewModel.editorialGroups.observe(this) { groups ->
      if (groups.isNotEmpty()) {
        binding.seriesLayout?.editorialList?.adapter =
          EditorialGroupAdapter(groups, ::onEditorialItemClicked)
      }
    }
    // Once a resume episode is known, the series detail texts switch to that episode.
    viewModel.resumeState.observe(this) { resumeState ->
      if (resumeState.first) {
        details?.program?.seasons?.firstOrNull()?.videos
          ?.firstOrNull { it.genRefId == resumeState.second }
          ?.let { bindSeriesVideoDetails(it) }
      }
    }
  }

  private fun observeDownloads() {
    // A null result from consume() skips the dialog, so an event already handled does not reopen
    // it.
    viewModel.bitrateSelection.observe(this) { event ->
      event?.consume()?.let {
        showDownloadBitrateDialog(it.first, it.second, it.third)
      }
    }
  }

  private fun scheduleBookmarkRefresh() {
    // Bookmark updates are acted on only after appConfig.watchButtonDelay milliseconds.
    RxBus.getInstance().toObservable(BookmarkUpdatedEvent::class.java)
      .delay(appConfig.watchButtonDelay.toLong(), TimeUnit.MILLISECONDS)
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(object : EventObserver<BookmarkUpdatedEvent>() {
        override fun onNext(bookmarkUpdatedEvent: BookmarkUpdatedEvent) {
          // Each bookmark event re-renders the loaded layout from every later view state.
          viewModel.viewState.observe(this@ShowPagesActivity) { viewState ->
            renderLoadedState(viewState)
          }
        }

        override fun onError(throwable: Throwable) {
          // 451: unavailable for legal reasons
          if (throwable is HttpException && 451 == throwable.code()) {
            viewModel.onCountryBlocked()
          } else {
            // Any failure other than HTTP 451 is reported as a failed bookmark refresh.
            viewModel.onBookmarkRefreshFailed()
          }
        }
      })
  }

  private fun observeMessages() {
    viewModel.snackbarMessage.observe(this) { message ->
      showSnackbar(message)
    }
  }

  private fun observeViewState(c: ShowPagesViewModel) {
    c.viewState.observe(this) { viewState ->
      when {
        viewState.status == LoadStatus.SUCCESS -> {
          applySpiralBackground()
          renderLoadedState(viewState)
        }
        viewState.status == LoadStatus.ERROR -> c.setErrorDetails(viewState)
      }
    }
  }

  private fun observeResumeState() {
    viewModel.watchResumeText.observe(this) { resumeState ->
      watchResumeState = resumeState.toString()
    }
  }

  private fun observeWatchList() {
    viewModel.watchListUpdated.observe(this) { added ->
      if (added) {
        showMessage(viewModel.watchListMessage())
        // The flag is reset to false so the same confirmation is not shown again on the next
        // observation.
        viewModel.watchListUpdated.q(false)
      }
    }
  }
  
  private fun bindEditorialGroups() {
    viewModel.editorialGroups.observe(this) { groups ->
      if (groups.isNotEmpty()) {
        binding.movieLayout?.editorialList?.adapter =
          EditorialGroupAdapter(groups, ::onEditorialItemClicked)
      }
    }
  }

  fun observeErrors() {
    viewModel.downloadError.observe(this) { event ->
      event?.consume()?.run {
        onVideoUpdated(event.consume()?.second)
        // The first matching branch wins, so the specific repository exceptions come before the
        // generic HttpException and IOException cases.
        when (first) {
          is CountryBlockedException -> showCountryBlocked()
          is DeviceRegistrationLimitReachedException -> showDeviceLimitReached()
          is DeviceDeregistrationLimitReachedException -> showDeregistrationLimitReached()
          is MissingConnectIdException, is UserNotEligibileException -> showAccountStatusNotValid()
          is DeviceRegisteredToAnotherUserException -> showDeviceRegisteredToAnotherUser()
          is CredentialsInvalidException -> showLoginScreen()
          is HttpException -> handleHttpError(second, first)
          is IOException -> showNetworkError2(third, second)
          else -> showErrorMessage(first.message, second)
        }
      }
    }
  }

  override fun onDestroy() {
    super.onDestroy()
    viewModel.unsubscribe()
    // This removes the receiver registered at the end of onCreate, so it stops calling
    // refreshVideoState.
    n4.a_2.b(this)
      .e(pipExitReceiver)
    viewModel.release()
    ActivityCleanup.onDestroy()
  }

  private fun showDownloadBitrateDialog(
    downloadBitrateSelection: DownloadBitrateSelection,
    videoItem: VideoItem,
    onStartProgress: Boolean
  ) {
    DownloadBitrateDialog.newInstance(
      downloadBitrateSelection,
      videoItem,
      onStartProgress
    )
      .show(supportFragmentManager, null)
  }

  private fun showDeepLinkError(deepLink: String) {
    LinkHelper.showDeepLinkFailedDialog(
      this,
      resources.getString(R.string.deeplink_dialog_title_catch_up),
      resources.getString(R.string.deep_link_catch_up_failed), deepLink
    )
  }
}
