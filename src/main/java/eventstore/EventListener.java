package eventstore;

import java.util.List;

/**
 * Told of tag group changes as they are made.
 */
public interface EventListener {
    void onEvents(List<ThirdPartyCallback> events);
}
