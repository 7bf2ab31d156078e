/*
 * Keeps the navigation menu in private shared preferences and supplies an endpoint URL for each
 * app section. saveMenuResponse stores the raw JSON, then reads it back through getMenuSections
 * and copies chosen endpoint URLs into per-section keys by fixed positions. The get* accessors
 * return those stored URLs, or a URL built from the app store and settings store when a key was
 * never written. When no response is stored or it fails to parse, buildDefaultMenu supplies a
 * hard-coded menu made from the same URL builders, so saving an unparsable response stores the
 * default URLs.
 */
package app.device3

import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import app.di.AppComponents
import app.menu.Endpoint
import app.menu.Item
import app.menu.MenuEntries
import app.menu.NavMenuItem
import app.network2.NetworkProvider
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import timber.log.Timber

class NavMenuStore private constructor(context: Context) {
    /**
     * The companion inherits getInstance(context) from SingletonHolder, so the private constructor
     * runs once and the first context passed is the one kept.
     */
    companion object : SingletonHolder<NavMenuStore, Context>(::NavMenuStore)

    /**
     * Every key below lives in this one preferences file, which clearPreferences wipes entirely,
     * stored response included.
     */
    private val prefsName = "menu_prefs"

    /**
     * Holds the raw JSON menu; the keys after it each hold a single endpoint URL copied out of
     * that JSON.
     */
    private val responseKey = "nav_menu_response"
    private val homeKey = "nav_menu_home"
    private val sectionKey = "nav_menu_section"
    private val liveTvKey = "nav_menu_livetv"
    private val catchupKey = "nav_menu_catchup"
    private val downloadsKey = "nav_menu_downloads"
    private val downloadsInfoKey = "nav_menu_downloads_info"
    private val downloadsSyncKey = "nav_menu_downloads_sync"
    private val myListKey = "nav_menu_mylist"
    private val kidsKey = "nav_menu_kids"
    private val bouquetKey = "nav_menu_bouquet"
    private val genresKey = "nav_menu_genres"
    private val channelKey = "nav_menu_channel"
    private val showmaxKey = "nav_menu_showmax"
    private val futureEventsKey = "nav_menu_future_events"
    private val epgEventsKey = "nav_menu_epg_events"

