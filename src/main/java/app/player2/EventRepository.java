/*
 * Suspend lookup of an event by id, with a refresh flag, returning an EventDto through the
 * continuation. The nested CC helper lets Java callers apply the Kotlin default value for refresh.
 */
package app.player2;

import com.seltetor.player.dto.EventDto;

import kotlin.coroutines.Continuation;

public interface EventRepository {
    Object getEventById(String eventId, boolean refresh, Continuation<? super EventDto> continuation);

    public final class CC {
        // Applies Kotlin default arguments for the bits set in the mask before delegating.
        public static Object getEventById$default(EventRepository eventRepository, String eventId, boolean refresh, Continuation continuation, int defaultsMask, Object superMarker) {
            // A non-null marker means a super call, which this helper rejects.
            if (superMarker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getEventById");
            }
            // Bit 2 marks refresh as omitted and substitutes true. For example, a mask of 2 calls
            // getEventById(id, true, continuation).
            return eventRepository.getEventById(eventId, (defaultsMask & 2) != 0 ? true : refresh, continuation);
        }
    }
}
