package app.playback3;

import com.seltetor.now.android.pojos.rest.epg.EventDto;

import rx.Single;

/**
 * Declares a lookup of one EPG event by uuid, as an RxJava 1 Single.
 */
public interface EventRepository {
    Single<EventDto> getEvent(String uuid);
}
