/*
 * Supplies an event's other airings and its details, resolving the event from a content id, an
 * event object or an event id.
 */
package app.guide2;

import java.util.List;

import rx.Single;
import app.content.Channel;
import app.content.EpgEvent;

public interface EpgDataSource {
    Single<List<EpgEvent>> loadAirings(String mainContentID, EpgEvent event, String eventId);

    Single<EventDetails> loadEventDetails(String mainContentID, EpgEvent event, String eventId, Channel currentChannel);

}