    /**
     * Read once at construction and used by the URL builders; getPlatformId reads the store again
     * on each call.
     */
    private val config = AppComponents.instance.store
    /**
     * Retained for the singleton's lifetime; isLeanback reads it.
     */
    private var context: Context? = context
    private var preferences: SharedPreferences? =
        context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)

    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background, so a
     * following getStoredValue already sees the new value.
     */
    @Synchronized
    fun storeValue(alias: String, value: String) {
        preferences?.edit()?.putString(alias, value)?.apply()
    }

    /**
     * Returns the default when the key was never written; callers pass a freshly built URL, so
     * that URL is computed on every call even when a stored one exists.
     */
    @Synchronized
    fun getStoredValue(alias: String, `default`: String): String? {
        return preferences?.getString(alias, `default`)
    }

    /**
     * Devices with the leanback feature use mediaClientId and others use mediaSecret; every
     * builder that embeds platformId goes through this.
     */
    fun getPlatformId(): String {
        val store = AppComponents.instance.store
        return if (isLeanback()) store.mediaClientId else store.mediaSecret
    }

    fun isLeanback(): Boolean {
        return context!!.packageManager.hasSystemFeature(PackageManager.FEATURE_LEANBACK)
    }

    /**
     * The empty-string default lets getMenuSections treat a missing and an empty response alike
     * with isNullOrEmpty.
     */
    @Synchronized
    fun getMenuResponse(): String? {
        return getStoredValue(responseKey, "")
    }

    /**
     * Clears every key, so all getters fall back to built URLs and getMenuSections to the default
     * menu until a new response is saved.
     */
    @Synchronized
    fun clearPreferences() {
        preferences!!.edit().clear().apply()
    }

    /**
     * Holds the lock across both steps, so no read through getStoredValue sees the new response
     * before its section URLs are copied; the nested synchronized calls re-enter the same monitor.
     */
    @Synchronized
    fun saveMenuResponse(response: String) {
        storeValue(responseKey, response)
        saveMenuSections()
    }

    /**
     * Copies URLs by fixed slot positions for each section id; ids the when does not list, and the
     * search section, store nothing.
     */
    private fun saveMenuSections() {
        val list = getMenuSections()
        if (list.isNotEmpty()) {

            list.forEachIndexed { index, navMenuItem ->
                try {
                    when (list[index].id) {
                        "home" -> {//contains two urls, 0-occurence is for home and 1-occurence for section
                            // Worked case: home endpoints [a, b] store a under homeKey and b under
                            // sectionKey; with a single endpoint, a is stored, index 1 throws, and
                            // sectionKey keeps its earlier value or its built default.
                            storeValue(homeKey, list[index].endpoints!![0].url)
                            storeValue(sectionKey, list[index].endpoints!![1].url)
                        }
                        "catchup" -> storeValue(catchupKey, list[index].endpoints!![0].url)
                        "livetv" -> storeValue(liveTvKey, list[index].endpoints!![0].url)
                        "downloads" //contains three urls, 0-occurence is for downloadsInfoKey, 1-occurence for downloadsKey and 2-occurence for downloadsSyncKey
                        -> {
                            // Downloads slots are 0 info, 1 list and 2 sync, the same order
                            // buildDefaultMenu uses.
                            storeValue(downloadsKey, list[index].endpoints!![1].url)
                            storeValue(downloadsInfoKey, list[index].endpoints!![0].url)
                            storeValue(downloadsSyncKey, list[index].endpoints!![2].url)
                        }
                        "search"
                        -> {}
                        "more"
                        -> {

                            // More items are read by position: 1 kids, 2 TV guide, 3 my list, 4
                            // showmaxKey; index 0 and any later items are not read. Kids, my list
                            // and item 4 are stored only when visible is true, so a hidden item
                            // leaves its key unchanged.
                            if (list[index].menu?.items!![1].visible == true) //kids
                                storeValue(
                                    kidsKey,
                                    list[index].menu?.items!![1].endpoints!![0].url
                                )

                            // TV guide endpoint slots are 0 bouquet, 1 genres, 2 channel, 3 EPG
                            // events and 4 future events, matching the default menu's tvguide
                            // item.
                            storeValue(
                                bouquetKey,
                                list[index].menu?.items!![2].endpoints!![0].url
                            )//tvbouquet
                            storeValue(
                                genresKey,
                                list[index].menu?.items!![2].endpoints!![1].url
                            ) //genre
                            storeValue(
                                channelKey,
                                list[index].menu?.items!![2].endpoints!![2].url
                            )//channel
                            storeValue(
                                epgEventsKey,
                                list[index].menu?.items!![2].endpoints!![3].url
                            ) //epg events
                            storeValue(
                                futureEventsKey,
                                list[index].menu?.items!![2].endpoints!![4].url
                            )//futureEvents

                            if (list[index].menu?.items!![3].visible == true) //mylist
                                storeValue(
                                    myListKey,
                                    list[index].menu?.items!![3].endpoints!![0].url
                                )

                            if (list[index].menu?.items!![4].visible == true) //showmax

                                storeValue(
                                    showmaxKey,
                                    list[index].menu?.items!![4].endpoints!![0].url
                                )


                        }
                    }
                } catch (e: Exception) {
                    // Any exception, such as a NullPointerException from !! or an
                    // IndexOutOfBoundsException from slot access, ends only the current section;
                    // URLs that section stored before the throw stay written and the loop moves
                    // on.
                    Timber.w(e, "Error in saving menu response")
                }
            }
        }
    }

    /**
     * Returns the parsed list, or the built default when the stored response is null, empty or not
     * parseable as a NavMenuItem collection.
     */
    fun getMenuSections(): List<NavMenuItem> {
        val response: String? = getMenuResponse()

        if (response.isNullOrEmpty()) {
            return buildDefaultMenu()
        }

        val listOfSections: MutableList<NavMenuItem>
        return try {
            // The anonymous TypeToken carries the generic element type so Gson builds NavMenuItem
            // objects rather than maps.
            listOfSections =
                Gson().fromJson(response, object : TypeToken<Collection<NavMenuItem>>() {}.type)
            listOfSections
        } catch (e: Exception) {
            // Parse failures fall back without logging anything here.
            buildDefaultMenu()
        }
    }

    /**
     * Each getter pairs its key with the builder used for that section's default-menu endpoint, so
     * stored and fallback URLs point at the same kind of resource.
     */
    fun getHome(): String? = getStoredValue(homeKey, buildHomeUrl())

    fun getSection(): String? = getStoredValue(sectionKey, buildVodSectionsUrl())

    fun getLiveTv(): String? = getStoredValue(liveTvKey, buildSectionsUrl())

    fun getKids(): String? = getStoredValue(kidsKey, buildKidsUrl())

    fun getMyList(): String? = getStoredValue(myListKey, buildWatchlistUrl())

    fun getGenres(): String? = getStoredValue(genresKey, buildGenresUrl())

    fun getDownloadInfo(): String? = getStoredValue(downloadsInfoKey, buildDownloadInfoUrl())

    fun getDownloads(): String? = getStoredValue(downloadsKey, buildDownloadListUrl())

    fun getDownloadsSync(): String? = getStoredValue(downloadsSyncKey, buildDownloadSyncUrl())

    fun getBouquet(): String? = getStoredValue(bouquetKey, buildPackagesUrl())

    fun getFutureEvents(): String? = getStoredValue(futureEventsKey, buildFutureEventsUrl())

    fun getEpgEvents(): String? = getStoredValue(epgEventsKey, buildEpgEventsUrl())


    /**
     * Query-string URL; platformId, product code and country code are read at call time, so a
     * change in the settings store shows up in later fallbacks.
     */
    private fun buildHomeUrl(): String {
        return (config.websiteUrl
                + "/api/dstv_now/pages/home?platformId=" + getPlatformId()
                + "&subscription_package=" + NetworkProvider.getSettingsStore().productCode
                + "&country_code=" + NetworkProvider.getSettingsStore().countryCode)
    }

    /**
     * Uses semicolon-separated matrix parameters instead of a query string, and adds
     * tertiaryClientId as productId.
     */
    private fun buildVodSectionsUrl(): String {
        return (config.websiteUrl
                + "/api/cs-mobile/" + NetworkProvider.getSettingsStore().apiVersion + "/application/vod/no-auth/sections;country=" + NetworkProvider.getSettingsStore().countryCode
                + ";subscriptionPackageId=" + NetworkProvider.getSettingsStore().productCode
                + ";platformId=" + getPlatformId() + ";productId=" + config.tertiaryClientId)
    }

    /**
     * The country is fixed in the path, while the package comes from the settings store's
     * productCode.
     */
    private fun buildSectionsUrl(): String {
        return (config.websiteUrl
                + "/api/cs-mobile/" + NetworkProvider.getSettingsStore().apiVersion + "/epg-service/sectionsNoAuth;country=ZA"
                + ";packageId=" + NetworkProvider.getSettingsStore().productCode)
    }

    /**
     * The kids catalogue is filtered by a fixed tag, with the subscription package taken from
     * config.subscriptionTier rather than the settings store.
     */
    private fun buildKidsUrl(): String{
        return (config.websiteUrl + "/api/cs-mobile/now-content/" + NetworkProvider.getSettingsStore().apiVersion
                + "/catalogueByPackageAndCountry;productId=" + config.tertiaryClientId + ";platformId=" + getPlatformId()
                + ";tags=Kids;subscriptionPackage=" + config.subscriptionTier + ";country=ZA")
    }

    /**
     * Requests page 0 with a fixed page size of 30.
     */
    private fun buildWatchlistUrl(): String {
        return config.websiteUrl + "/api/cs-mobile/" + NetworkProvider.getSettingsStore().apiVersion +
                "/watchlist;productId=" + config.tertiaryClientId + ";platformId=" + getPlatformId() + ";page=0;pageSize=30"
    }

    /**
     * The three download-manager URLs take no parameters and differ only in their last path
     * segment.
     */
    private fun buildDownloadInfoUrl(): String {
        return (config.websiteUrl
                + "/download-manager/v2/download/userDownloadInfo")
    }

    private fun buildDownloadListUrl(): String {
        return (config.websiteUrl
                + "/download-manager/v2/download/list")
    }

    private fun buildDownloadSyncUrl(): String {
        return (config.websiteUrl
                + "/download-manager/v2/download/sync")
    }

    private fun buildPackagesUrl(): String {
        return (config.websiteUrl + "/api/cs-mobile/"+NetworkProvider.getSettingsStore().apiVersion
                +"/epg-service/packages;country=ZA")
    }

    private fun buildGenresUrl(): String {
        return (config.websiteUrl + "/api/cs-mobile/" + NetworkProvider.getSettingsStore().apiVersion + "/epg-service/genres"
                + ";country=ZA;packageId=" + NetworkProvider.getSettingsStore().productCode)
    }

    /**
     * Unlike the other epg-service URLs, this path has an extra epg segment before apiVersion.
     */
    private fun buildChannelsUrl(): String {
        return (config.websiteUrl + "/api/cs-mobile/epg/" + NetworkProvider.getSettingsStore().apiVersion + "/epg-service/channels"
                + ";country=ZA;packageId=" + NetworkProvider.getSettingsStore().productCode)
    }

    /**
     * Built with no country or package parameters.
     */
    private fun buildEpgEventsUrl():String {
        return (config.websiteUrl + "/api/cs-mobile/" + NetworkProvider.getSettingsStore().apiVersion + "/epg-service/channels/epgEvents/byDate")
    }

    private fun buildFutureEventsUrl():String {
        return (config.websiteUrl + "/api/cs-mobile/" + NetworkProvider.getSettingsStore().apiVersion
            +"/epg-service/futureEvents" + ";country=ZA"
            + ";packageId=" + NetworkProvider.getSettingsStore().productCode)
    }


    /**
     * Builds the fallback menu in the slot order saveMenuSections expects, so that method can read
     * it by position.
     */
    fun buildDefaultMenu(): List<NavMenuItem> {

        val list: ArrayList<NavMenuItem> = ArrayList()
        //adding Home nav tab
        val homeEndpoint = Endpoint("GET", arrayListOf(), buildHomeUrl())
        val videosEndpoint = Endpoint("GET", arrayListOf(), buildVodSectionsUrl())
        val homeEndpoints: ArrayList<Endpoint> = arrayListOf(homeEndpoint, videosEndpoint)
        val homeMenuItem = NavMenuItem(
            homeEndpoints,
            "home",
            true,
            MenuEntries(arrayListOf()),
            "Home",
            true
        )
        // saveMenuSections matches tabs by id, not by their position in this list.
        list.add(homeMenuItem)

        //adding LiveTV nav tab
        val liveTvEndPoint = Endpoint("GET", arrayListOf(), buildSectionsUrl())
        val liveTvEndpoints: ArrayList<Endpoint> = arrayListOf(liveTvEndPoint)
        val liveTvMenuItem = NavMenuItem(
            liveTvEndpoints,
            "livetv",
            true,
            MenuEntries(arrayListOf()),
            "Live TV",
            true
        )
        list.add(liveTvMenuItem)

        //adding Downloads nav tab
        val downloadInfoEndPoint = Endpoint("GET", arrayListOf(), buildDownloadInfoUrl())
        val downloadEndPoint = Endpoint("GET", arrayListOf(), buildDownloadListUrl())
        // The sync endpoint is the only POST; every other default endpoint is GET.
        val downloadSyncEndPoint = Endpoint("POST", arrayListOf(), buildDownloadSyncUrl())

        val downloadEndpoints: ArrayList<Endpoint> = arrayListOf(downloadInfoEndPoint, downloadEndPoint, downloadSyncEndPoint)
        val downloadMenuItem = NavMenuItem(
            downloadEndpoints,
            "downloads",
            true,
            MenuEntries(arrayListOf()),
            "Downloads",
            true
        )
        list.add(downloadMenuItem)

        //adding Search nav menu Item
        val searchMenuItem = NavMenuItem(
            arrayListOf(),
            "search",
            true,
            MenuEntries(arrayListOf()),
            "Search",
            true
        )
        list.add(searchMenuItem)


        //adding Nav menu inside More menu click
        val viewList: ArrayList<Item> = ArrayList()
        //adding Nav menu tab inside More
        val mmNotification = Item(arrayListOf(), "notifications", true, "Notification", true)
        viewList.add(mmNotification)

        val kidsEndPoint = Endpoint("GET", arrayListOf(), buildKidsUrl())
        val kidsEndpoints: ArrayList<Endpoint> = arrayListOf(kidsEndPoint)
        val kidsMenuItem = Item(kidsEndpoints, "kids", true, "Kids", true)
        viewList.add(kidsMenuItem)

        val bouquetEndPoint = Endpoint("GET", arrayListOf(), buildPackagesUrl())
        val genresEndPoint = Endpoint("GET", arrayListOf(), buildGenresUrl())
        val channelEndPoint = Endpoint("GET", arrayListOf(), buildChannelsUrl())
        val epgEventsEndPoint = Endpoint("GET", arrayListOf(), buildEpgEventsUrl())
        val futureEventsEndPoint = Endpoint("GET", arrayListOf(), buildFutureEventsUrl())

        val tvbouquetEndpoints: ArrayList<Endpoint> = arrayListOf(bouquetEndPoint, genresEndPoint, channelEndPoint,
            epgEventsEndPoint, futureEventsEndPoint)
        // The id is tvguide, but its five endpoints feed the bouquet, genres, channel, EPG-event
        // and future-event keys.
        val bouquetMenuItem = Item(tvbouquetEndpoints, "tvguide", true, "TV Guide", true)
        viewList.add(bouquetMenuItem)

        val watchEndPoint = Endpoint("GET", arrayListOf(), buildWatchlistUrl())
        val watchEndpoints: ArrayList<Endpoint> = arrayListOf(watchEndPoint)
        val watchMenuItem = Item(watchEndpoints, "mylist", true, "My List", true)
        viewList.add(watchMenuItem)

        //adding Showmax nav menu item inside More
        val showMaxMenuItem = Item(arrayListOf(), "showmax", false, "Showmax", true)
        viewList.add(showMaxMenuItem)

        // Items after index 4 are not read by saveMenuSections.
        val myDStvMenuItem = Item(arrayListOf(), "myDStv", false, "MyDStv", true)
        viewList.add(myDStvMenuItem)

        //adding Settings nav menu item inside More
        val settingMenuItem = Item(arrayListOf(), "settings", true, "Settings", true)
        viewList.add(settingMenuItem)

        val entries = MenuEntries(viewList)
        // The More tab has no endpoints of its own; only its nested items are read.
        val moreMenuItem = NavMenuItem(arrayListOf(), "more", true, entries, "More", true)
        list.add(moreMenuItem)

        return list
    }
}
