/*
 * Presenter contract for the guide: loading channels by category and ids, a single event by id, an
 * event's details, and the other airings of a content.
 */
package app.guide2;

import java.util.List;

import app.content.Channel;
import app.content.EpgEvent;
import shortcut.Presenter;

public interface EpgContract extends Presenter<EpgView> {

    void loadChannels(String category, List<String> channelIds, boolean forceRefresh);

    void loadEventDetails(String category, EpgEvent event, String eventId, Channel channel);

    void loadEvent(String eventId);

    void loadAirings(String mainContentID, EpgEvent event, String channelId);
}
