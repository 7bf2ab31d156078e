/*
 * Holds channel-screen state: loadChannels fetches a channel group on an IO coroutine and
 * publishes either its items or an error message through LiveData. selectChannel picks an item
 * from that published list, and the two tracking methods forward clicks to the listener. Requests
 * send the session id and profile id, each falling back to an empty string, plus the device id and
 * country code from settings. getChannelsPager builds a separate paged flow of grid items from a
 * paging source that receives the application and this view model.
 */
package app.viewmodels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.playback3.AccountService
import app.playback3.ContentApi
import app.playback3.DrmRepository
import app.playback3.PlayerListener
import settings.SettingsRepository
import com.seltetor.now.android.model.channelGroup.ChannelItem
import com.seltetor.now.android.model.channelGroupGridModel.ChannelGridItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import paging.ChannelItemPagingSource

class ChannelsViewModel(
    application: Application,
    private val catalogueRepository: ContentApi,
    private val loginRepository: AccountService,
    private val settingsRepository: SettingsRepository,
    private val userInfoRepository: DrmRepository,
    private val trackingRepository: PlayerListener
) :
    AndroidViewModel(application) {

    /**
     * Only getChannels sets this, on the main thread and only with a non-empty list.
     */
    val channelsList: MutableLiveData<List<ChannelItem>> = MutableLiveData()
    val channelsError: MutableLiveData<String> = MutableLiveData()
    val selectedChannel = MutableLiveData<ChannelItem?>()
    val loading = MutableLiveData<Boolean>()

    init {
        loading.setValue(true)
    }

    /**
     * Makes the network call on the caller's dispatcher, then switches to Main because
     * LiveData.setValue must run on the main thread. A null response, null items or an empty list
     * post the localized error and leave channelsList unchanged.
     */
    suspend fun getChannels(groupId: String?) {
        val channelGroups =
            catalogueRepository.getChannelGroups(
                loginRepository.getSessionId()?.blockingGet().orEmpty(),
                settingsRepository.getProfileId().orEmpty(),
                settingsRepository.getDeviceId()!!,
                settingsRepository.getCountryCode()!!,
                groupId
            )
        val collection = channelGroups?.items
        withContext(Dispatchers.Main) {
            if (collection.isNullOrEmpty()) {
                channelsError.setValue(getApplication<Application>().getString(R.string.channels_error))
            } else channelsList.setValue(collection)
        }
    }

    /**
     * If no loaded channel has this id, the first loaded channel is selected instead; if the list
     * was never loaded, null is selected.
     */
    fun selectChannel(id: String?) {
        val channels = channelsList.value
        val channel = channels?.firstOrNull { it.channelId == id }
        if (channel == null) {
            selectedChannel.setValue(channelsList.value?.first())
        } else selectedChannel.setValue(channel)
    }

    fun trackChannelSelection(
        channelItem: ChannelItem,
        contentDiscovery: PlayerListener.QueryOptions
    ) {
        // The caller's options object is changed in place: both ids become the literal "Channels"
        // and countryCode takes the item's title before it is forwarded.
        contentDiscovery.deviceId = "Channels"
        contentDiscovery.profileId = "Channels"
        contentDiscovery.countryCode = channelItem.title
        trackingRepository.onGroupChannelClick(channelItem, contentDiscovery)
    }

    fun trackChannelGridSelection(
        channelGridItem: ChannelGridItem,
        contentDiscovery: PlayerListener.QueryOptions
    ) {
        contentDiscovery.deviceId = "Channels"
        contentDiscovery.profileId = "Channels"
        contentDiscovery.countryCode = channelGridItem.catalogueName
        trackingRepository.onChannelGridClick(channelGridItem, contentDiscovery)
    }

    suspend fun getChannelItems(
        channelGroupId: String?,
        page: Int,
        size: Int
    ): List<ChannelGridItem>? {
        val channelGrid =
            catalogueRepository.getChannelGrid(
                channelGroupId,
                loginRepository.getSessionId()?.blockingGet().orEmpty(),
                settingsRepository.getProfileId().orEmpty(),
                page,
                size
            )
        return channelGrid?.items
    }

    /**
     * Each call builds a new Pager, so callers should collect one flow rather than call this
     * repeatedly; pageSize 3 sets how many items a page load requests. cachedIn keeps loaded pages
     * in viewModelScope, so collecting again, for example after rotation, does not reload them.
     */
    fun getChannelsPager(): Flow<PagingData<ChannelGridItem>> {
        val config = PagingConfig(
            pageSize = 3
        )
        val pager = Pager(
            config = config,
            pagingSourceFactory = { ChannelItemPagingSource(getApplication<Application>(), this) }
        ).flow

        return pager.cachedIn(viewModelScope)
    }

    fun loadChannels(groupId: String?) {
        // The coroutine is cancelled when the view model is cleared.
        viewModelScope.launch(Dispatchers.IO) { getChannels(groupId) }
    }
}
