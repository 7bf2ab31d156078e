package app.playback3;

import rx.Single;

/**
 * Declares reminder creation for an event on a channel, emitting a Long in an RxJava 1 Single.
 */
public interface ReminderRepository {
    Single<Long> createReminder(String eventId, String channelId, String channelName, String from);
}
