/*
 * Declares the navigation and playback operations that screens call through one object: opening
 * pages, sections, cards and URLs; starting video, channel and playlist playback; building share,
 * deep-link and pending intents and task stacks; and showing dialogs and messages. It extends
 * ClassProvider, and PlaybackNavigatorFactory creates an implementation for a given Context.
 */
package app.ads;

import org.threeten.bp.Duration;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.TaskStackBuilder;

import app.base.ClassProvider;
import app.content.Channel;
import app.content.EpgEvent;
import app.menu.NavMenuItem;
import app.playback3.PlayerListener;

import com.seltetor.now.android.model.adsModel.AdRequestModel;
import com.seltetor.now.android.model.pageBuilder.CardItem;
import com.seltetor.now.android.model.profiles.Profile;
import com.seltetor.now.android.model.tv.Card;
import com.seltetor.now.android.pojos.ChannelItem;
import com.seltetor.now.android.presentation.video.exo.VideoMetadata;
import com.seltetor.now.android.repository.realm.data.EditorialItem;

import java.util.List;

public interface PlaybackNavigator extends ClassProvider {
    void trackScreen(String name);

    void selectProfile(Profile profile, int nextAction);

    void openUrl(String url);

    PendingIntent createPendingIntent(String action);
    Intent createShareIntent(String debugMessage, String link, String name, String description);

    TaskStackBuilder createTaskStack(Class<?> targetClass, Bundle extras);

    void shareWithActivity(Activity activity, Integer and);

    void startCastPlayer();

    /**
     * The card, item and playback methods each take a PlayerListener.QueryOptions value alongside
     * the content.
     */
    void openCard(Card card, PlayerListener.QueryOptions ACTIV);

    void setFavourite(String cardId, boolean checked);

    void reloadPage();

    boolean openCardItem(CardItem cardItem, PlayerListener.QueryOptions ACTIV);

    void showPageError(int error_no_connectivity);

    boolean openEditorialItem(EditorialItem item, PlayerListener.QueryOptions ACTIV);

    void launchSignIn(Activity activity);

    void refreshContent();

    void openChannelGuide();

    /**
     * Besides the item and options, takes ad request data, a Duration position, a list of further
     * videos and an EPG event.
     */
    boolean playVideo(VideoMetadata lastItem, PlayerListener.QueryOptions ACTIV, AdRequestModel adRequestModel, Duration lastPosition, List<VideoMetadata> videoMetadataList, EpgEvent positionalParameter);

    void showRateDialog(Activity activity);

    void loadSubPage(String path, EpgEvent epgEvent, String region);

    void openSection(String path);

    /**
     * The play methods for single videos and channels return a boolean, while playVideoPlaylist
     * returns nothing.
     */
    boolean playChannel(Channel channel, PlayerListener.QueryOptions ERROR, AdRequestModel adRequestModel, EpgEvent position);

    void openPage(String path);

    List<NavMenuItem> getMenuItems();

    void showMessageAndOpen(String noConsent, String consent, boolean close, PlayerListener.QueryOptions buttonId);

    boolean playLiveChannel(ChannelItem nextChannelItem, PlayerListener.QueryOptions QueryOptions, AdRequestModel adRequestModel);

    void playVideoPlaylist(VideoMetadata lastItem, PlayerListener.QueryOptions ACTIV, AdRequestModel adRequestModel, List<VideoMetadata> options);

    Intent buildDeepLinkIntent(String deepLink);

    void showMessage(String channelId, String channelName);

    void closePlayer();

    /**
     * Returns a raw Class, so callers get no type check on the player class.
     */
    Class getPlayerClass();
}
