/*
 * Guide screen actions: load genres and bouquets, channels for a filter, and events for a day.
 */
package app.epg;

import shortcut.Presenter;

import java.util.List;

public interface GuidePresenter extends Presenter<GuideView> {
    void loadGenresAndBouquets();

    void loadEvents(long dayOffset, List<String> channelTags, boolean loadAllChannels);

    void loadChannels(String availableMediaTags, List<String> enabledPackages, boolean isAllChannels);
}
