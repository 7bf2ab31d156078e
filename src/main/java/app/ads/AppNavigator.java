/*
 * Turns navigation requests into Android activity launches. It picks the leanback (TV) screens or
 * the mobile screens by whether the device-info service reports DRM support, and it picks the
 * Media3 controller activity or the older player activities by a feature flag. Tab choices start
 * from the menu list in the playlist repository: shown items are filtered, normalized through
 * NavTitles, and then mapped to an activity either by classForTab, for back stacks, or by
 * openPage, to start the screen. createTaskStack builds deep-link stacks from the default tab, the
 * link's own tab and the target intent. Several methods cast the stored context to Activity, so
 * they need an Activity-backed navigator.
 */
package app.ads;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import app.base.StringUtils;
import app.content.Channel;
import app.content.EpgEvent;
import app.events.EventSubjects;
import app.injection.ServiceContainer;
import app.injection.ServiceLocator;
import app.menu.NavMenuItem;
import app.network2.NetworkProvider;
import app.playback3.PlayerListener.QueryOptions;
import app.playback3.PlaylistRepository;
import app.playback3.VideoMetadataMapper;
import app.rx.SelectedEventMessage;
import settings.SettingsRepository;
import org.threeten.bp.Duration;
import playback.StreamKeyMapper;
import ui.alert.ShowAlertConfirmationFragment;

import com.seltetor.now.android.model.adsModel.AdRequestModel;
import com.seltetor.now.android.model.pageBuilder.CardItem;
import com.seltetor.now.android.model.profiles.Profile;
import com.seltetor.now.android.model.tv.Card;
import com.seltetor.now.android.pojos.ChannelItem;
import com.seltetor.now.android.presentation.video.exo.VideoMetadata;
import com.seltetor.now.android.repository.realm.data.EditorialItem;
import com.seltetor.now.android.ui.leanback.LeanbackWebActivity;
import com.seltetor.now.android.ui.leanback.authentication.LoginActivity;
import com.seltetor.now.android.ui.leanback.catchup.VideoDetailActivity;
import com.seltetor.now.android.ui.leanback.player.TvPlayerActivity;
import com.seltetor.now.android.ui.leanback.profiles.ProfileEditActivity;
import com.seltetor.now.android.ui.leanback.profiles.ProfileSelectionActivity;
import com.seltetor.now.android.ui.livetv.ChannelPrefetchActivity;
import com.seltetor.now.android.ui.mobile.MainActivity;
import com.seltetor.now.android.ui.mobile.cast.ExpandedControlsActivity;
import com.seltetor.now.android.ui.mobile.catchup.CatchUpActivity;
import com.seltetor.now.android.ui.mobile.catchup.showpages.ShowPagesActivity;
import com.seltetor.now.android.ui.mobile.channels.ChannelsUIGridActivity;
import com.seltetor.now.android.ui.mobile.downloads.DownloadsActivity;
import com.seltetor.now.android.ui.mobile.godzilla.GodzillaActivity;
import com.seltetor.now.android.ui.mobile.kids.KidsActivity;
import com.seltetor.now.android.ui.mobile.kids.KidsVideoDetailActivity;
import com.seltetor.now.android.ui.mobile.livetv.ChannelsActivity;
import com.seltetor.now.android.ui.mobile.login.ConnectLoginActivity;
import com.seltetor.now.android.ui.mobile.navigation.MoreActivity;
import com.seltetor.now.android.ui.mobile.player.LiveTvPlayerActivity;
import com.seltetor.now.android.ui.mobile.player.PlayerActivity;
import com.seltetor.now.android.ui.mobile.player.VideoPrefetchActivity;
import com.seltetor.now.android.ui.mobile.selfservice.SelfServiceActivity;
import com.seltetor.now.android.ui.mobile.settings.SettingsActivity;
import com.seltetor.now.android.ui.mobile.showmax.ShowmaxActivity;
import com.seltetor.now.android.ui.mobile.tvguide.TvGuideGridActivity;
import com.seltetor.now.android.ui.mobile.tvguide.TvGuideItemDetailActivity;
import com.seltetor.now.android.ui.mobile.tvguide.TvGuideListActivity;
import com.seltetor.now.android.ui.mobile.watchlist.WatchlistActivity;
import com.seltetor.now.android.ui.remoteconfig.RemoteConfigActivity;
import com.seltetor.now.android.ui.splash.FirstTimeNoDataActivity;
import com.seltetor.now.android.ui.splash.SplashActivity;
import com.seltetor.now.settings.repository.DeviceInfoServiceApi;
import com.seltetor.player.dto.PlayerVideoMetaData;
import com.seltetor.player.ui.activity.DstvControllerActivity;
import com.multichoice.gotv.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Feature flags such as isMedia3Enabled are read again on each call, not cached, so a flag change
 * takes effect on the next navigation.
 */
public class AppNavigator implements PlaybackNavigator {

    private final Context context;
    private final DeviceInfoServiceApi deviceInfoService;
    private final VideoMetadataMapper metadataMapper;
    private final SettingsRepository featureConfig;
    /**
     * Holds the navigation menu items; every tab lookup and default-tab choice walks its
     * getPlaylist() result.
     */
    private final PlaylistRepository navigationMenu;
    private ServiceContainer appRepository;
    /**
     * May be null, as in the navigator built inside createTaskStack; openMyGotv then skips its
     * confirmation dialog.
     */
    private final FragmentManager fragmentManager;

    /**
     * The metadata mapper and menu store are fetched from the service container here, so the
     * container must be set up before any navigator is created.
     */
    public AppNavigator(Context context, DeviceInfoServiceApi deviceInfo, FragmentManager fragmentManager) {
        this.context = context;
        this.deviceInfoService = deviceInfo;
        this.appRepository = ServiceLocator.getContainer();
        this.metadataMapper = appRepository.getSettingsStore();
        this.featureConfig = NetworkProvider.INSTANCE.getSettingsStore();
        this.navigationMenu = appRepository.createBookmarkStatusStore();
        this.fragmentManager = fragmentManager;
    }

    /**
     * Maps a menu id to the activity class for that tab; only createTaskStack uses it, to build
     * deep-link back stacks. The name is resolved against the menu first. For example, "livetv"
     * present in the menu and titled "LIVE TV" by NavTitles gives ChannelsActivity, while an id
     * absent from the menu resolves to "HOME" and gives MainActivity.
     */
    private Class<?> classForTab(String tabName) {
        switch (resolveTab(tabName)) {
            case "HOME":
            case "SUPERSPORT":
            // Unmatched titles fall through to MainActivity together with HOME and SUPERSPORT.
            default:
                return MainActivity.class;
            case "LIVE TV":
                return ChannelsActivity.class;
            case "TVGUIDE":
                // Display mode 0 selects the grid guide and any other value selects the list
                // guide; openPage applies the same rule.
                return NetworkProvider.INSTANCE.getSettingsStore().getTvGuideDisplayMode() == 0
                        ? TvGuideGridActivity.class
                        : TvGuideListActivity.class;
            case "CATCHUP":
                return CatchUpActivity.class;
            case "SHOWMAX":
                return ShowmaxActivity.class;
            case "MYGOTV":
            case "MYDSTV":
                return SelfServiceActivity.class;
            case "KIDS":
                return KidsActivity.class;
            case "SETTINGS":
                return SettingsActivity.class;
            case "DOWNLOADS":
                return DownloadsActivity.class;
        }

    }

    /**
     * Only names matching some menu item id under equalsNullSafe are normalized, and any other
     * name collapses to "HOME". The first match ends the loop, so duplicate ids change nothing.
     */
    private String resolveTab(String tabName) {
        for (NavMenuItem item : navigationMenu.getPlaylist()) {
            if(StringUtils.equalsNullSafe(item.getItemId(),tabName))
            {
                return normalizeTab(tabName);
            }
        }
        return "HOME";
    }

    /**
     * Keeps, in their original order, only items whose id is one of six fixed ids; on DRM devices
     * this narrows the tab choice. A shown item with id "kids" is dropped here.
     */
    private List<NavMenuItem> filterAllowedItems(List<NavMenuItem> list) {
        List<NavMenuItem> filteredList = new ArrayList<>();
        filteredList.clear();
        for (NavMenuItem item : list) {
            String id = item.getItemId();
            if (id.equals("home") || id.equals("livetv") || id.equals("catchup")
                    || id.equals("mylist") || id.equals("settings") || id.equals("search")) {
                filteredList.add(item);
            }
        }
        return filteredList;
    }

    /**
     * Returns the shown items in menu order. An empty result makes getDefaultTab answer "HOME" and
     * getDefaultTabId answer null.
     */
    private List<NavMenuItem> getEnabledItems() {
        List<NavMenuItem> items = navigationMenu.getPlaylist();
        List<NavMenuItem> result = new ArrayList<>();
        result.clear();
        for (NavMenuItem item : items) {
            if (item.isShown()) {
                result.add(item);
            }
        }
        return result;
    }

    @Override
    public void showMessageAndOpen(String contentId, String programId, boolean kidsCategory, QueryOptions queryOptions) {
        // The kids flag alone picks the kids detail screen over the show page; the discovery
        // fields from queryOptions travel as extras.
        Class<?> clazz = kidsCategory ? KidsVideoDetailActivity.class : ShowPagesActivity.class;
        Intent intent = new Intent(context, clazz);
        intent.putExtra("video_id", contentId);
        intent.putExtra("program_id", programId);
        ContentDiscoverExtras.attachReferrer(intent, queryOptions);
        context.startActivity(intent);
    }

    @Override
    public PendingIntent createPendingIntent(String contentId) {
        // The dashboard intent goes in first, so pressing back from the detail screen returns to
        // MainActivity instead of leaving the app.
        Intent dashboardIntent = new Intent(context, MainActivity.class);
        Intent detailIntent = new Intent(context, ShowPagesActivity.class);
        detailIntent.putExtra("video_id", contentId);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addNextIntent(dashboardIntent);
        stackBuilder.addNextIntent(detailIntent);
        // The request code is the id's hash. The same id reuses and updates one PendingIntent,
        // while different ids usually get separate ones; contentId must be non-null.
        // FLAG_IMMUTABLE stops whoever holds the PendingIntent from altering the intent.
        return stackBuilder.getPendingIntent(contentId.hashCode(), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    @Override
    public void selectProfile(Profile profile, int position) {
        // DRM support switches between the leanback edit screen and the mobile one. Both branches
        // need the stored context to be an Activity because of the cast.
        if (deviceInfoService.isDrmSupported()){
            int profilePosition = position;
            Profile mProfile = profile;
            Context context = this.context;
            Activity activity = (Activity) context;

            ProfileEditActivity.startForResult(activity, mProfile, profilePosition);

        }else {
            com.seltetor.now.android.ui.mobile.profiles.ProfileEditActivity.startForResult((Activity) context, profile, position);
        }
    }

    @Override
    public void openChannelGuide() {
        // With the companion link enabled, the request goes through openMyGotv's install check;
        // otherwise the in-app self-service screen opens.
        if (NetworkProvider.INSTANCE.getAuthProvider().isCompanionAppLinkEnabled()) {
            openMyGotv();
        } else {
            SelfServiceActivity.start(context);
        }
    }

    /**
     * Picks the first shown menu item, narrowed to the allowed ids on DRM devices, and returns its
     * normalized title. For example, shown items [kids, settings] on such a device leave
     * [settings], so the answer is the title NavTitles gives "settings". No item gives "HOME".
     */
    public String getDefaultTab() {
        List<NavMenuItem> items = getEnabledItems();

        if(NetworkProvider.INSTANCE.getDeviceInfoService().isDrmSupported())
        {
            items = filterAllowedItems(items);
        }

        return items.isEmpty() ? "HOME" : normalizeTab(items.get(0).getItemId());
    }

    /**
     * Same choice as getDefaultTab, but returns the menu id, or null when there is none.
     */
    private String getDefaultTabId() {
        List<NavMenuItem> items = getEnabledItems();
        if (NetworkProvider.INSTANCE.getDeviceInfoService().isDrmSupported()) {
            items = filterAllowedItems(items);
        }
        // The raw id is what classForTab expects, since resolveTab matches menu ids before
        // normalizing.
        return items.isEmpty() ? null : items.get(0).getItemId();
    }

    public void openHome() {
        // The title from getDefaultTab is what openPage's switch compares against after
        // upper-casing.
        String tab = getDefaultTab();
        if(deviceInfoService.isDrmSupported()){

            // On DRM devices the web leanback screen, when enabled, replaces the tab-aware main
            // screen, and the tab is not passed to it.
            if(NetworkProvider.INSTANCE.getSettingsStore().isLeanbackStreamaEnabled())
                LeanbackWebActivity.start(context,true);
            else
                com.seltetor.now.android.ui.leanback.MainActivity.start(context, tab);
        }else{
            openPage(tab);
        }
    }

    public void openMyGotv() {
        // The dialog needs both the prompt flag and a fragment manager, and it is told whether the
        // app is installed. Without the dialog, an installed app is launched and a missing one is
        // opened in the store listing.
        boolean show = NetworkProvider.INSTANCE.getSettingsStore().isSelfServicePromptEnabled();
        boolean packageExists = FileUtils.isPackageInstalled(context, "com.seltetor.mygotv");
        if (show && this.fragmentManager != null) {
            ShowAlertConfirmationFragment.show(this.fragmentManager, packageExists);
        } else if (packageExists) {
            StoreUtils.launchApp(context, "com.seltetor.mygotv");
        } else {
            StoreUtils.openInPlayStore("com.seltetor.mygotv", context);
        }
    }

    public void openSuperSport() {
        PackageManager managerPkg = context.getPackageManager();
        String mobAppPackageName = context.getString(R.string.supersport_app_link);
        // getLaunchIntentForPackage returns null when the package is absent or has no launcher
        // activity, which sends the user to the store listing.
        Intent i = managerPkg.getLaunchIntentForPackage(mobAppPackageName);
        // Checking if [Application] is already installed
        if (i != null) {
            i.addCategory(Intent.CATEGORY_LAUNCHER);
            context.startActivity(i);
        } else {
            StoreUtils.openInPlayStore(mobAppPackageName, context);
        }
    }

    @Override
    public boolean playVideo(VideoMetadata item,
                             QueryOptions queryOptions,
                             AdRequestModel requestModel,
                             Duration timeUtil,
                             List<VideoMetadata> playlist,
                             EpgEvent currentEvent) {

        // Player metadata is built before the branch because both Media3 paths need it; the older
        // activities take the raw metadata instead.
        PlayerVideoMetaData playerVideoMetaData = PlayerMetadataMapper.toPlayerMetadataWithTimeShift(context, item, requestModel, currentEvent);

        //LEANBACK

        if(deviceInfoService.isDrmSupported()){
            // On DRM devices the Media3 flag picks the controller activity over TvPlayerActivity,
            // which alone receives the time shift and the playlist.
            if (featureConfig.isMedia3Enabled()) {
                DstvControllerActivity.launchLiveTv(context, playerVideoMetaData);
            } else {
                TvPlayerActivity.launch(context, item, queryOptions, requestModel, timeUtil, playlist);
            }
        }else{

            // Stream key preparation runs only on the non-DRM path, before either player starts.
            StreamKeyMapper.prepare();

            if (featureConfig.isMedia3Enabled()) {
                DstvControllerActivity.launchLiveTv(context, playerVideoMetaData);
            } else {
                LiveTvPlayerActivity.start(context, item, queryOptions, requestModel);
            }
        }

        // Always returns true, so callers cannot tell from the result which player, if any,
        // started.
        return true;
    }


    @Override
    public void showPageError(int responseCode) {
        // Both branches cast the stored context to Activity; the leanback screen is started for a
        // result and the mobile one is started with the same code.
        if(deviceInfoService.isDrmSupported()){

            ProfileSelectionActivity.startForResult((Activity) context, responseCode);
        }else{
            com.seltetor.now.android.ui.mobile.profiles.ProfileSelectionActivity.start((Activity) context, responseCode);
        }
    }

    @Override
    public void shareWithActivity(Activity activity, Integer code) {
        Intent intent = new Intent(context, FirstTimeNoDataActivity.class);

        // A null code starts the screen without a result; any non-null code, including 0, is used
        // as the request code.
        if(code != null){
            activity.startActivityForResult(intent, code);
        }else{
            activity.startActivity(intent);
        }

    }

    @Override
    public void refreshContent() {
        Intent intent = new Intent(context, DownloadsActivity.class);
        context.startActivity(intent);
    }


    @Override
    public Intent buildDeepLinkIntent(String eventId) {
        // Only builds the intent; the caller decides how to launch it.
        Intent intent = new Intent(context, TvGuideItemDetailActivity.class);
        intent.putExtra("event_id", eventId);
        return intent;
    }


    @Override
    public void openPage(String tabName) {
        // Matching is on the upper-cased name, so "home" and "Home" both open MainActivity.
        // NOTIFICATIONS and any unknown name do nothing. MORE and MYLIST are handled here but not
        // in classForTab.
        switch (tabName.toUpperCase()) {
            case "HOME":
                MainActivity.start(context);
                break;
            case "LIVE TV":
                ChannelsActivity.startChannels(context);
                break;
            case "TVGUIDE":
                if (NetworkProvider.INSTANCE.getSettingsStore().getTvGuideDisplayMode() == 0) {
                    TvGuideGridActivity.start(context);
                } else {
                    TvGuideListActivity.start(context);
                }
                break;
            case "CATCHUP":
                CatchUpActivity.start(context);
                break;
            case "KIDS":
                KidsActivity.startKidsActivity(context);
                break;
            case "MYGOTV":
            case "MYDSTV":
                // May go on to openMyGotv, depending on the companion-link flag.
                openChannelGuide();
                break;
            case "SHOWMAX":
                // closePlayer is what starts this tab's activity, so this case opens that screen.
                closePlayer();
                break;
            case "SETTINGS":
                SettingsActivity.start(context);
                break;
            case "SUPERSPORT":
                openSuperSport();
                break;
            case "MORE":
                MoreActivity.start(context);
                break;
            case "MYLIST":
                WatchlistActivity.launch(context);
                break;
            case "DOWNLOADS":
                context.startActivity(new Intent(context, DownloadsActivity.class));
                break;
            case "NOTIFICATIONS":
            default:
        }

    }


    @Override
    public androidx.core.app.TaskStackBuilder createTaskStack(Class<?> linkClass, Bundle extras) {
        Intent targetIntent = new Intent(context, linkClass);
        targetIntent.setAction("deep_link_complex");

        // Live-player links are redirected to ChannelPrefetchActivity with only the channel id.
        // linkClass is reassigned so the tab lookup below sees the prefetch class and picks
        // "livetv".
        if (linkClass.equals(LiveTvPlayerActivity.class)) {

            String idKey = extras.getString("channel_id");
            targetIntent = new Intent(context, ChannelPrefetchActivity.class);
            targetIntent.putExtra("channel_id", idKey);
            targetIntent.setAction("deep_link_complex");
            linkClass = ChannelPrefetchActivity.class;

        } else if (linkClass.equals(VideoPrefetchActivity.class)) {

            // extras must be non-null for the three branches that read from it.
            String idKey = extras.getString("video_id");
            targetIntent = new Intent(context, linkClass);
            targetIntent.putExtra("video_id", idKey);
            targetIntent.putExtra("is_deep_link_flag", true);
            targetIntent.setAction("deep_link_complex");

        } else if (linkClass.equals(WatchlistActivity.class)) {

            String seriesContentId = extras.getString("series_id");
            String contentId = extras.getString("movie_id");

            // Series and movie ids are copied only when non-empty. The action is compared
            // case-insensitively, so "ADD" sets the add flag, and any value other than add or
            // remove sets neither flag.
            if (!StringUtils.isEmpty(seriesContentId)) {
                targetIntent.putExtra("series_id", seriesContentId);
            }
            if (!StringUtils.isEmpty(contentId)) {
                targetIntent.putExtra("movie_id", contentId);
            }
            String action = extras.getString("watchlist_action");
            if (!StringUtils.isEmpty(action) && action.equalsIgnoreCase("add")) {
                targetIntent.putExtra("arg_add_to_watchlist", true);
            }
            if (!StringUtils.isEmpty(action) && action.equalsIgnoreCase("remove")) {
                targetIntent.putExtra("arg_remove_from_watchlist", true);
            }
            targetIntent.putExtra("is_deep_link_flag", true);
            targetIntent.putExtra("arg_referrer", "Deep Link");
            targetIntent.setAction("deep_link_complex");

        }else if (linkClass.equals(MoreActivity.class)) {
            targetIntent.putExtra("is_deep_link_flag", true);
            targetIntent.setAction("deep_link_complex");
        }

        //Task stack

        AppNavigator navigator = new AppNavigator(context.getApplicationContext(), NetworkProvider.INSTANCE.getDeviceInfoService(), null);

        // Link classes outside these four leave tabName null, and that null is resolved against
        // the menu like any other name.
        String tabName = null;
        if (linkClass.equals(ChannelPrefetchActivity.class)) {
            tabName = "livetv";
        } else if (linkClass.equals(TvGuideListActivity.class) || linkClass.equals(TvGuideGridActivity.class)) {
            tabName = "tvguide";
        } else if (linkClass.equals(ShowPagesActivity.class)) {
            tabName = "home";
        } else if (linkClass.equals(VideoPrefetchActivity.class)) {
            tabName = "catchup";
        }
        Class<?> underlayClass = navigator.classForTab(tabName);
        // The default tab is looked up by raw menu id; a null id from an empty menu goes through
        // the same resolution.
        Class<?> launcherClass = navigator.classForTab(navigator.getDefaultTabId());

        androidx.core.app.TaskStackBuilder taskStackBuilder = androidx.core.app.TaskStackBuilder.create(context);
        // When the link's tab is also the default tab, one copy of it sits under the target.
        // Example: a ShowPagesActivity link whose "home" resolves to MainActivity, with
        // MainActivity as default, gives MainActivity then the target.
        if (underlayClass.equals(launcherClass)) {
            taskStackBuilder.addNextIntent(new Intent(context, underlayClass).setAction("deep_link_complex"));
            taskStackBuilder.addNextIntent(targetIntent);
        } else {
            // launcherClass, the default tab, is the bottom entry, and underlayClass, the link's
            // tab, sits above it. Example: default MainActivity and a channel link resolving to
            // ChannelsActivity give MainActivity, ChannelsActivity, ChannelPrefetchActivity.
            Intent underlayIntent = new Intent(context, launcherClass).setAction("deep_link_complex");
            Intent launcherIntent = new Intent(context, underlayClass).setAction("deep_link_complex");
            taskStackBuilder.addNextIntent(underlayIntent);
            taskStackBuilder.addNextIntent(launcherIntent);

            // Video links get a show page for the same video between the tab and the prefetch
            // screen, so back from it lands on the video's details. This step only happens when
            // the two tab classes differ.
            if (linkClass.equals(VideoPrefetchActivity.class)) {

                String key = extras.getString("video_id");

                Intent showPageIntent = new Intent(context, ShowPagesActivity.class);
                showPageIntent.putExtra("video_id", key);
                showPageIntent.setAction("deep_link_complex");
                taskStackBuilder.addNextIntent(showPageIntent);

            }

            taskStackBuilder.addNextIntent(targetIntent);
        }


        return taskStackBuilder;
    }

    @Override
    public void trackScreen(String number) {
        // ACTION_DIAL only fills the dialer with the number; the user still places the call, so no
        // call permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + number));
        context.startActivity(intent);
    }


    @Override
    public void openSection(String contentId) {
        // Uses the same channel_id extra that createTaskStack puts on redirected channel links.
        Intent intent = new Intent(context, ChannelPrefetchActivity.class);
        intent.putExtra("channel_id", contentId);
        context.startActivity(intent);
    }

    @Override
    public boolean openEditorialItem(EditorialItem editorialItem, QueryOptions queryOptions) {
        // Editorial items go through playVideo with zero time shift and no playlist or current
        // event, so this always returns true.
        VideoMetadata metadata = metadataMapper.createForEditorial(editorialItem);
        return playVideo(
                metadata,
                queryOptions,
                editorialItem.getAdRequest(),
                Duration.ZERO,
                null,
                null);
    }

    @Override
    public void loadSubPage(String contentId, EpgEvent currentEvent, String previousEventId) {
        Intent intent = new Intent(context, TvGuideItemDetailActivity.class);
        intent.putExtra("main_content_id", contentId);
        intent.putExtra("event_id", previousEventId);
        // The selected event is pushed on the shared subject before the detail activity starts; a
        // null event publishes nothing.
        if(currentEvent != null)
            EventSubjects.getSharedSubject().onNext(new SelectedEventMessage(currentEvent));
        context.startActivity(intent);
    }

    @Override
    public boolean openCardItem(CardItem item, QueryOptions queryOptions) {
        // Cards take the same playVideo path as editorial items, with only the metadata source
        // differing.
        return playVideo(metadataMapper.createForCard(item),
                queryOptions,
                item.getAdRequest(),
                Duration.ZERO,
                null, null);
    }

    @Override
    public void setFavourite(String channelId, boolean b) {
        // The channel id is stored under the video id key, and b under the overlay flag.
        Intent intent = new Intent(context, VideoPrefetchActivity.class);
        intent.putExtra("video_id", channelId);
        intent.putExtra("is_from_try_this_overlay", b);
        context.startActivity(intent);
    }

    @Override
    public boolean playChannel(Channel item, QueryOptions queryOptions, AdRequestModel requestModel, EpgEvent currentEvent) {
        // Unlike playVideo, this path has no DRM branch and no stream key preparation; only the
        // Media3 flag picks the player.
        VideoMetadata channelVideo = metadataMapper.createForHighlight(item);
        PlayerVideoMetaData playerVideoMetaData = PlayerMetadataMapper.toPlayerMetadataWithTimeShift(context, channelVideo, requestModel, currentEvent);

        if (featureConfig.isMedia3Enabled()) {
            DstvControllerActivity.launchLiveTv(context, playerVideoMetaData);
        } else {
            LiveTvPlayerActivity.start(context, channelVideo, queryOptions, requestModel);
        }
        return true;
    }

    //Cast feature
    @Override
    public void startCastPlayer() {
        Intent intent = new Intent(context, ExpandedControlsActivity.class);
        context.startActivity(intent);
    }

    @Override
    public Intent createShareIntent(String videoId, String programId, String ctx, String overlayFlag) {
        Intent intent = new Intent(context, VideoDetailActivity.class);
        intent.putExtra("video_id", videoId);
        intent.putExtra("program_id", programId);
        // overlayFlag becomes the intent's action, not an extra.
        intent.setAction(overlayFlag);
        return intent;
    }

    @Override
    public boolean playLiveChannel(ChannelItem item, QueryOptions queryOptions, AdRequestModel adRequestModel) {
        // The channel's current event is converted and passed, so the player metadata can carry
        // it.
        return playVideo(
                metadataMapper.createForChannel(item),
                queryOptions,
                adRequestModel,
                Duration.ZERO,
                null,
                ItemMapper.getInstance().toEventModel(item.getCurrentEvent()));
    }

    @Override
    public void playVideoPlaylist(VideoMetadata metadata,
                                  QueryOptions queryOptions,
                                  AdRequestModel adRequestModel,
                                  List<VideoMetadata> episodes) {
        // DRM devices with Media3 on launch the episodes taken from the converted metadata. With
        // Media3 off, the call goes to the container's navigator with the episodes as its
        // playlist.
        if(deviceInfoService.isDrmSupported()){

            if (featureConfig.isMedia3Enabled()) {
                PlayerVideoMetaData playerVideoMetaData = PlayerMetadataMapper.toPlayerMetadata(context, metadata, episodes, adRequestModel);
                DstvControllerActivity.launchEpisodes(context, playerVideoMetaData.getEpisodes(), playerVideoMetaData);
            } else {

                ServiceLocator.getContainer().getNavigator(context)
                        .playVideo(metadata, queryOptions, adRequestModel, Duration.ZERO, episodes, null);
            }

        }else{



            StreamKeyMapper.prepare();

            // Downloaded items always use PlayerActivity, whatever the Media3 flag, after stream
            // key preparation.
            if (metadata.isDownloaded()) {
                PlayerActivity.launch(context,
                        metadata,
                        queryOptions,
                        adRequestModel,
                        Duration.ZERO,
                        Collections.emptyList(),
                        episodes);
            } else {
                if (featureConfig.isMedia3Enabled()) {
                    PlayerVideoMetaData playerVideoMetaData = PlayerMetadataMapper.toPlayerMetadata(context, metadata, episodes, adRequestModel);
                    DstvControllerActivity.launchEpisodes(context, playerVideoMetaData.getEpisodes(), playerVideoMetaData);
                } else {
                    PlayerActivity.launch(context,
                            metadata,
                            queryOptions,
                            adRequestModel,
                            Duration.ZERO,
                            Collections.emptyList(),
                            episodes);
                }
            }
        }
    }

    @Override
    public void showRateDialog(Activity activity) {
        //leanback
        if(deviceInfoService.isDrmSupported()){
            // Leanback devices with the web screen enabled open it without a result. Otherwise a
            // login screen is started with request code 5432, which the caller's onActivityResult
            // must match.
            if(NetworkProvider.INSTANCE.getSettingsStore().isLeanbackStreamaEnabled())
            {
                LeanbackWebActivity.start(activity,true);

            }else{
                final      Intent intent = new Intent(context,LoginActivity.class);
                activity.startActivityForResult(intent, 5432);

            }
        }else{
            final Intent intent = new Intent(context, ConnectLoginActivity.class);
            activity.startActivityForResult(intent, 5432);

        }
    }

    private String normalizeTab(String tabName) {
        // An id NavTitles does not know becomes "HOME", so every result is a non-null title.
        String title = NavTitles.getTitle(tabName);
        return title == null ? "HOME" : title;
    }

    @Override
    public void closePlayer() {
        ShowmaxActivity.start(context);
    }

    @Override
    public Class getDetailClass() {
        // Same DRM split between login screens as showRateDialog.
        return deviceInfoService.isDrmSupported() ? LoginActivity.class : ConnectLoginActivity.class;
    }

    @Override
    public Class getListClass() {
        return ChannelPrefetchActivity.class;
    }


    public void openGodzilla(Activity activity) {
        activity.startActivity(new Intent(context, GodzillaActivity.class));
    }

    @Override
    public void openCard(Card item, QueryOptions queryOptions) {
        // Requires the stored context to be an Activity.
        VideoDetailActivity.launch((Activity) context, item, queryOptions);
    }

    @Override
    public void openUrl(String url) {
        WatchlistActivity.launchWithReferrer(context,url);

    }

    @Override
    public Class getPlayerClass() {
        return SplashActivity.class;
    }

    @Override
    public void showMessage(String channelId, String channelName) {
        ChannelsUIGridActivity.Companion.start(context, channelId, channelName);
    }

    @Override
    public void launchSignIn(Activity activity) {
        // Starts profile selection for a result with request code 0 and edit mode on.
        com.seltetor.now.android.ui.mobile.profiles.ProfileSelectionActivity.startForResultWithEditMode(activity, 0, true);

    }


    @Override
    public List<NavMenuItem> getMenuItems() {
        // The same shown items used for the default tab, but without the DRM filter.
        return getEnabledItems();
    }
    @Override
    public Class getMainClass() {
        return ChannelsActivity.class;
    }



    @Override
    public void reloadPage() {
        RemoteConfigActivity.launch(context);
    }
}
